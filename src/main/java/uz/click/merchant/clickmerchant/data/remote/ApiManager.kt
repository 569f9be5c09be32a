/*
 * Declares the remote calls the app makes: login, registration and phone verification; fetching
 * services, merchants, permissions, invoices and reports; and managing invoices, payments and
 * users. Every call returns an RxJava Single, which emits one result or one error. Half of the
 * calls take the session key as a parameter that the caller must supply. The interface holds no
 * state of its own.
 */
package uz.click.merchant.clickmerchant.data.remote

import io.reactivex.Single
import org.json.JSONArray
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.remote.request.ChangePasswordRequest
import uz.click.merchant.clickmerchant.data.remote.request.RegisterRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendCodeRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendIVRRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendPhoneRequest
import uz.click.merchant.clickmerchant.data.remote.response.BaseResponse
import uz.click.merchant.clickmerchant.data.remote.response.CheckPasswordResponse
import uz.click.merchant.clickmerchant.data.remote.response.CheckSMSResponse
import uz.click.merchant.clickmerchant.data.remote.response.GetSMSResponse
import uz.click.merchant.clickmerchant.data.remote.response.IVRCallResponse
import uz.click.merchant.clickmerchant.data.remote.response.InvoiceCancelResponse
import uz.click.merchant.clickmerchant.data.remote.response.InvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.MainDataResponse
import uz.click.merchant.clickmerchant.data.remote.response.PlaceInvoiceResponse
import uz.click.merchant.clickmerchant.data.remote.response.RegisterEventResponse
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse

interface ApiManager {

    /**
     * Returns an untyped JSONArray, so callers must parse the reply themselves instead of
     * receiving a response class.
     */
    fun login(
        login: String,
        authPass: String,
        authIp: String
    ): Single<JSONArray>

    fun register(params: RegisterRequest): Single<RegisterEventResponse>

    fun getServices(sessionKey: String): Single<List<Service>>

    fun getMerchants(sessionKey: String): Single<List<Merchant>>

    /**
     * Implementations inherit default values declared on an interface method and cannot redeclare
     * them. Here, omitting userId sends null.
     */
    fun getUserPermissions(
        sessionKey: String,
        userId: Int? = null
    ): Single<List<UserRoleResponse>>

    /**
     * Called with only the session key, this requests page 1 with 100 items. getReports, by
     * contrast, defaults to 10 items per page.
     */
    fun getInvoices(
        sessionKey: String,
        pageSize: Int = 100,
        pageNumber: Int = 1
    ): Single<List<InvoiceResponse>>

    /**
     * Every filter defaults to null, and reportType has no default, so besides the session key it
     * is the only required argument. As with login, the result is a raw JSONArray.
     */
    fun getReports(
        sessionKey: String,
        serviceId: Int? = null,
        merchantId: Int? = null,
        fromDate: String? = null,
        toDate: String? = null,
        reportType: String,
        pageSize: Int = 10,
        pageNumber: Int = 1
    ): Single<JSONArray>

    fun getServiceParam(
        sessionKey: String,
        serviceId: Int
    ): Single<List<ServiceParam>>

    /**
     * referer is the only parameter with a default, the empty string. isMerchantInvoice is passed
     * as an Int rather than a Boolean.
     */
    fun placeInvoice(
        sessionKey: String,
        amount: Int,
        serviceId: Int,
        merchantRequestData: String,
        paramId: Int,
        referer: String = "",
        userPhone: String,
        merchantPhone: String,
        isMerchantInvoice: Int
    ): Single<PlaceInvoiceResponse>

    fun cancelInvoice(
        sessionKey: String,
        invoiceId: Int
    ): Single<InvoiceCancelResponse>

    /**
     * Unlike the invoice calls, the user-management calls addUser, editUser and editUserRole take
     * no session key parameter.
     */
    fun addUser(
        userName: String?,
        login: String?,
        password: String?,
        merchantId: Int,
        serviceId: Int?,
        roleId: Int,
        phone: String
    ): Single<BaseResponse>

    /**
     * isDelete is an Int flag, while the nullable name, login and password parameters accept null.
     */
    fun editUser(
        userId: Int,
        userName: String?,
        login: String?,
        password: String?,
        isDelete: Int
    ): Single<BaseResponse>

    fun editUserRole(
        roleId: Int,
        serviceId: Int?,
        userId: Int
    ): Single<BaseResponse>

    fun changePassword(changePasswordRequest: ChangePasswordRequest): Single<CheckPasswordResponse>

    /**
     * Cancels by paymentId together with a free-form logData string. The session key is passed
     * explicitly, as in cancelInvoice.
     */
    fun cancelPayment(sessionKey: String, logData: String, paymentId: Int): Single<BaseResponse>

    fun changePhone(userId: Int, userName: String?, currentPhone: String?, newPhone: String): Single<BaseResponse>

    /**
     * sendPhone, sendSMSCode and sendIVRCall each wrap their input in a request object and return
     * their own response type.
     */
    fun sendPhone(sendPhoneRequest: SendPhoneRequest): Single<GetSMSResponse>

    fun sendSMSCode(sendCodeRequest: SendCodeRequest): Single<CheckSMSResponse>

    fun getMainData(sessionKey: String): Single<List<MainDataResponse>>

    fun sendIVRCall(sendIVRRequest: SendIVRRequest): Single<IVRCallResponse>
}
