/*
 * Drives the password reset screen the way a user does and checks each of its steps against the
 * server reached through StandIn. open() starts on the login screen, taps the forgot link and
 * waits for the phone page. reset() then goes through phone, SMS code and new password, and hands
 * the result back to login. The tests cover field checks and server refusals on each page, going
 * back a page, recreating the activity on every page, and how the call-back request is signed.
 */
package uz.click.merchant.clickmerchant.views.pass

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.time.Duration
import uz.click.merchant.clickmerchant.data.remote.ApiManager
import uz.click.merchant.clickmerchant.data.remote.exception.UnknownException
import uz.click.merchant.clickmerchant.data.remote.request.SendIVRRequest
import uz.click.merchant.clickmerchant.data.remote.response.IVRCallResponse
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.pass.code.CodeFragment
import uz.click.merchant.clickmerchant.views.pass.code.CodePresenter
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.views.login.AppScreens

@RunWith(RobolectricTestRunner::class)
class ForgotPassTest {

    /**
     * Each helper looks the view up again from the fragment's current view, so it still works
     * after the activity has been recreated.
     */
    private fun Fragment.edit(id: Int) = requireView().findViewById<EditText>(id)
    private fun ForgotPassActivity.page() = findViewById<ViewPager>(R.id.pager).currentItem
    private fun Fragment.next() = requireView().findViewById<Button>(R.id.btnNext).performClick()

    /** Opens the reset from the login screen's forgot link, on its phone page. */
    private fun open(): Pair<ForgotPassActivity, android.app.Activity> {
        val login = StandIn.launch()
        login.findViewById<TextView>(R.id.tvForgot).performClick()
        val forgot = StandIn.next(login, ForgotPassActivity::class.java)
        // The pages are fragments inside a ViewPager, so their views exist only after the main
        // looper has run. Every lookup waits for them first.
        StandIn.idleUntil { forgot.phoneFragment.view != null }
        return forgot to login
    }

    /** Resets the password of the user with [phone] as a user does, back to the login screen. */
    private fun reset(phone: String, password: String) {
        val (forgot, login) = open()
        forgot.phoneFragment.edit(R.id.etPhone).setText(phone)
        forgot.phoneFragment.next()
        StandIn.idleUntil { forgot.page() == 1 }
        // No Next tap follows the code. Entering the full code is enough to move the pager to page
        // 2.
        forgot.codeFragment.edit(R.id.etCode).setText(StandIn.server.lastSmsCode(phone))
        StandIn.idleUntil { forgot.page() == 2 }
        forgot.passwordFragment.edit(R.id.etNewPass).setText(password)
        forgot.passwordFragment.edit(R.id.etRepeat).setText(password)
        forgot.passwordFragment.next()
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val done = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(forgot.getString(R.string.pass_changed), done.findViewById<TextView>(android.R.id.message)!!.text.toString())
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.idleUntil { forgot.isFinishing }
        // Robolectric does not pass the finished activity's result to the login screen by itself.
        // Here the forgot screen's result code is handed over by hand, as if it had returned.
        shadowOf(login).receiveResult(Intent(login, ForgotPassActivity::class.java), shadowOf(forgot).resultCode, null)
        // the app's uncaught-exception handler reports a crash to this log
        assertEquals(emptyList<Throwable>(), ShadowLog.getLogsForTag("FirebaseCrash").map { it.throwable })
    }

    @Test
    fun resetFromTheLoginScreenThenSignIn() {
        // The sign-in must succeed with the new password.
        reset("998907778899", "books-new-1")
        try {
            StandIn.signIn("books", "books-new-1")
        } finally {
            // This runs in finally, so the shared user gets the old password back even if sign-in
            // fails. Other tests that sign in as this user rely on it.
            reset("998907778899", "books123")
        }
    }

