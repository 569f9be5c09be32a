/*
 * Reads the stored services from the local database on an IO thread and hands them to the settings
 * view on the main thread.
 */
package uz.click.merchant.clickmerchant.views.main.settings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.click.merchant.clickmerchant.config.base.BasePresenterImpl
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.local.LocalDatabaseManager

class SettingsPresenter @Inject constructor(view: SettingsContract.View, private val localDatabaseManager: LocalDatabaseManager) : BasePresenterImpl<SettingsContract.View>(view), SettingsContract.Presenter {
    private var disposable: Disposable? = null

    override fun initServices() {
        // The subscription is disposed after the first result, so later emissions are ignored. The
        // result is cast to ArrayList. Errors are only printed, and the view is left unchanged.
        disposable = localDatabaseManager.getServices().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            view?.setServices(it as ArrayList<Service>)
            disposable?.dispose()
            disposable = null
        }, {
            it.printStackTrace()
        })
    }
}
