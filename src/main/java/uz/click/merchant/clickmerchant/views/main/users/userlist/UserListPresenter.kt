/*
 * Presenter for one merchant's user list. It caches merchants, services and the current role from
 * the local database, then turns the server's user-permission rows into a per-merchant summary for
 * the view. Every operation does its work on the IO scheduler and delivers results on the Android
 * main thread, where the view is called. Adding, editing, deleting and role changes call refresh
 * on success, so the list is rebuilt from the server. Call setMerchantRole before refresh and
 * openAddUserDialog, and call initData before either dialog opener, because those read item and
 * the cached lists.
 */
package uz.click.merchant.clickmerchant.views.main.users.userlist

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo
import uz.click.merchant.clickmerchant.views.main.users.model.User

/**
 * Every call to the view goes through view?., so a null view silently skips it. Each request keeps
 * its handle in its own Disposable field, which the result handlers dispose and null in the cases
 * noted at each call.
 */
class UserListPresenter @Inject constructor(
    view: UserListContract.View,
    private val preferenceHelper: PreferenceHelper,
    private val localDatabaseManager: LocalDatabaseManager,
    private val apiManager: ApiManager,
)
    : BasePresenterImpl<UserListContract.View>(view), UserListContract.Presenter {

    /**
     * Selected merchant, an empty MerchantRoleInfo until setMerchantRole replaces it. Its
     * merchantId drives openAddUserDialog and refresh.
     */
    private var item: MerchantRoleInfo = MerchantRoleInfo()
    private var addUserDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var merchantDisposable: Disposable? = null
    private var refreshDisposable: Disposable? = null
    private var merchantByIdDisposable: Disposable? = null
    private var roleLoadDisposable: Disposable? = null
    private var invoiceDisposable: Disposable? = null
    private var placeDisposable: Disposable? = null
    private var phoneDisposable: Disposable? = null
    private var role: UserRole? = null
    private var roleDisposable: Disposable? = null
    private var serviceDisposable: Disposable? = null
    private var serviceParamDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    /**
     * Caches filled by initData and filtered by the dialog openers. They stay empty until those
     * loads deliver.
     */
    private var merchantList = ArrayList<Merchant>()
    private var serviceList = ArrayList<Service>()

    override fun setMerchantRole(item: MerchantRoleInfo) {
        this.item = item
    }

    override fun initData() {
        // The three loads start together and none waits for another, so their results arrive in
        // whatever order the database emits them.
        merchantDisposable = localDatabaseManager.getMerchants()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    this.merchantList = list as ArrayList<Merchant>
                    // Disposing inside onNext stops emissions after the first list, so later
                    // database changes do not replace the cache.
                    merchantDisposable?.dispose()
                    merchantDisposable = null
                },
                { error ->
                    error.printStackTrace()
                }
            )
        serviceDisposable = localDatabaseManager.getServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    this.serviceList = list as ArrayList<Service>
                    serviceDisposable?.dispose()
                    serviceDisposable = null
                },
                { error ->
                    error.printStackTrace()
                }
            )
        roleLoadDisposable = localDatabaseManager.getRole()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { role ->
                    if (role != null){
                        // Only a non-null role is forwarded to the view and stored, and only then
                        // is the subscription ended.
                        view?.setRole(role)
                        this.role = role
                        roleLoadDisposable?.dispose()
                        roleLoadDisposable = null
                    }
                },
                { error ->
                    error.printStackTrace()
                }
            )
    }

    /**
     * Filters by the user's own merchantId, not item.merchantId. merchant holds every cached
     * merchant with that id, and service holds every cached service belonging to it.
     */
    override fun openEditRoleDialog(item: User, position: Int) {
        val merchant = ArrayList<Merchant>()
        merchant.addAll(merchantList.filter { it.id == item.merchantId })
        val service = ArrayList<Service>()
        service.addAll(serviceList.filter { it.merchantId == item.merchantId })
        view?.openEditRoleDialog(merchant, service, item, position)
    }

    /**
     * Filters by the merchant set through setMerchantRole. Without that call, both lists are
     * filtered by the default MerchantRoleInfo's merchantId.
     */
    override fun openAddUserDialog() {
        val merchant = ArrayList<Merchant>()
        merchant.addAll(merchantList.filter { it.id == item.merchantId })
        val service = ArrayList<Service>()
        service.addAll(serviceList.filter { it.merchantId == item.merchantId })
        view?.openAddUserDialog(merchant, service)
    }

    /**
     * Transport failures are mapped as follows: an expired session goes to showSessionError, both
     * connection exceptions go to showConnectionError, and anything else goes to addUserError with
     * the exception message, or the generic error string when the message is null.
     */
    override fun addUser(
        login: String,
        merchantId: Int,
        pass: String,
        phoneNumber: String,
        roleId: Int,
        serviceId: Int?,
        userName: String
    ) {
        // The argument order differs from this method's parameters: userName goes first and
        // phoneNumber last, in the order apiManager.addUser takes them.
        addUserDisposable = apiManager.addUser(
            userName,
            login,
            pass,
            merchantId,
            serviceId,
            roleId,
            phoneNumber
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.error == 0){
                        // An error code of zero means success. refresh then reloads the list so
                        // the new user appears.
                        refresh()
                        addUserDisposable?.dispose()
                        addUserDisposable = null
                    } else {
                        // On a nonzero code, the handle is kept and the server's errorNote is
                        // shown.
                        view?.addUserError(response.errorNote)
                    }
                },
                { error ->
                    when(error){
                        is SessionExpiredException -> view?.showSessionError()
                        is WaitingConnectionException -> view?.showConnectionError()
                        is DisconnectedException -> view?.showConnectionError()
                        else -> view?.addUserError(error.message ?: Functions.getRString(R.string.error_msg))
                    }
                    error.printStackTrace()
                }
            )
    }

    override fun openPlaceInvoiceDialog() {
        // Reads services from the database afresh instead of using serviceList, so the invoice
        // dialog gets every stored service, not only the selected merchant's.
        placeDisposable = localDatabaseManager.getServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    if (list != null){
                        view?.openPlaceInvoice(list)
                        placeDisposable?.dispose()
                        placeDisposable = null
                    }
                },
                { error ->
                    error.printStackTrace()
                }
            )
    }

    /**
     * strAmount, strParams, strPhone and userphone must be non-null, and strAmount must parse as
     * an Int. For example, "15000" gives 15000, while "15 000" or "1.5" throws
     * NumberFormatException and a null throws NullPointerException. Either exception is thrown
     * before the request is built.
     */
    override fun placeInvoice(
        serviceId: Int,
        strPhone: String?,
        strAmount: String?,
        strDescription: String?,
        strParams: String?,
        paramId: Int,
        userphone: String?
    ) {
        val sessionKey = preferenceHelper.sessionKey
        val amount: Int = strAmount!!.toInt()
        invoiceDisposable = apiManager.placeInvoice(
            sessionKey,
            amount,
            serviceId,
            strParams!!,
            paramId,
            "",
            strPhone!!,
            userphone!!,
            1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.error == 0) {
                        view?.invoicePlaced(response)
                    } else {
                        view?.invoicePlaceError(response.errorNote)
                    }
                    // Unlike addUser, this releases the handle after both a success and an error
                    // code.
                    invoiceDisposable?.dispose()
                    invoiceDisposable = null
                },
                { error ->
                    when (error) {
                        is SessionExpiredException -> view?.showSessionError()
                        is WaitingConnectionException -> view?.showConnectionError()
                        is DisconnectedException -> view?.showConnectionError()
                        else -> view?.invoicePlaceError(error.message ?: Functions.getRString(R.string.error_msg))
                    }
                    error.printStackTrace()
                }
            )
    }

    /**
     * Fetches one service's parameters with the stored session key and passes the list straight to
     * the view.
     */
    override fun getServiceParam(serviceId: Int) {
        serviceParamDisposable = apiManager.getServiceParam(preferenceHelper.sessionKey, serviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    view?.setServiceParam(list)
                    serviceParamDisposable?.dispose()
                    serviceParamDisposable = null
                },
                { error ->
                    when(error){
                        is SessionExpiredException -> view?.showSessionError()
                        is WaitingConnectionException -> view?.showConnectionError()
                        is DisconnectedException -> view?.showConnectionError()
                        else -> view?.showError(error.message)
                    }
                    error.printStackTrace()
                }
            )
    }

    /**
     * Rebuilds the summary for the selected merchant in two chained steps: first fetch all
     * permission rows, then load the merchant's name from the local database.
     */
    override fun refresh() {
        // Without a connection, no request is made and only showErrorNetwork is called.
        if (Functions.isConnectingToInternet()){
            refreshDisposable = apiManager.getUserPermissions(preferenceHelper.sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        val rowsByMerchant = response.groupBy {
                            it.merchantId
                        }
                        // rowsByMerchant maps each merchantId to its rows in response order. Only
                        // the entry for item.merchantId is used below, so rows for other merchants
                        // are ignored.
                        merchantByIdDisposable = localDatabaseManager.getMerchantById(item.merchantId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { merchant ->
                                    // The response must hold at least one entry for the current
                                    // merchant, because getValue below throws otherwise, and an
                                    // exception thrown here would not reach the error handler.
                                    if (!rowsByMerchant.containsKey(item.merchantId)) {
                                        // On this path both handles stay set, and the view gets
                                        // only the generic error message.
                                        view?.showError(Functions.getRString(R.string.error_msg))
                                        return@subscribe
                                    }
                                    // Example: rows (merchant 5, user 1, role 1), (5, 1, role 1,
                                    // another service), (5, 2, role 3) and (7, 3, role 2), with
                                    // item.merchantId 5, give two users, total 2, superAdminCount
                                    // 1 and cashierCount 1.
                                    val merchantRoleInfo = MerchantRoleInfo()
                                    // merchant must be non-null here, because !! throws otherwise.
                                    merchantRoleInfo.name = merchant!!.name
                                    // This always equals item.merchantId, since the group is keyed
                                    // by it.
                                    merchantRoleInfo.merchantId = rowsByMerchant.getValue(item.merchantId)[0].merchantId
                                    // A user can have several rows, such as one per service, so
                                    // grouping by userId makes each user count once.
                                    val rowsByUser = rowsByMerchant.getValue(item.merchantId).groupBy {
                                        it.userId
                                    }
                                    // total counts distinct users, not rows: in the example above
                                    // it is 2, not 3.
                                    merchantRoleInfo.total = rowsByUser.size
                                    var cashierCount = 0
                                    var superCashierCount = 0
                                    var adminCount = 0
                                    var superAdminCount = 0
                                    val userList = ArrayList<User>()
                                    for (userId in rowsByUser.keys) {
                                        // Only each user's first row is used, so role, service,
                                        // phone and login come from it and any differing later
                                        // rows are dropped.
                                        val firstRow = rowsByUser.getValue(userId)[0]
                                        val newUser = User(
                                            firstRow.userId,
                                            firstRow.roleId,
                                            firstRow.roleName,
                                            firstRow.merchantId,
                                            firstRow.phoneNum,
                                            firstRow.serviceId,
                                            firstRow.userLogin,
                                            firstRow.userName
                                        )
                                        // Marks the logged-in user by comparing against the userId
                                        // stored in preferences.
                                        if (preferenceHelper.userId == firstRow.userId){
                                            newUser.isCurrentUser = true
                                        }
                                        // Role ids 1 to 4 feed the super admin, admin, cashier and
                                        // super cashier counters in that order. Any other id still
                                        // counts in total and in users, but in no counter.
                                        when (newUser.roleId) {
                                            1 -> superAdminCount++
                                            2 -> adminCount++
                                            3 -> cashierCount++
                                            4 -> superCashierCount++
                                            else -> {
                                            }
                                        }
                                        userList.add(newUser)
                                    }
                                    merchantRoleInfo.users = userList
                                    merchantRoleInfo.cashierCount = cashierCount
                                    merchantRoleInfo.superCashierCount = superCashierCount
                                    merchantRoleInfo.adminCount = adminCount
                                    merchantRoleInfo.superAdminCount = superAdminCount
                                    // Both handles are released only after a summary is built. The
                                    // early return and the error handlers leave them set.
                                    merchantByIdDisposable?.dispose()
                                    merchantByIdDisposable = null
                                    // The view receives the new summary first, and refreshParent
                                    // is called after it.
                                    view?.initInfo(merchantRoleInfo)
                                    view?.refreshParent()
                                    refreshDisposable?.dispose()
                                    refreshDisposable = null
                                },
                                { error ->
                                    view?.showError(error.message)
                                    error.printStackTrace()
                                })
                    },
                    { error ->
                        when(error){
                            is SessionExpiredException -> view?.showSessionError()
                            is WaitingConnectionException -> view?.showConnectionError()
                            is DisconnectedException -> view?.showConnectionError()
                            else -> view?.showError(error.message)
                        }
                        error.printStackTrace()

                    }
                )
        } else {
            view?.showErrorNetwork()
        }
    }

    /**
     * Changes a user's role and optional service, and serviceId may be null. Success triggers
     * refresh, while a nonzero code shows errorNote through setErrorRole and keeps the handle.
     */
    override fun updateUserRole(userId: Int, roleId: Int, serviceId: Int?, position: Int) {
        roleDisposable = apiManager.editUserRole(roleId, serviceId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.error == 0){
                        refresh()
                        roleDisposable?.dispose()
                        roleDisposable = null
                    } else {
                        view?.setErrorRole(response.errorNote)
                    }
                },
                { error ->
                    when(error){
                        is SessionExpiredException -> view?.showSessionError()
                        is WaitingConnectionException -> view?.showConnectionError()
                        is DisconnectedException -> view?.showConnectionError()
                        else -> view?.setErrorRole(error.message ?: Functions.getRString(R.string.error_msg))
                    }
                    error.printStackTrace()
                }
            )
    }

    /**
     * Runs two requests in sequence: editUser with last argument 0 first, and only if it returns
     * error 0, changePhone with currentPhone and the new phone. refresh runs only when both
     * succeed.
     */
    override fun editUser(
        position: Int,
        userId: Int,
        userName: String,
        login: String?,
        currentPhone: String?,
        phone: String,
        pass: String?
    ) {
        userDisposable = apiManager.editUser(
            userId,
            userName,
            login,
            pass,
            0
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.error == 0){
                        // Nesting this inside the first result means the phone change never starts
                        // after a failed edit. An error code here is reported through setError,
                        // the same call the first step uses.
                        phoneDisposable = apiManager.changePhone(
                            userId,
                            userName,
                            currentPhone,
                            phone
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { phoneResponse ->
                                    if (phoneResponse.error == 0){
                                        refresh()
                                    } else {
                                        view?.setError(phoneResponse.errorNote)
                                    }
                                    phoneDisposable?.dispose()
                                    phoneDisposable = null
                                    // The outer handle is released here, after the inner call's
                                    // result, not when the outer result arrives.
                                    userDisposable?.dispose()
                                    userDisposable = null
                                },
                                { error ->
                                    when(error){
                                        is SessionExpiredException -> view?.showSessionError()
                                        is WaitingConnectionException -> view?.showConnectionError()
                                        is DisconnectedException -> view?.showConnectionError()
                                        else -> view?.showError(error.message)
                                    }
                                    error.printStackTrace()
                                }
                            )
                    } else {
                        // When the first step fails, no phone change is sent and both handles are
                        // left as they are.
                        view?.setError(response.errorNote)
                    }
                },
                { error ->
                    when(error){
                        is SessionExpiredException -> view?.showSessionError()
                        is WaitingConnectionException -> view?.showConnectionError()
                        is DisconnectedException -> view?.showConnectionError()
                        else -> view?.setError(error.message ?: Functions.getRString(R.string.error_msg))
                    }
                    error.printStackTrace()
                }
            )
    }

    /**
     * Calls the same editUser endpoint as editing, but with an empty name, a null login and
     * password, and last argument 1 instead of 0.
     */
    override fun deleteUser(position: Int, userId: Int) {
        deleteDisposable = apiManager.editUser(
            userId,
            "",
            null,
            null,
            1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.error == 0){
                        // Success reloads the list through refresh so the deleted user disappears.
                        refresh()
                    } else {
                        view?.setDeleteError(response.errorNote)
                    }
                    // The handle is released after either outcome of the response.
                    deleteDisposable?.dispose()
                    deleteDisposable = null
                },
                { error ->
                    when(error){
                        is SessionExpiredException -> view?.showSessionError()
                        is WaitingConnectionException -> view?.showConnectionError()
                        is DisconnectedException -> view?.showConnectionError()
                        else -> view?.setDeleteError(error.message ?: Functions.getRString(R.string.error_msg))
                    }
                    error.printStackTrace()
                }
            )
    }
}
