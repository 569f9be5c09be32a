/*
 * Turns each ApiManager call into an Rx Single whose subscription opens the socket if needed,
 * serializes the request with Moshi, and waits for the reply that matches its RemoteMethod. The
 * public methods only build a request object, some taking the session key from PreferenceHelper,
 * and pick one of three helpers by the reply's shape: one object, a typed list, or a raw
 * JSONArray. A volatile status field is the shared state. A subscription on the listener's
 * connection events writes it, and reconnect and the three helpers read it. Subscribing blocks the
 * subscribing thread while reconnect waits for the socket to open.
 */
package uz.click.merchant.clickmerchant.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.EOFException
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import uz.click.merchant.clickmerchant.data.RemoteMethod
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.request.AddUserRequest
import uz.click.merchant.clickmerchant.data.remote.request.ChangePasswordRequest
import uz.click.merchant.clickmerchant.data.remote.request.ChangePhoneNumberRequest
import uz.click.merchant.clickmerchant.data.remote.request.EditRoleRequest
import uz.click.merchant.clickmerchant.data.remote.request.EditUserRequest
import uz.click.merchant.clickmerchant.data.remote.request.InvoiceCancelRequest
import uz.click.merchant.clickmerchant.data.remote.request.InvoiceRequest
import uz.click.merchant.clickmerchant.data.remote.request.LoginRequest
import uz.click.merchant.clickmerchant.data.remote.request.MainDataRequest
import uz.click.merchant.clickmerchant.data.remote.request.MerchantRequest
import uz.click.merchant.clickmerchant.data.remote.request.PaymentCancelRequest
import uz.click.merchant.clickmerchant.data.remote.request.PlaceInvoiceRequest
import uz.click.merchant.clickmerchant.data.remote.request.RegisterRequest
import uz.click.merchant.clickmerchant.data.remote.request.ReportRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendCodeRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendIVRRequest
import uz.click.merchant.clickmerchant.data.remote.request.SendPhoneRequest
import uz.click.merchant.clickmerchant.data.remote.request.ServiceParamRequest
import uz.click.merchant.clickmerchant.data.remote.request.ServiceRequest
import uz.click.merchant.clickmerchant.data.remote.request.UserRoleRequest
import uz.click.merchant.clickmerchant.data.remote.request.base.SendRequestContainer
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
import uz.click.merchant.clickmerchant.data.remote.websocket.ResponseContainer
import uz.click.merchant.clickmerchant.data.remote.websocket.RxWebSocketListener
import uz.click.merchant.clickmerchant.data.remote.websocket.SocketConnectionEvent
import uz.click.merchant.clickmerchant.data.remote.websocket.SocketStatus

/**
 * Every call goes over one WebSocket: the request is wrapped in a SendRequestContainer with its
 * RemoteMethod, sent as JSON, and the listener routes the reply to the emitter registered for it.
 */
