/*
 * Tests the three-step merchant registration screen through its pager fragments against the server
 * behind StandIn. start() opens the screen from its intent, recreating it if asked, and closes the
 * warning dialog that appears one second later. apply() fills step 1 with valid data and sends the
 * request from step 2, so step 3 shows the result. The tests check successful and repeated
 * applications, recreation, and each step-1 field rule, including digit grouping and which mobile
 * prefixes are accepted.
 */
package uz.click.merchant.clickmerchant.views.reg

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.utils.Const
import uz.click.merchant.clickmerchant.views.reg.dialog.WarningDialog

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    /**
     * Each call finds the view again in the fragment's current view.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun Fragment.edit(id: Int) = requireView().findViewById<EditText>(id)
    /** Taps Next as a user can: not while it is disabled. */
    private fun Fragment.next() = requireView().findViewById<Button>(R.id.btnNext).also { check(it.isEnabled) { "Next is disabled" } }.performClick()
    private fun RegisterActivity.page() = findViewById<ViewPager>(R.id.pager).currentItem

    /**
     * Starts registration by its intent, [recreated] at once if asked, and closes the warning that
     * opens one second later.
     */
    private fun start(recreated: Boolean = false): RegisterActivity {
        // The value is not used. The line only evaluates the property before the activity is
        // built.
        StandIn.server
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java)).setup()
        if (recreated) {
            StandIn.idleUntil { screen.get().firstFragment.view != null }
            screen.recreate()
        }
        val reg = screen.get()
        // The warning must not be there yet: it appears only after one second of main-looper time.
        assertNull(reg.supportFragmentManager.fragments.firstOrNull { it is WarningDialog })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val warning = reg.supportFragmentManager.fragments.first { it is WarningDialog } as WarningDialog
        warning.dialog!!.findViewById<Button>(R.id.btnNext).performClick()
        // Waiting for the dialog to be gone keeps later taps from landing behind it.
        StandIn.idleUntil { warning.dialog == null }
        return reg
    }

    /** Fills step 1 with a valid application for [phone] and [inn] and sends it from step 2. */
    private fun apply(reg: RegisterActivity, phone: String, inn: String) {
        val first = reg.firstFragment
        first.edit(R.id.etPhone).setText(phone)
        first.edit(R.id.etCompanyName).setText("Sunrise LLC")
        first.edit(R.id.etBossName).setText("Alisher Valiyev")
        first.edit(R.id.etAddress).setText("Tashkent, Amir Temur 1")
        first.edit(R.id.etMFO).setText("00014")
        first.edit(R.id.etINN).setText(inn)
        first.edit(R.id.etAccno).setText("20208000900123456001")
        // Spinner index 1 matches Const.getRegions()[1], which step 2 later shows as the region.
        first.requireView().findViewById<Spinner>(R.id.sprRegion).setSelection(1)
        first.next()
        // Valid input moves to step 2 at once, with no wait on the server.
        assertEquals(1, reg.page())
        reg.secondFragment.next()
        // Only step 2's Next goes to the server, so this step has to wait for the pager.
        StandIn.idleUntil { reg.page() == 2 }
    }

    @Test
    fun registerFromItsIntent() {
        val reg = start()
        apply(reg, "998905550001", "301000001")
        val second = reg.secondFragment
        // Step 2 shows the values grouped: the phone as 3-2-3-2-2 digits, the INN in threes and
        // the account number in fours.
        assertEquals("998 90 555 00 01", second.text(R.id.etPhone))
        assertEquals("301 000 001", second.text(R.id.etINN))
        assertEquals("2020 8000 9001 2345 6001", second.text(R.id.etAccno))
        assertEquals(Const.getRegions()[1].name, second.text(R.id.etRegion))
        val third = reg.thirdFragment
        val image = third.requireView().findViewById<ImageView>(R.id.ivSuccess)
        assertEquals(R.drawable.success_logo, shadowOf(image.drawable).createdFromResId)
        assertEquals(reg.getString(R.string.register_succes), third.text(R.id.tvInfo))
        assertEquals(View.GONE, third.requireView().findViewById<View>(R.id.tvMakePhone).visibility)
        third.next()
        // Step 3's button finishes the activity.
        assertEquals(true, reg.isFinishing)
        // the app's uncaught-exception handler reports a crash to this log
        assertEquals(emptyList<Throwable>(), ShadowLog.getLogsForTag("FirebaseCrash").map { it.throwable })
    }

    @Test
    fun registerAfterTheScreenIsRecreated() {
        val reg = start(recreated = true)
        apply(reg, "998905550004", "301000004")
        assertEquals(reg.getString(R.string.register_succes), reg.thirdFragment.text(R.id.tvInfo))
    }

    @Test
    fun aRepeatedApplicationFailsAndOffersACall() {
        // The first application with this phone and INN succeeds. It makes the second one, from a
        // new screen, a repeat that the server refuses.
        apply(start(), "998905550002", "301000002")
        val reg = start()
        apply(reg, "998905550002", "301000002")
        val third = reg.thirdFragment
        assertEquals(reg.getString(R.string.register_error), third.text(R.id.tvInfo))
        val image = third.requireView().findViewById<ImageView>(R.id.ivSuccess)
        assertEquals(R.drawable.error_logo, shadowOf(image.drawable).createdFromResId)
        third.requireView().findViewById<View>(R.id.tvMakePhone).performClick()
        // The call link starts a dial intent with a fixed number and does not place the call
        // itself.
        val dial = shadowOf(reg).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+998000000000", dial.data.toString())
    }

    @Test
    fun firstStepChecksEachField() {
        val reg = start()
        val first = reg.firstFragment
        val required = reg.getString(R.string.error_field_required)
        val wrong = reg.getString(R.string.error_field)
        val fields = intArrayOf(R.id.etPhone, R.id.etCompanyName, R.id.etBossName, R.id.etAddress, R.id.etMFO, R.id.etINN, R.id.etAccno)
        first.next()
        // On an empty form Next marks every text field as required. The missing region is shown
        // separately, in a dialog.
        fields.forEach { assertEquals(required, first.edit(it).error) }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(reg.getString(R.string.error_region_not_selected), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.dismiss()

        // one digit short of each minimum length
        first.edit(R.id.etPhone).setText("99890555000")
        first.edit(R.id.etCompanyName).setText("Sunrise LLC")
        first.edit(R.id.etBossName).setText("Alisher Valiyev")
        first.edit(R.id.etAddress).setText("Tashkent")
        first.edit(R.id.etMFO).setText("0001")
        first.edit(R.id.etINN).setText("30100000")
        // The lengths used are 11 of 12 phone digits, 4 of 5 MFO digits, 8 of 9 INN digits and 19
        // of 20 account digits.
        first.edit(R.id.etAccno).setText("2020800090012345600")
        first.requireView().findViewById<Spinner>(R.id.sprRegion).setSelection(2)
        first.next()
        intArrayOf(R.id.etPhone, R.id.etMFO, R.id.etINN, R.id.etAccno).forEach { assertEquals(wrong, first.edit(it).error) }
        // Text fields with any content pass. Only the digit fields have a length rule.
        intArrayOf(R.id.etCompanyName, R.id.etBossName, R.id.etAddress).forEach { assertNull(first.edit(it).error) }

        // the watchers group the digits as they are typed
        first.edit(R.id.etINN).setText("301000003")
        first.edit(R.id.etAccno).setText("20208000900123456003")
        assertEquals("301 000 003", first.edit(R.id.etINN).text.toString())
        assertEquals("2020 8000 9001 2345 6003", first.edit(R.id.etAccno).text.toString())
        // The MFO is made valid again so that only the phone decides the next checks.
        first.edit(R.id.etMFO).setText("00014")

        // a mobile number starting 9989, but not 99892 or 99896
        for (phone in listOf("998711234567", "998921234567", "998961234567")) {
            first.edit(R.id.etPhone).setText(phone)
            first.next()
            // A landline number and the excluded prefixes 99892 and 99896 each get error_field and
            // keep the pager on step 0.
            assertEquals(phone, wrong, first.edit(R.id.etPhone).error)
            assertEquals(0, reg.page())
        }
        first.edit(R.id.etPhone).setText("998931234567")
        // The phone watcher groups the number as it is set, in the same 3-2-3-2-2 shape that step
        // 2 shows.
        assertEquals("998 93 123 45 67", first.edit(R.id.etPhone).text.toString())
        first.next()
        assertEquals(1, reg.page())

        // Back from step 2 to correct a field; Next takes the corrected value there
        reg.onBackPressed()
        assertEquals(0, reg.page())
        first.edit(R.id.etPhone).setText("998941234567")
        first.next()
        assertEquals(1, reg.page())
        // Step 2 shows the phone entered after going back, not the one sent first.
        assertEquals("998 94 123 45 67", reg.secondFragment.text(R.id.etPhone))
    }
}
