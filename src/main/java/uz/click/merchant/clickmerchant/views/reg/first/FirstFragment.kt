/*
 * Collects the first step of registration: a region chosen from a spinner, a phone number, company
 * and boss names, an address, and the MFO, INN and account numbers. On Next, goNext clears old
 * errors, validates every field and marks all failures at once. It then either focuses one failing
 * field or hands the cleaned values and the chosen region to the presenter. setShowProgressBar
 * disables Next while a progress bar is shown.
 */
package uz.click.merchant.clickmerchant.views.reg.first

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSpinner
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.utils.Const
import uz.click.merchant.clickmerchant.utils.Functions
import uz.click.merchant.clickmerchant.views.reg.RegisterContract

class FirstFragment : BaseFragment() {
    /**
     * Filled from Const.getRegions() in list order, so a spinner position is also an index into
     * that list.
     */
    private lateinit var regionAdapter: ArrayAdapter<String>

    /**
     * lateinit with no injection shown here, so it must be assigned before Next is tapped.
     * Otherwise goNext throws UninitializedPropertyAccessException on the setRegisterDetails call.
     */
    lateinit var presenterFirst: RegisterContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        regionAdapter =
            ArrayAdapter<String>(requireActivity().applicationContext, android.R.layout.simple_spinner_item)
        regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<AppCompatSpinner>(R.id.sprRegion).adapter = regionAdapter
        Const.getRegions().run {
            forEach {
                regionAdapter.add(it.name)
            }
        }
        // The three watchers format input as it is typed, and goNext runs the same fields through
        // Functions.clearText before checking lengths. The minimum lengths therefore apply to the
        // cleared text, not the formatted text.
        requireView().findViewById<EditText>(R.id.etPhone).addTextChangedListener(Functions.EditTelephoneCodeWatcher)
        requireView().findViewById<EditText>(R.id.etINN).addTextChangedListener(Functions.EditInnNumberWatcher)
        requireView().findViewById<EditText>(R.id.etAccno).addTextChangedListener(Functions.EditAccnoWatcher)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            goNext()
        }
    }

    private fun goNext() {
        requireView().findViewById<EditText>(R.id.etPhone).error = null
        requireView().findViewById<EditText>(R.id.etCompanyName).error = null
        requireView().findViewById<EditText>(R.id.etBossName).error = null
        requireView().findViewById<EditText>(R.id.etAddress).error = null
        requireView().findViewById<EditText>(R.id.etMFO).error = null
        requireView().findViewById<EditText>(R.id.etINN).error = null
        requireView().findViewById<EditText>(R.id.etAccno).error = null

        val phone = Functions.clearText(requireView().findViewById<EditText>(R.id.etPhone).text.toString())
        val companyName = requireView().findViewById<EditText>(R.id.etCompanyName).text.toString()
        val bossName = requireView().findViewById<EditText>(R.id.etBossName).text.toString()
        val address = requireView().findViewById<EditText>(R.id.etAddress).text.toString()
        val mfo = requireView().findViewById<EditText>(R.id.etMFO).text.toString().trim()
        val inn = Functions.clearText(requireView().findViewById<EditText>(R.id.etINN).text.toString())
        val accno = Functions.clearText(requireView().findViewById<EditText>(R.id.etAccno).text.toString())

        // Each failing check overwrites focusView, so focus goes to the last failing check in this
        // order (region, accno, INN, MFO, address, boss, company, phone). For example, if both INN
        // and phone fail, the phone field gets focus.
        var focusView: View? = null
        var cancel = false

        // Position 0 counts as no region chosen, so the first entry of Const.getRegions() can
        // never be submitted.
        if (requireView().findViewById<AppCompatSpinner>(R.id.sprRegion).selectedItemPosition == 0) {
            showErrorData(Functions.getRString(R.string.error_region_not_selected))
            focusView = requireView().findViewById<AppCompatSpinner>(R.id.sprRegion)
            cancel = true
        }
        // Empty and too-short are separate branches so the field gets the matching message. The
        // minimum comes from the R.integer.accno resource rather than a constant.
        if (TextUtils.isEmpty(accno)) {
            requireView().findViewById<EditText>(R.id.etAccno).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etAccno)
            cancel = true
        } else if (accno.length < requireActivity().resources.getInteger(R.integer.accno)) {
            requireView().findViewById<EditText>(R.id.etAccno).error = Functions.getRString(R.string.error_field)
            focusView = requireView().findViewById<EditText>(R.id.etAccno)
            cancel = true
        }

        if (TextUtils.isEmpty(inn)) {
            requireView().findViewById<EditText>(R.id.etINN).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etINN)
            cancel = true
        } else if (inn.length < requireActivity().resources.getInteger(R.integer.inn)) {
            requireView().findViewById<EditText>(R.id.etINN).error = Functions.getRString(R.string.error_field)
            focusView = requireView().findViewById<EditText>(R.id.etINN)
            cancel = true
        }

        if (TextUtils.isEmpty(mfo)) {
            requireView().findViewById<EditText>(R.id.etMFO).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etMFO)
            cancel = true
        } else if (mfo.length < requireActivity().resources.getInteger(R.integer.mfo)) {
            requireView().findViewById<EditText>(R.id.etMFO).error = Functions.getRString(R.string.error_field)
            focusView = requireView().findViewById<EditText>(R.id.etMFO)
            cancel = true
        }

        if (TextUtils.isEmpty(address)) {
            requireView().findViewById<EditText>(R.id.etAddress).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etAddress)
            cancel = true
        }

        if (TextUtils.isEmpty(bossName)) {
            requireView().findViewById<EditText>(R.id.etBossName).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etBossName)
            cancel = true
        }

        if (TextUtils.isEmpty(companyName)) {
            requireView().findViewById<EditText>(R.id.etCompanyName).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etCompanyName)
            cancel = true
        }

        // A phone that is long enough must also start with 9989 and not with 99892 or 99896. For
        // example, 998901234567 passes this check, while 998921234567 and 998711234567 fail.
        if (TextUtils.isEmpty(phone)) {
            requireView().findViewById<EditText>(R.id.etPhone).error = Functions.getRString(R.string.error_field_required)
            focusView = requireView().findViewById<EditText>(R.id.etPhone)
            cancel = true
        } else if (phone.length < requireActivity().resources.getInteger(R.integer.phone)) {
            requireView().findViewById<EditText>(R.id.etPhone).error = Functions.getRString(R.string.error_field)
            focusView = requireView().findViewById<EditText>(R.id.etPhone)
            cancel = true
        } else if (!(phone.startsWith("9989") && !phone.startsWith("99892") && !phone.startsWith("99896"))) {
            requireView().findViewById<EditText>(R.id.etPhone).error = Functions.getRString(R.string.error_field)
            focusView = requireView().findViewById<EditText>(R.id.etPhone)
            cancel = true
        }

        // Every branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            // Next is disabled and the progress bar shown only for the duration of
            // setRegisterDetails. Both are reset right after it returns.
            setShowProgressBar(true)
            // The spinner position is reused as an index into Const.getRegions(). This works
            // because the adapter was filled from that same list in the same order, and position 0
            // has already been rejected above.
            presenterFirst.setRegisterDetails(
                phone,
                companyName,
                bossName,
                address,
                mfo,
                inn,
                accno,
                Const.getRegions()[requireView().findViewById<AppCompatSpinner>(R.id.sprRegion).selectedItemPosition]
            )
            // Step 2 is showing now; Back from there finds Next enabled again.
            setShowProgressBar(false)
        }
    }

    fun showErrorData(text: String) {
        Functions.showError(
            activity,
            getString(R.string.app_name),
            text
        )
    }

    /**
     * Next is disabled exactly while the progress bar is visible. GONE rather than INVISIBLE frees
     * the progress bar's layout space when it is hidden.
     */
    fun setShowProgressBar(show: Boolean) {
        requireView().findViewById<Button>(R.id.btnNext).isEnabled = !show
        requireView().findViewById<ProgressBar>(R.id.progress)
            .visibility = if (show) View.VISIBLE else View.GONE
    }
}
