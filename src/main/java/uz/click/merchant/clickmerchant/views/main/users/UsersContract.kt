/*
 * Pairs the users screen's presenter with its view: the presenter loads merchants with their
 * users' roles, and the view shows those lists, a progress bar or one of several error dialogs.
 */
package uz.click.merchant.clickmerchant.views.main.users

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.views.main.users.model.MerchantRoleInfo

interface UsersContract {
    interface Presenter : BasePresenter {
        fun initMerchantUserInfo()

        /**
         * The presenter looks the merchant up by position in the list it last passed to
         * setMerchantInfo, so position must index that list.
         */
        fun openUsersList(merchantId: Int, position: Int)
    }

    interface View : BaseView {
        fun setMerchantInfo(merchants: ArrayList<MerchantRoleInfo>)

        fun setUserListData(merchantRoleInfo: MerchantRoleInfo)

        fun showProgressBar()

        fun hideProgressBar()

        fun refreshView()

        fun showError(message: String?)

        fun showErrorNetwork()

        fun showConnectionError()

        fun showSessionError()
    }
}
