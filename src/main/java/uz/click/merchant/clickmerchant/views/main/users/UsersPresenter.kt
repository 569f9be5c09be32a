/*
 * Loads the signed-in user's permission rows from the API using the stored session key, and groups
 * them by merchant. For each merchant, it reads the name from the local database, groups that
 * merchant's rows by user, and counts users per role. Network and database work run on the IO
 * scheduler, and results come back on the main thread to update the view. Each load cancels the
 * previous load's subscriptions and then replaces merchants, which openUsersList indexes by the
 * row position the view reports.
 */
package uz.click.merchant.clickmerchant.views.main.users

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.entity.Merchant
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager
import uz.click.merchant.clickmerchant.data.local.preference.PreferenceHelper
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.DisconnectedException
import uz.click.merchant.clickmerchant.data.remote.exception.SessionExpiredException
import uz.click.merchant.clickmerchant.data.remote.exception.WaitingConnectionException
import uz.click.merchant.clickmerchant.data.remote.response.UserRoleResponse
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo
import uz.click.merchant.clickmerchant.views.main.users.model.User
import javax.inject.Inject

class UsersPresenter @Inject constructor(view: UsersContract.View,
                                         private val apiManager: ApiManager,
                                         private val localDatabaseManager: LocalDatabaseManager,
                                         private val preferenceHelper: PreferenceHelper) : BasePresenterImpl<UsersContract.View>(view), UsersContract.Presenter {
    /**
     * Holds the current load's permission request; the first merchant lookup that succeeds
     * disposes it and sets it back to null.
     */
    private var disposable: Disposable? = null
    /**
     * Gathers the current load's merchant lookups so the next load can cancel them all at once.
     */
    private val disposableMerchant = CompositeDisposable()
    /**
     * The list last given to the view, kept between loads for openUsersList. Each load fills its
     * own list, which takes this one's place when it is given to the view.
     */
    private var merchants = ArrayList<MerchantRoleInfo>()

    override fun initMerchantUserInfo() {
        // This list is local to one call, so every lookup of this load adds to it and a lookup
        // from an earlier load cannot.
        val merchantInfoList = ArrayList<MerchantRoleInfo>()
        view?.showProgressBar()
        // With no connection the load stops here, and showErrorNetwork hides the progress bar
        // shown above.
        if (Functions.isConnectingToInternet()) {
            // The previous load's request and merchant lookups are dropped, so they can neither
            // cancel this load nor add to its list.
            disposable?.dispose()
            disposableMerchant.clear()
            disposable = apiManager.getUserPermissions(preferenceHelper.sessionKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // group permissions by merchant
                        val rowsByMerchant = LinkedHashMap<Int, MutableList<UserRoleResponse>>()
                        // LinkedHashMap keeps merchants in the order their first row came; for
                        // example, rows for merchants 7, 3, 7 give keys [7, 3], holding 2 rows and
                        // 1 row.
                        it.forEach {
                            if (rowsByMerchant[it.merchantId] == null) {
                                rowsByMerchant[it.merchantId] = mutableListOf()
                            }
                            rowsByMerchant[it.merchantId]?.add(it)
                        }

                        val merchantIds = ArrayList(rowsByMerchant.keys)
                        // With no permissions there is no lookup to give the view the empty list.
                        if (merchantIds.isEmpty()) {
                            this.merchants = merchantInfoList
                            view?.hideProgressBar()
                            view?.setMerchantInfo(merchantInfoList)
                        }
                        // Each merchant gets its own lookup, and these may finish in any order, so
                        // merchantInfoList follows the order they finish rather than the key
                        // order.
                        merchantIds.indices.forEach {
                            val merchantRoleInfo = MerchantRoleInfo()
                            // Index 0 always exists, because every list in rowsByMerchant got at least
                            // one row when it was created.
                            disposableMerchant.add(localDatabaseManager.getMerchantById(rowsByMerchant.getValue(merchantIds[it])[0].merchantId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ merchant ->
                                        merchantRoleInfo.name = merchant.name
                                        // The first row's merchantId is the same as the group key
                                        // merchantIds[it].
                                        merchantRoleInfo.merchantId = rowsByMerchant.getValue(merchantIds[it])[0].merchantId

                                        val merchantRows = rowsByMerchant.getValue(merchantIds[it])

                                        // group this merchant's permissions by user
                                        val rowsByUser = LinkedHashMap<Int, MutableList<UserRoleResponse>>()
                                        merchantRows.forEach {
                                            if (rowsByUser[it.userId] == null) {
                                                rowsByUser[it.userId] = mutableListOf()
                                            }
                                            rowsByUser[it.userId]?.add(it)
                                        }

                                        // total counts distinct users, not rows. For example, a
                                        // user with rows for roles 2 and 3 counts once, as an
                                        // admin, because only that user's first row is read below.
                                        val size = rowsByUser.size
                                        val userIds = ArrayList(rowsByUser.keys)
                                        val userList = ArrayList<User>()

                                        var superAdminCount = 0
                                        var adminCount = 0
                                        var superCashierCount = 0
                                        var cashierCount = 0

                                        (0 until size).forEach { i ->
                                            val userRoleResponse = rowsByUser.getValue(userIds[i])[0]
                                            val user = User(userRoleResponse.userId, userRoleResponse.roleId, userRoleResponse.roleName,
                                                    userRoleResponse.merchantId, userRoleResponse.phoneNum, userRoleResponse.serviceId,
                                                    userRoleResponse.userLogin, userRoleResponse.userName)
                                            // Marks the entry for the signed-in user by comparing
                                            // it with the stored user id.
                                            if (preferenceHelper.userId == userRoleResponse.userId) {
                                                user.isCurrentUser = true
                                            }

                                            // A role id other than 1 to 4 adds to total but to
                                            // none of the four role counts.
                                            when (user.roleId) {
                                                1 -> superAdminCount++
                                                2 -> adminCount++
                                                3 -> cashierCount++
                                                4 -> superCashierCount++
                                            }

                                            userList.add(user)
                                        }

                                        merchantRoleInfo.users = userList
                                        merchantRoleInfo.total = size
                                        merchantRoleInfo.cashierCount = cashierCount
                                        merchantRoleInfo.superCashierCount = superCashierCount
                                        merchantRoleInfo.adminCount = adminCount
                                        merchantRoleInfo.superAdminCount = superAdminCount

                                        // The view is given this load's list after every merchant
                                        // lookup, so it grows as lookups finish. A merchant whose
                                        // lookup fails is left out.
                                        merchantInfoList.add(merchantRoleInfo)
                                        this.merchants = merchantInfoList
                                        // The permission request is done once its results have
                                        // arrived here; setting it to null leaves nothing for the
                                        // next load's dispose to cancel.
                                        disposable?.dispose()
                                        disposable = null
                                        view?.hideProgressBar()
                                        view?.setMerchantInfo(this.merchants)
                                    }) {
                                        // The error dialog's retry reloads everything, and the
                                        // lookups for the other merchants keep running.
                                        view?.showError(it.message)
                                        it.printStackTrace()
                                    })
                        }
                    }) {
                        // A session expiry opens the session dialog, a waiting or disconnected
                        // error opens the connection dialog, and any other error shows its
                        // message.
                        if (it is SessionExpiredException) {
                            view?.showSessionError()
                        } else if (it is WaitingConnectionException) {
                            view?.showConnectionError()
                        } else if (it is DisconnectedException) {
                            view?.showConnectionError()
                        } else {
                            view?.showError(it.message)
                        }
                        it.printStackTrace()
                    }
        } else {
            // The progress bar shown above stays visible until showErrorNetwork hides it.
            view?.showErrorNetwork()
        }
    }

    override fun openUsersList(merchantId: Int, position: Int) {
        // This reads the list stored by the last load that reached the view, so position must fall
        // within it; merchantId is not used.
        view?.setUserListData(merchants[position])
    }
}
