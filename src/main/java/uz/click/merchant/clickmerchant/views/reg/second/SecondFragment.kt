/*
 * Shows the registration details entered earlier as text and submits them. A host fills the fields
 * through setDetails. Next shows the progress bar and calls the injected presenter's register, and
 * setShowProgressBar(false) hides the bar again.
 */
package uz.click.merchant.clickmerchant.views.reg.second

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_second.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.data.remote.request.RegisterRequest
import uz.click.merchant.clickmerchant.utils.Const
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.reg.RegisterContract

class SecondFragment : BaseFragment() {

    @Inject
    lateinit var presenterSecond: RegisterContract.Presenter
    private lateinit var details: RegisterRequest
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_second, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnNext.setOnClickListener {
            register()
        }
    }

    /**
     * No code in this class hides the progress bar, so it stays visible until
     * setShowProgressBar(false) is called.
     */
    private fun register() {
        setShowProgressBar(true)
        presenterSecond.register()
    }

    /**
     * Writes directly to the layout's views, so it must be called after onViewCreated.
     */
    fun setDetails(details: RegisterRequest) {
        this.details = details
        etPhone.text = Functions.phoneFormat(details.phoneNumber)
        etCompName.text = details.name
        etBossName.text = details.bossName
        etAddress.text = details.address
        etMFO.text = details.mfoAcc
        etINN.text = Functions.formatInn(details.inn)
        etAccno.text = Functions.formatAccno(details.accno)
        // Every region whose id matches writes etRegion, so with duplicate ids the last match
        // wins; with no match the field keeps its previous text.
        Const.getRegions().forEach {
            if (it.id == details.regionCode) etRegion.text = it.name
        }
    }

    /**
     * Also hides the keyboard, whether the bar is being shown or hidden.
     */
    fun setShowProgressBar(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        Functions.hideKeyboard(requireActivity())
    }
}
