/*
 * Presenter bound to LoginActivityContract.View through BasePresenterImpl, with no behavior of its
 * own yet.
 */
package uz.click.merchant.clickmerchant.views.login

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl

class LoginActivityPresenter @Inject constructor(view: LoginActivityContract.View) :
    BasePresenterImpl<LoginActivityContract.View>(view), LoginActivityContract.Presenter {


}
