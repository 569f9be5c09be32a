/*
 * Hosts a three-page registration flow in a pager and acts as the view that the presenter drives.
 * The presenter's callbacks move the pager forward through goNext, hand the built request to the
 * second page and pass the server's result code to the third. Back navigation steps from the
 * second page to the first and leaves the activity from the first or last page. The three page
 * fragments are kept as fields so these callbacks reach the instances on screen. Every page change
 * rewrites the toolbar to match the new position.
 */
package uz.click.merchant.clickmerchant.views.reg

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_register.*
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseActivity
import uz.click.merchant.clickmerchant.data.remote.request.RegisterRequest
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.reg.dialog.WarningDialog
import uz.click.merchant.clickmerchant.views.reg.first.FirstFragment
import uz.click.merchant.clickmerchant.views.reg.second.SecondFragment
import uz.click.merchant.clickmerchant.views.reg.third.ThirdFragment

class RegisterActivity : BaseActivity(), RegisterContract.View {

    private lateinit var pagerAdapter: ScreenSlidePagerAdapter
    private var fragmentId = 0

    /**
     * The pager always returns these three instances, taken from the fragment manager when it
     * restored them, so the activity can call straight into the fragment on screen.
     */
    internal var firstFragment = FirstFragment()
    internal var secondFragment = SecondFragment()
    internal var thirdFragment = ThirdFragment()
    private val handler = Handler()

    @Inject
    lateinit var presenter: RegisterContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the fragment manager already holds the restored pages. Adopting them
        // here, before setContentView builds the pager, keeps the fields pointing at the fragments
        // on screen and gives the first two pages the presenter again. Without this, callbacks
        // would go to fresh fragments that the restored pager never shows.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is FirstFragment -> firstFragment = it.apply { presenterFirst = presenter }
                is SecondFragment -> secondFragment = it.apply { presenterSecond = presenter }
                is ThirdFragment -> thirdFragment = it
            }
        }
        setContentView(R.layout.activity_register)
        pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter
        val arrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_left_arrow, theme)!!
        DrawableCompat.setTint(arrow, ContextCompat.getColor(this, R.color.colorBlue))
        toolbar.navigationIcon = arrow
        toolbar.setNavigationOnClickListener { onBackPressed() }
        indicator.setViewPager(pager)
        // The warning dialog opens one second after creation, posted on the main thread's queue
        // and removed in onDestroy.
        handler.postDelayed({ showWarningDialog() }, 1000)
        // Page changes come only from goNext and onBackPressed setting currentItem.
        pager.setSwipeable(false)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showProgressBar(show: Boolean) {
        progress.visibility = when(show) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // The second page is given the same flag, and the keyboard is hidden whether the bar is
        // being shown or hidden.
        secondFragment.setShowProgressBar(show)

        Functions.hideKeyboard(this)
    }

    override fun showErrorNetwork() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(getString(R.string.no_network_message))
        // The positive button opens the system settings screen. Either button closes the dialog.
        alertDialogBuilder.setPositiveButton(getString(R.string.settings)) { dialog, _ ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            dialog.dismiss()
        }
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        alertDialogBuilder.show()
    }

    override fun showErrorData(text: String) {
        Functions.showError(this, getString(R.string.app_name), text)
    }

    private fun showWarningDialog() {
        val warningDialog = WarningDialog()
        // The dialog's fragment tag comes from a string resource rather than a literal.
        warningDialog.show(supportFragmentManager, Functions.getRString(R.string.invoicing))
    }

    override fun goNext() {
        // On the last page (index 2, so 2 + 1 equals NUM_PAGES) nothing moves. Otherwise the pager
        // advances one page, for example from 0 to 1.
        when(pager.currentItem+1) {
            NUM_PAGES -> {
            }

            else -> pager.currentItem = pager.currentItem + 1
        }

        // The toolbar is then set for the page now shown. Page 2 keeps the previous title, but it
        // turns the title text white and removes the back arrow.
        when(pager.currentItem) {
            0 ->  {
                toolbar.setTitle(R.string.action_register)
            }
            1 -> {
                toolbar.setTitle(R.string.action_check)
            }
            2 -> {
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
                toolbar.navigationIcon = null
            }
        }
    }

    override fun setRegisterDetails(params: RegisterRequest) {
        secondFragment.setDetails(params)
    }

    override fun setRegisterResult(error: Int) {
        thirdFragment.setRegisterResult(error)
    }

    override fun onBackPressed() {
        showProgressBar(false)

        // Pages 0 and 2 fall through to the default handling, which leaves the activity. Only page
        // 1 steps back, to page 0.
        if(pager.currentItem == 0) {
            super.onBackPressed()
        }
        else if(pager.currentItem == 2) {
            super.onBackPressed()
        }
        else{
            pager.currentItem = pager.currentItem - 1
        }

        // This is the same toolbar update as in goNext, so going from page 1 back to page 0
        // restores the register title.
        when(pager.currentItem) {
            0 ->  {
                toolbar.setTitle(R.string.action_register)
            }
            1 -> {
                toolbar.setTitle(R.string.action_check)
            }
            2 -> {
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
                toolbar.navigationIcon = null
            }
        }
    }

    /**
     * Returns the activity's held fragment instances instead of creating new ones. The presenter
     * is set into the first two pages each time they are requested, so a page handed out here
     * always has it.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
            FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int = NUM_PAGES

        override fun getItem(position: Int): Fragment {

            fragmentId = position
            when(position) {
                0 -> {
                    toolbar.setTitle(R.string.action_register)
                    firstFragment.presenterFirst = presenter
                    return firstFragment
                }
                1 -> {
                    secondFragment.presenterSecond = presenter
                    return secondFragment
                }
                2 -> {
                    return thirdFragment
                }
            }
            TODO("null")
        }
    }

    companion object {
        /**
         * Used by getCount and by goNext's check for the last page.
         */
        const val NUM_PAGES = 3
    }
}
