/*
 * Pairs the settings screen's view and presenter: initServices loads services and the presenter
 * answers through the view's setServices.
 */
package uz.click.merchant.clickmerchant.views.main.settings

import uz.click.merchant.clickmerchant.config.base.BasePresenter
import uz.click.merchant.clickmerchant.config.base.BaseView
import uz.click.merchant.clickmerchant.data.entity.Service

interface SettingsContract {

    interface View : BaseView {

        fun setServices(services: ArrayList<Service>)
    }

    interface Presenter : BasePresenter {

        fun initServices()
    }
}
