/*
 * Inflates fragment_company and holds an injected CompanyPresenter. Its only View callback,
 * doSmth, does nothing.
 */
package uz.click.merchant.clickmerchant.views.pass.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment

/**
 * Contributed to the password-reset screen's graph; no pager page shows it.
 */
class CompanyFragment : BaseFragment(), CompanyContract.View {

    /**
     * lateinit: reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: CompanyPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company, container, false)
    }

    override fun doSmth() {}
}
