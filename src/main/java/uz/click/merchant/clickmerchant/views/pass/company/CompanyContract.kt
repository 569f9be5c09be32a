/*
 * Pairs a company screen view callback with a presenter action on top of the shared base view and
 * presenter contracts.
 */
package uz.click.merchant.clickmerchant.views.pass.company

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView

interface CompanyContract {
    interface View : BaseView {
        fun doSmth()


    }


    interface Presenter : BasePresenter {
        fun toDoSmth()
    }
}
