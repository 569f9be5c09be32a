/*
 * Pairs an empty activity-level View and Presenter on top of the base contracts.
 */
package uz.click.merchant.clickmerchant.views.login

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface LoginActivityContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

    }
}
