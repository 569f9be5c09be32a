/*
 * Hosts a three-step flow in a non-swipeable pager with phone, code and password fragments, and
 * implements the contract's view by showing error dialogs and passing progress to the fragment on
 * screen. goNext moves forward one page: arriving on the code step starts its timer, and passing
 * the last step shows a dialog that closes the activity. Back moves one page backwards and cancels
 * the code timer, until the first page lets the system handle it. The phone and auth strings are
 * written to the saved state bundle and read back in onCreate.
 */
package uz.click.merchant.clickmerchant.views.pass

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_forgot.*
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseActivity
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragment
import uz.click.merchant.clickmerchant.views.pass.password.PasswordFragment
import uz.click.merchant.clickmerchant.views.pass.phone.PhoneFragment

class ForgotPassActivity : BaseActivity(), ForgotContract.View {
    override fun showProgressBar(show: Boolean) {
        // Routes the flag to whichever step is on screen; any page index outside 0..2 is ignored.
        when(pager.currentItem){
            0 -> phoneFragment.setShowProgressBar(show)
            1 -> codeFragment.setShowProgressBar(show)
            2 -> passwordFragment.setShowProgressBar(show)
        }
    }


    /**
     * Offers to open the system settings screen or cancel; both buttons dismiss the dialog.
     */
    override fun showErrorNetwork() {
        val builder=AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.no_network_message))
        builder.setPositiveButton(getString(R.string.settings)){
            dialog, _ ->
            startActivity(Intent(Settings.ACTION_SETTINGS))
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel)){ dialog, _ ->
            dialog.dismiss()
        }
        builder.show()

    }

    /**
     * Shows the given text in an error dialog titled with the app name, through the shared helper.
     */
    override fun showErrorData(text: String) {
        Functions.showError(this,getString(R.string.app_name),text)
    }

    /**
     * Same dialog as showErrorData, but with a fixed message string.
     */
    override fun showErrorIP() {
        Functions.showError(this,getString(R.string.app_name),getString(R.string.no_ip_messege))
    }


    companion object {
        /**
         * Page count reported by the adapter; it must match the branches in getItem and
         * showProgressBar and the last index checked in goNext.
         */
        const val NUM_PAGES = 3
    }

    lateinit var adapter: PagerAdapter
    /**
     * Created once with the activity, or taken from the fragment manager when it restored them, so
     * the adapter, showProgressBar and the timer calls all use the fragments on screen.
     */
    internal var phoneFragment=PhoneFragment()
    internal var codeFragment= CodeFragment()
    internal var passwordFragment=PasswordFragment()
    /**
     * Kept across recreation through onSaveInstanceState and read again in onCreate; they are null
     * on a fresh start.
     */
    internal var phone:String?=null
    internal var auth:String?=null
    @Inject
    lateinit var presenter: ForgotPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the adapter is created, since getItem hands out these fields.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is PhoneFragment -> phoneFragment = it
                is CodeFragment -> codeFragment = it
                is PasswordFragment -> passwordFragment = it
            }
        }
        phone = savedInstanceState?.getString("phone")
        auth = savedInstanceState?.getString("auth")
        // The content view must be set before toolbar, pager or indicator is touched, because the
        // synthetic accessors look them up in it.
        setContentView(R.layout.activity_forgot)
        toolbar.setTitleTextColor(resources.getColor(R.color.text_color))
        // flags == 2 opens the screen in password-change mode
        if(intent.flags==2)
        toolbar.setTitle(R.string.change_pass)
        else
            toolbar.setTitle(R.string.register_title)
        // Pages change only through goNext and onBackPressed.
        pager.setSwipeable(false)
        adapter = ScreenSlidePagerAdapter(supportFragmentManager)
        pager.adapter = adapter
        val drawable: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_left_arrow, theme)
        // Throws if the arrow drawable resolves to null.
        DrawableCompat.setTint(drawable!!, ContextCompat.getColor(this, R.color.colorBlue))
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Bound after the pager has its adapter, so the indicator can read the page count.
        indicator.setViewPager(pager)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("phone", phone)
        outState.putString("auth", auth)
    }

    /**
     * Pager adapter that shows the phone, code and password steps in sequence.
     */
    inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Returns the activity's fields, so each page shows the same instance that showProgressBar
         * and the timer calls act on.
         */
        override fun getItem(position: Int): Fragment = when(position){
            0 -> phoneFragment
            1 -> codeFragment
            2 -> passwordFragment
            else -> TODO()
        }
        override fun getCount(): Int = NUM_PAGES
    }
    /**
     * Example: from page 0 it moves to page 1 and starts the code timer, from page 1 it moves to
     * page 2, and from page 2 it shows the success dialog, whose OK button finishes the activity.
     */
    internal fun goNext(){
        if(pager.currentItem<2) {
            pager.setCurrentItem(pager.currentItem + 1)
            // The timer starts only when arriving on the code step going forward, not when
            // returning to it with Back.
            if(pager.currentItem==1)
                codeFragment.startTimer()
        }else{
            val builder=AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.pass_changed))
            builder.setTitle(getString(R.string.app_name))
            builder.setPositiveButton(getString(R.string.ok)){
                dialog, _ ->
                dialog.dismiss()
                finish()
            }
            builder.show()

        }
    }

    override fun onBackPressed() {
        if (pager.currentItem == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed()
        } else {
            // Cancels the code timer on every back step, including when leaving the password step,
            // so the timer only runs again after goNext reaches the code step.
            codeFragment.cancelTimer()
            // Otherwise, select the previous step.
            pager.currentItem = pager.currentItem - 1
        }
    }


}
