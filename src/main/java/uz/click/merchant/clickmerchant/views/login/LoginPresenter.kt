/*
 * Signs a user in from the login screen and stores what the server returns. doLogin checks
 * connectivity and the device's local IP, then sends the login request on the io scheduler and
 * parses the reply on the main thread. The reply's first array holds the login result, and its
 * second array holds one role row per permission item. On success the local tables are replaced
 * with a single role, then session, user and merchant data go into preferences and the main screen
 * opens. One disposable field holds whichever subscription is current, and onDestroy releases it.
 */
package uz.click.merchant.clickmerchant.views.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.EOFException
import java.net.SocketException
import javax.inject.Inject
import org.json.JSONException
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.adapter.EnumsAdapter
import uz.click.merchant.clickmerchant.data.entity.UserRole
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.Preferences
import uz.click.merchant.clickmerchant.data.local.models.User
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.LoginResponse
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse
import uz.click.merchant.clickmerchant.utils.Functions

class LoginPresenter @Inject
constructor(
    view: LoginContract.View?,
    private val apiManager: ApiManager,
    private val preferenceManager: PreferenceHelper,
    private val localDatabaseManager: LocalDatabaseManager
) : BasePresenterImpl<LoginContract.View>(view), LoginContract.Presenter {
    // Points first at the login request, then at the database write that replaces it, so onDestroy
    // disposes whichever was assigned last.
    private var disposable: Disposable? = null

    // Built on first use; Moshi tries adapters in the order they were added, so EnumsAdapter
    // handles its types before the reflective Kotlin factory does.
    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(EnumsAdapter())
            .add(KotlinJsonAdapterFactory()).build()
    }

    // Prefills the form only when a saved user exists with autoLogin set; that flag is the
    // checkbox value from the last successful login, which is also when the password was kept.
    override fun initUser() {
        val user = Preferences.getInstance().user

        if (user != null && user.autoLogin)
            view?.setUser(user.userName, user.password)
    }

    // checked decides whether the password is saved and whether autoLogin is set on the stored
    // user.
    override fun doLogin(name: String, password: String, checked: Boolean) {
        if (Functions.isConnectingToInternet()) {
            try {
                // The IP is sent with the credentials; a null result shows the IP error without a
                // request, and the JSONException and SocketException catches below show the same
                // error.
                val ip = Functions.getLocalIpAddress()
                if (ip != null) {
                    disposable = apiManager
                        .login(name, password, ip)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // Read in doOnSuccess, so a reply that does not parse ends in the error
                        // callback below.
                        .doOnSuccess {
                            val loginAdapter = moshi.adapter<LoginResponse>(LoginResponse::class.java)
                            // Element 0 of the reply is an array whose first object is the login
                            // result, and element 1 is the role list; a missing index throws
                            // JSONException, which reaches the error callback of subscribe.
                            val loginResponse = loginAdapter.fromJson(it.getJSONArray(0).getJSONObject(0).toString())
                            // Only success == 1 is accepted; any other value shows the server's
                            // errorNote.
                            if (loginResponse!!.success == 1) {
                                // The parameterized List type lets Moshi build a list adapter; a
                                // null parse result is turned into EOFException carrying the raw
                                // text, so it also ends in the error callback.
                                val userRoleListType = Types.newParameterizedType(
                                    MutableList::class.java,
                                    UserRoleResponse::class.java
                                )

                                val userRoleAdapter: JsonAdapter<List<UserRoleResponse>> =
                                    moshi.adapter(userRoleListType)

                                val userRoleResponse = userRoleAdapter.fromJson(it.getJSONArray(1).toString())
                                    ?: throw EOFException(it.getJSONArray(1).toString())

                                // An empty role list is treated as an auth failure: nothing is
                                // stored and the request's disposable is released.
                                if (userRoleResponse.isEmpty()) {
                                    view?.showSetProgressBarVisibility(false)
                                    view?.showAuthError()
                                    disposable?.dispose()
                                    disposable = null
                                    return@doOnSuccess
                                }
                                // Role name, role id and user id come from the first row only; the
                                // other rows add nothing but their itemId.
                                val userRole =
                                    UserRole(0, userRoleResponse[0].roleName, userRoleResponse[0].roleId,
                                        userRoleResponse[0].userId, mutableListOf())

                                preferenceManager.userId = userRoleResponse[0].userId

                                val listId = mutableListOf<Int>()

                                // Each row adds its itemId in order, so rows with item ids 4, 7, 9
                                // give permissions [4, 7, 9]; duplicates are kept.
                                userRoleResponse.forEach {
                                    listId.add(it.itemId)
                                }

                                userRole.permissions = listId

                                // Runs on io; clearing all tables before the insert leaves this
                                // login's role as the only stored one. Assigning here replaces the
                                // reference to the login subscription.
                                disposable = Single.fromCallable {
                                    localDatabaseManager.clearAllTables()
                                    localDatabaseManager.insertRole(userRole)
                                }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // Preferences are written only after the role insert
                                        // succeeds; the session key goes both to Preferences and
                                        // to PreferenceHelper.
                                        Preferences.getInstance().session = loginResponse.sessionKey
                                        // The password is stored only for remember-me, which
                                        // fills it in at the next launch.
                                        val user = User(name, if (checked) password else "", loginResponse.merchantUserId,
                                            loginResponse.name, loginResponse.accessType, checked)
                                        Preferences.getInstance().user = user

                                        preferenceManager.merchantId = userRoleResponse[0].merchantId
                                        preferenceManager.sessionKey = loginResponse.sessionKey
                                        disposable?.dispose()
                                        disposable = null
                                        view?.showSetProgressBarVisibility(false)
                                        view?.goMainActivity()
                                    }, {
                                        // A database failure leaves the session, user and merchant
                                        // id unwritten.
                                        view?.showSetProgressBarVisibility(false)
                                        view?.showErrorData(it.message)
                                        it.printStackTrace()
                                    })
                            } else {
                                view?.showErrorData(loginResponse.errorNote)
                                view?.showSetProgressBarVisibility(false)
                            }
                        }.subscribe({}, {
                            if (it is WaitingConnectionException) {
                                view?.showError()
                            } else {
                                view?.showErrorData(it.message)
                            }
                            view?.showSetProgressBarVisibility(false)
                        })
                } else {
                    view?.showErrorIP()
                }
            } catch (e: JSONException) {
                view?.showSetProgressBarVisibility(false)
                view?.showErrorIP()
            } catch (e: SocketException) {
                view?.showSetProgressBarVisibility(false)
                view?.showErrorIP()
            }

        } else {
            view?.showErrorNetwork()
        }
    }


    // Disposing here stops pending callbacks from reaching the view after it is destroyed.
    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
    }
}
