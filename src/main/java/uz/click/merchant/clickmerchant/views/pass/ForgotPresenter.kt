/*
 * Passes the injected view to its base class and adds no behavior of its own.
 */
package uz.click.merchant.clickmerchant.views.pass

import javax.inject.Inject
import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl

class ForgotPresenter @Inject constructor(view: ForgotContract.View) : BasePresenterImpl<ForgotContract.View>(view), ForgotContract.Presenter {
}
