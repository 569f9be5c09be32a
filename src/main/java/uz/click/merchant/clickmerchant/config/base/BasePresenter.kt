package uz.click.merchant.clickmerchant.config.base

/**
 * Base of every screen's Contract.Presenter.
 */
interface BasePresenter {

    fun onDestroy()
}