class ApiManagerImpl @Inject constructor(private val okHttpClient: OkHttpClient,
                                         private val preferenceHelper: PreferenceHelper
) : ApiManager {
	
	/**
	 * Built once from the "merchant.socketUrl" system property or its fallback, and reused by
	 * every reconnect, so changing the property after construction has no effect.
	 */
	private var request: Request = Request.Builder()
		.url(System.getProperty("merchant.socketUrl", "wss://socket.example:4443"))
		.build()
	
	/**
	 * This one listener instance is passed to every socket this class creates, including those
	 * opened by reconnect, so whatever is registered on it stays in the same object across
	 * connections.
	 */
	internal var rxWebSocketListener = RxWebSocketListener()
	/**
	 * Volatile because the status subscriber writes it while the polling loop in reconnect and the
	 * request helpers read it, possibly on other threads.
	 */
	@Volatile
	private var socketStatus = SocketStatus.CLOSED
	/**
	 * Holds the subscription made in socketConnectionStatus.
	 */
	private var connectionStatusDisposable: Disposable? = null
	
	/**
	 * Each subscriber to this Flowable registers its own emitter with the listener. BUFFER keeps
	 * every status event queued if a subscriber falls behind.
	 */
	var connectionStatusChannel: Flowable<SocketConnectionEvent> = Flowable.create({ statusEmitter ->
		rxWebSocketListener.addConnectionStatusEmitter(statusEmitter)
	}, BackpressureStrategy.BUFFER)
	
	
	/**
	 * Property initializers and init run in declaration order, so this first connection starts at
	 * construction, before init subscribes to status events.
	 */
	private var ws = okHttpClient.newWebSocket(request, rxWebSocketListener)
	
	init {
		socketConnectionStatus()
	}
	
	/**
	 * Copies every status event into socketStatus, which is what reconnect and the helpers test.
	 * The when only logs the state name.
	 */
	private fun socketConnectionStatus() {
		connectionStatusDisposable = connectionStatusChannel.subscribe {
			socketStatus = it.socketStatus
			when (it.socketStatus) {
				SocketStatus.OPEN -> debugLog("Connection Status",  "OPEN")
				SocketStatus.UNAUTHORIZED -> debugLog("Connection Status", "UNAUTHORIZED")
				SocketStatus.CLOSING -> debugLog("Connection Status", "CLOSING")
				SocketStatus.CLOSED -> debugLog("Connection Status", "CLOSED")
				SocketStatus.FAILURE -> debugLog("Connection Status", "FAILURE")
			}
		}
	}
	
	/**
	 * Blocks the calling thread for up to 36 polls of 200 ms each, which is 7.2 s, waiting for the
	 * status subscriber to report OPEN. It returns at once if the socket is already open. One call
	 * at a time reconnects; the next finds the socket open.
	 */
	@Synchronized
	private fun reconnect() {
		// The old socket is cancelled outright rather than closed with a handshake, then replaced
		// by one using the same request and listener.
		if (socketStatus != SocketStatus.OPEN) {
			ws.cancel()
			ws = okHttpClient.newWebSocket(request, rxWebSocketListener)
			// The loop stops as soon as the status subscriber reports OPEN. If it never does,
			// reconnect simply returns, and each helper checks the status itself afterwards.
			for (i in 0..35) {
				debugLog("loop: ", socketStatus.name)
				Thread.sleep(200)
				if (socketStatus == SocketStatus.OPEN) {
					debugLog("loop OK: ", socketStatus.name)
					break
				}
			}
		}
	}
	
	/**
	 * These wrappers only pair a request object with its RemoteMethod. The helper chosen decides
	 * how the reply's data array is decoded, here into a single object.
	 */
	override fun register(params: RegisterRequest): Single<RegisterEventResponse> {
		return restMethod(RemoteMethod.REGISTER, params)
	}
	
	override fun sendPhone(sendPhoneRequest: SendPhoneRequest): Single<GetSMSResponse> {
		return restMethod(RemoteMethod.GET_SMS, sendPhoneRequest)
	}
	
	override fun sendSMSCode(sendCodeRequest: SendCodeRequest): Single<CheckSMSResponse> {
		return restMethod(RemoteMethod.CHECK_SMS, sendCodeRequest)
	}
	
	override fun sendIVRCall(sendIVRRequest: SendIVRRequest): Single<IVRCallResponse> {
		return restMethod(RemoteMethod.IVR_CALL, sendIVRRequest)
	}
	
	override fun changePassword(changePasswordRequest: ChangePasswordRequest): Single<CheckPasswordResponse> {
		return restMethod(RemoteMethod.CHANGE_PASSWORD, changePasswordRequest)
	}
	
	/**
	 * Login goes through restMethodArray, so the caller receives the reply's data as an undecoded
	 * JSONArray.
	 */
	override fun login(login: String, authPass: String, authIp: String): Single<JSONArray> {
		val request = LoginRequest(login, authPass, authIp)
		return restMethodArray(RemoteMethod.USER_LOGIN, request)
	}
	
	override fun getMerchants(sessionKey: String): Single<List<Merchant>> {
		val request = MerchantRequest(sessionKey)
		return restMethodList(RemoteMethod.GET_MERCHANT_LIST, request)
	}
	
	override fun getServices(sessionKey: String): Single<List<Service>> {
		val request = ServiceRequest(sessionKey)
		return restMethodList(RemoteMethod.GET_SERVICES, request)
	}
	
	override fun getMainData(sessionKey: String): Single<List<MainDataResponse>> {
		val request = MainDataRequest(sessionKey)
		return restMethodList(RemoteMethod.MAIN_DATA, request)
	}
	
	override fun getReports(
		sessionKey: String,
		serviceId: Int?,
		merchantId: Int?,
		fromDate: String?,
		toDate: String?,
		reportType: String,
		pageSize: Int,
		pageNumber: Int
	): Single<JSONArray> {
		// Named arguments map reportType to reportName. The nullable filters (service, merchant,
		// dates) are passed on unchanged, null included.
		val request = ReportRequest(
			reportName = reportType,
			pageNumber = pageNumber,
			pageSize = pageSize,
			sessionKey = sessionKey,
			merchantId = merchantId,
			serviceId = serviceId,
			dateFrom = fromDate,
			dateTo = toDate
		)
		return restMethodArray(RemoteMethod.REPORTS, request)
	}
	
	override fun cancelPayment(sessionKey: String, logData: String, paymentId: Int): Single<BaseResponse> {
		// Positional order here is paymentId, sessionKey, logData, which differs from the method's
		// parameter order, so the constructor's order must be kept in mind when editing.
		val request = PaymentCancelRequest(paymentId, sessionKey, logData)
		return restMethod(RemoteMethod.PAYMENT_CANCEL, request)
	}
	
	override fun placeInvoice(
		sessionKey: String,
		amount: Int,
		serviceId: Int,
		merchantRequestData: String,
		paramId: Int,
		referer: String,
		userPhone: String,
		merchantPhone: String,
		isMerchantInvoice: Int
	): Single<PlaceInvoiceResponse> {
		// Arguments are positional and in the same order as the parameters, so they must stay
		// aligned with PlaceInvoiceRequest's constructor.
		val request = PlaceInvoiceRequest(
			sessionKey,
			amount,
			serviceId,
			merchantRequestData,
			paramId,
			referer,
			userPhone,
			merchantPhone,
			isMerchantInvoice
		)
		return restMethod(RemoteMethod.PLACE_INVOICE, request)
	}
	
	override fun getServiceParam(sessionKey: String, serviceId: Int): Single<List<ServiceParam>> {
		val request = ServiceParamRequest(sessionKey, serviceId)
		return restMethodList(RemoteMethod.GET_SERVICE_PARAM, request)
	}
	
	override fun getInvoices(sessionKey: String, pageSize: Int, pageNumber: Int): Single<List<InvoiceResponse>> {
		// InvoiceRequest takes pageNumber before pageSize, the reverse of this method's parameter
		// order.
		val request = InvoiceRequest(pageNumber, pageSize, sessionKey)
		return restMethodList(RemoteMethod.GET_INVOICES, request)
	}
	
	override fun cancelInvoice(sessionKey: String, invoiceId: Int): Single<InvoiceCancelResponse> {
		val request = InvoiceCancelRequest(sessionKey, invoiceId)
		return restMethod(RemoteMethod.CANCEL_INVOICE, request)
	}
	
	override fun getUserPermissions(sessionKey: String, userId: Int?): Single<List<UserRoleResponse>> {
		val request = UserRoleRequest(sessionKey, userId = userId)
		return restMethodList(RemoteMethod.GET_USER_PERMISSIONS, request)
	}
	
	override fun editUserRole(roleId: Int, serviceId: Int?, userId: Int): Single<BaseResponse> {
		// Unlike the earlier calls, the session key is read from preferences at call time rather
		// than passed in. The same holds for editUser, addUser and changePhone.
		val request = EditRoleRequest(
			sessionKey = preferenceHelper.sessionKey,
			roleId = roleId,
			serviceId = serviceId,
			userId = userId
		)
		return restMethod(RemoteMethod.EDIT_ROLE, request)
	}
	
	override fun editUser(
		userId: Int,
		userName: String?,
		login: String?,
		password: String?,
		isDelete: Int
	): Single<BaseResponse> {
		val request = EditUserRequest(
			sessionKey = preferenceHelper.sessionKey,
			userId = userId,
			name = userName,
			login = login,
			pass = password,
			isDelete = isDelete
		)
		return restMethod(RemoteMethod.EDIT_USER, request)
	}
	
	override fun addUser(
		userName: String?,
		login: String?,
		password: String?,
		merchantId: Int,
		serviceId: Int?,
		roleId: Int,
		phone: String
	): Single<BaseResponse> {
		val request = AddUserRequest(
			sessionKey = preferenceHelper.sessionKey,
			phone = phone,
			name = userName,
			login = login,
			pass = password,
			merchantId = merchantId,
			serviceId = serviceId,
			roleId = roleId
		)
		return restMethod(RemoteMethod.ADD_USER, request)
	}
	
	override fun changePhone(
		userId: Int,
		userName: String?,
		currentPhone: String?,
		newPhone: String
	): Single<BaseResponse> {
		// Positional order puts currentPhone before userName, unlike the parameters, matching
		// ChangePhoneNumberRequest's constructor.
		val request = ChangePhoneNumberRequest(preferenceHelper.sessionKey, userId, currentPhone, userName, newPhone)
		return restMethod(RemoteMethod.CHANGE_PHONE, request)
	}
	
	private inline fun <reified RequestType, reified ResponseType> restMethod(
		method: RemoteMethod,
		sendObject: RequestType
	): Single<ResponseType> {
		// The create block runs once per subscription, so each subscriber triggers its own
		// reconnect check and sends its own request. An exception thrown inside it reaches the
		// subscriber through onError.
		return Single.create<ResponseType> { emit ->
			
			reconnect()
			// Handed to the registration object and to both consumers, so they all work with the
			// same reference.
			val disposable = AtomicReference<Disposable>()
			// Reached after reconnect has waited up to its limit. If the socket is still not open,
			// the Single fails with WaitingConnectionException and nothing is sent.
			if (socketStatus != SocketStatus.OPEN) {
				throw WaitingConnectionException()
			}
			// Built from the reified RequestType so Moshi writes the request's own fields inside
			// the container instead of treating the payload as an unknown type.
			val type = Types.newParameterizedType(SendRequestContainer::class.java, RequestType::class.java)
			val json = moshi.adapter<SendRequestContainer<RequestType?>>(type).toJson(
				SendRequestContainer(method, sendObject))
			debugLog("Parsing", json)
			// Registers for the answer to this method, with the 7 s timeout, before the request goes out.
			Single.create<ResponseContainer>(RestMethodSingleOnSubscribe(this, method, disposable, emit))
				.map { parse<ResponseType>(it.data) }
				.subscribe(RestMethodSuccessConsumer(emit, disposable), RestMethodErrorConsumer(emit, disposable))
			ws.send(
				moshi.adapter<SendRequestContainer<RequestType?>>(type).toJson(
					SendRequestContainer(
						method,
						sendObject
					)
				)
			)
		}
	}
	
	/**
	 * Same sequence as restMethod, except the reply goes through RestMethodArrayDataFunction and
	 * the array consumers instead of being decoded by Moshi.
	 */
	private inline fun <reified RequestType> restMethodArray(
		method: RemoteMethod,
		sendObject: RequestType
	): Single<JSONArray> {
		return Single.create<JSONArray> { emit ->
			
			reconnect()
			val disposable = AtomicReference<Disposable>()
			if (socketStatus != SocketStatus.OPEN) {
				throw WaitingConnectionException()
			}
			val type = Types.newParameterizedType(SendRequestContainer::class.java, RequestType::class.java)
			val json = moshi.adapter<SendRequestContainer<RequestType?>>(type).toJson(
				SendRequestContainer(method, sendObject))
			debugLog("Parsing", json)
			Single.create<ResponseContainer>(RestMethodArraySingleOnSubscribe(this, method, disposable, emit))
				.map(RestMethodArrayDataFunction)
				.subscribe(RestMethodArraySuccessConsumer(emit, disposable), RestMethodArrayErrorConsumer(emit, disposable))
			ws.send(
				moshi.adapter<SendRequestContainer<RequestType?>>(type).toJson(
					SendRequestContainer(
						method,
						sendObject
					)
				)
			)
		}
	}
	
	/**
	 * Same as restMethod, with the same registration and consumer classes, but the reply's data
	 * array is decoded by parseList into a List of ResponseType.
	 */
	private inline fun <reified RequestType, reified ResponseType> restMethodList(
		method: RemoteMethod,
		sendObject: RequestType
	): Single<List<ResponseType>> {
		return Single.create<List<ResponseType>> { emit ->
			reconnect()
			val disposable = AtomicReference<Disposable>()
			if (socketStatus != SocketStatus.OPEN) {
				throw WaitingConnectionException()
			}
			val type = Types.newParameterizedType(SendRequestContainer::class.java, RequestType::class.java)
			val json = moshi.adapter<SendRequestContainer<RequestType?>>(type).toJson(
				SendRequestContainer(method, sendObject))
			debugLog("Parsing", json)
			Single.create<ResponseContainer>(RestMethodSingleOnSubscribe(this, method, disposable, emit))
				.map { parseList<ResponseType>(it.data) }
				.subscribe(RestMethodSuccessConsumer(emit, disposable), RestMethodErrorConsumer(emit, disposable))
			ws.send(
				moshi.adapter<SendRequestContainer<RequestType?>>(type).toJson(
					SendRequestContainer(
						method,
						sendObject
					)
				)
			)
		}
	}
	
	/**
	 * For a non-collection type, a reply like [{...},{...}] is decoded from its first object only,
	 * and the second is ignored. An empty array throws EOFException("Data is empty").
	 */
	private inline fun <reified T> parse(data: JSONArray): T {
		val responseType = T::class.java
		val dataValue: String
		
		// Collections are parsed from the whole array, single objects from its first element
		if (Collection::class.java.isAssignableFrom(responseType)) {
			dataValue = data.toString()
		} else {
			if (data.length() > 0) {
				val dataObject = data.getJSONObject(0)
				dataValue = dataObject.toString()
			} else {
				throw EOFException("Data is empty")
			}
		}
		
		// fromJson returns null when the text is the JSON null literal, which is turned into an
		// EOFException carrying that text.
		return moshi.adapter<T>(responseType).fromJson(dataValue) ?: throw EOFException(dataValue)
	}
	
	/**
	 * Takes a shortcut for an empty array, returning an empty list without parsing. Otherwise the
	 * whole array is decoded, so an array of three objects yields three elements of T.
	 */
	private inline fun <reified T> parseList(data: JSONArray): List<T> {
		if (data.length() == 0) return emptyList()
		
		// The parameterized List<T> type lets Moshi build T instances for the elements rather than
		// generic maps.
		val type = Types.newParameterizedType(List::class.java, T::class.java)
		val adapter: JsonAdapter<List<T>> = moshi.adapter(type)
		
		return adapter.fromJson(data.toString()) ?: throw EOFException("Parse error")
	}
	
	private inline fun <reified T> sendMessage(method: RemoteMethod, param: T) {
		val type = Types.newParameterizedType(SendRequestContainer::class.java, T::class.java)
		val json = moshi.adapter<SendRequestContainer<T?>>(type).toJson(SendRequestContainer(method, param))
		debugLog("Parsing", json)
		ws.send(
			moshi.adapter<SendRequestContainer<T?>>(type).toJson(SendRequestContainer(method, param)))
	}
	
	internal fun debugLog(type: String, message: String) {}
	
	/**
	 * Created on the first request that serializes, then reused by every helper for the life of
	 * this instance.
	 */
	internal val moshi: Moshi by lazy {
		MoshiFactory.create()
	}
	
	companion object {
		const val API_DEBUG_LOG_TAG = "API_DEBUG_LOG_TAG"
	}
}