    @Test
    fun stepsCheckTheirInputAndBackStepsBack() {
        val (forgot, _) = open()
        val required = forgot.getString(R.string.error_field_required)
        val phone = forgot.phoneFragment.edit(R.id.etPhone)
        phone.setText("901234567")
        // A number that does not start with 998 is cut back to just the 998 prefix.
        assertEquals("998", phone.text.toString())
        // This number has 11 digits, one short of the 12 in 998935556677. Next treats it as
        // missing.
        phone.setText("99893555667")
        forgot.phoneFragment.next()
        assertEquals(required, phone.error)
        // a phone that no user has is refused with the server's note, on this step
        phone.setText("998909990011")
        forgot.phoneFragment.next()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("error data: No user with phone 998909990011", ShadowToast.getTextOfLatestToast())
        // A refused phone keeps the pager on page 0.
        assertEquals(0, forgot.page())
        // The toast is cleared so the next wait sees only a new toast.
        ShadowToast.reset()
        phone.setText("998935556677")
        forgot.phoneFragment.next()
        StandIn.idleUntil { forgot.page() == 1 }

        // four digits wait for the fifth or for Next; a wrong code shows the server's note
        val code = forgot.codeFragment.edit(R.id.etCode)
        val progress = forgot.codeFragment.requireView().findViewById<View>(R.id.progress)
        forgot.codeFragment.next()
        assertEquals(required, code.error)
        code.setText("1111")
        // Four digits do not start a check, so the progress view stays hidden.
        assertEquals(View.GONE, progress.visibility)
        forgot.codeFragment.next()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Wrong code"))
        // The real code from the server, typed in full, moves on by itself.
        code.setText(StandIn.server.lastSmsCode("998935556677"))
        StandIn.idleUntil { forgot.page() == 2 }

        val pass = forgot.passwordFragment
        pass.next()
        assertEquals(required, pass.edit(R.id.etNewPass).error)
        pass.edit(R.id.etNewPass).setText("secret-1")
        pass.next()
        assertEquals(required, pass.edit(R.id.etRepeat).error)
        pass.edit(R.id.etRepeat).setText("secret-2")
        pass.next()
        assertEquals(forgot.getString(R.string.error_pass_not_match), pass.edit(R.id.etRepeat).error)
        assertEquals(View.GONE, pass.requireView().findViewById<View>(R.id.progress).visibility)

        // a confirmation left for over ten minutes is refused with the server's note, and the
        // progress goes away
        pass.edit(R.id.etRepeat).setText("secret-1")
        // The server's private state is reached by reflection. The test holds the lock on it
        // because MerchantServer also locks on that object when it reads state.
        val state = StandIn.server.javaClass.getDeclaredField("state").apply { isAccessible = true }.get(StandIn.server)
        synchronized(state) {
            val grant = (state.javaClass.getDeclaredField("grants").apply { isAccessible = true }.get(state) as Map<*, *>)["998935556677"]!!
            // Setting the grant's issued time to 0 makes it look far older than ten minutes, so
            // the server refuses the confirmation.
            grant.javaClass.getDeclaredField("issued").apply { isAccessible = true }.setLong(grant, 0L)
        }
        ShadowToast.reset()
        pass.next()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("error data: Confirmation expired or invalid; start again", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, pass.requireView().findViewById<View>(R.id.progress).visibility)

        // back a page stops the code timer
        forgot.onBackPressed()
        assertEquals(1, forgot.page())
        val timer = forgot.codeFragment.requireView().findViewById<TextView>(R.id.tvTimer)
        val shown = timer.text.toString()
        // After five seconds of main-looper time the text must be unchanged, which shows the
        // countdown no longer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(shown, timer.text.toString())
        forgot.onBackPressed()
        assertEquals(0, forgot.page())
    }

    @Test
    fun eachStepGoesOnAfterTheScreenIsRecreated() {
        // The value is not used. The line only evaluates the property before the activity is
        // built.
        StandIn.server
        val screen = Robolectric.buildActivity(ForgotPassActivity::class.java).setup()
        StandIn.idleUntil { screen.get().phoneFragment.view != null }
        // The first recreate happens before any input, to check that the phone page itself comes
        // back.
        var forgot = screen.recreate().get()
        StandIn.idleUntil { forgot.phoneFragment.view != null }
        forgot.phoneFragment.edit(R.id.etPhone).setText("998935556677")
        forgot.phoneFragment.next()
        StandIn.idleUntil { forgot.page() == 1 }
        val timer = forgot.codeFragment.requireView().findViewById<TextView>(R.id.tvTimer)
        // The countdown must already be running, with the call_back text showing 59, before the
        // next recreate.
        StandIn.idleUntil { timer.text.toString() == forgot.getString(R.string.call_back, 59) }

        forgot = screen.recreate().get()
        StandIn.idleUntil { forgot.codeFragment.view != null }
        // After the recreate, Back must still go from the code page to the phone page. The phone
        // is then sent again for a fresh code.
        forgot.onBackPressed()
        assertEquals(0, forgot.page())
        forgot.phoneFragment.edit(R.id.etPhone).setText("998935556677")
        forgot.phoneFragment.next()
        StandIn.idleUntil { forgot.page() == 1 }

        forgot = screen.recreate().get()
        StandIn.idleUntil { forgot.codeFragment.view != null }
        forgot.codeFragment.edit(R.id.etCode).setText(StandIn.server.lastSmsCode("998935556677"))
        StandIn.idleUntil { forgot.page() == 2 }

        forgot = screen.recreate().get()
        StandIn.idleUntil { forgot.passwordFragment.view != null }
        forgot.passwordFragment.edit(R.id.etNewPass).setText("senior123")
        forgot.passwordFragment.edit(R.id.etRepeat).setText("senior123")
        forgot.passwordFragment.next()
        StandIn.idleUntil { AppScreens.dialogText() == forgot.getString(R.string.pass_changed) }
    }

    @Test
    fun callBackIsSignedWithTheSentTimestampAndItsRefusalIsHandled() {
        var sent: SendIVRRequest? = null
        var unhandled: Throwable? = null
        // The trampoline scheduler runs the IO work on the calling thread, so the request finishes
        // before the asserts. The error handler catches any error that nothing else handled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setErrorHandler { unhandled = it }
        try {
            // The proxy serves every ApiManager call: it records the first argument as the request
            // and answers with an UnknownException.
            val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiManager::class.java)) { _, _, args ->
                sent = args[0] as SendIVRRequest
                Single.error<IVRCallResponse>(UnknownException("Bad signature"))
            } as ApiManager
            CodePresenter(CodeFragment(), api).requestCallBack("998907778899")
            shadowOf(Looper.getMainLooper()).idle()
            // The signature is the MD5 of the phone's first five digits, the sent timestamp and
            // its last four digits. For 998907778899 that is "99890" + timestamp + "8899".
            assertEquals(Functions.MD5("99890" + sent!!.timestamp + "8899"), sent!!.signString)
            // Null here means the presenter handled the refusal itself rather than leaving it to
            // RxJava's global handler.
            assertNull(unhandled)
        } finally {
            // Resetting the plugins puts back the schedulers and error handler, so later tests are
            // not affected.
            RxJavaPlugins.reset()
        }
    }
}
