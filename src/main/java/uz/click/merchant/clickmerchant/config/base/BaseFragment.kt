/*
 * Base fragment that is injected from its host's fragment injector before super.onAttach runs.
 */
package uz.click.merchant.clickmerchant.config.base

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

}
