/*
 * Presenter for the company screen, built by injection with its view, which it passes to the base
 * presenter, and with the API manager, which it keeps.
 */
package uz.click.merchant.clickmerchant.views.pass.company

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.remote.ApiManager

class CompanyPresenter @Inject constructor(
    view: CompanyContract.View,
    private val apiManager: ApiManager
) : BasePresenterImpl<CompanyContract.View>(view),
    CompanyContract.Presenter {

    override fun toDoSmth() {}



}
