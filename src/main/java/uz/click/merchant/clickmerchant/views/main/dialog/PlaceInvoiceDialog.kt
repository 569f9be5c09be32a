/*
 * Shows a full-screen dialog for placing an invoice: the user picks a service, enters a phone
 * number and an amount, and fills one extra parameter value when the service has parameters. The
 * service list comes in through the fragment arguments. Picking a service, or having just one,
 * calls listener.getParam, and the parameter list is then passed in through the public
 * setServiceParams. Both spinners start with a placeholder row, so spinner position p always maps
 * to list index p - 1. The invoice button checks the fields in a fixed order and passes the chosen
 * ids and values to listener.onPlace.
 */
package uz.click.merchant.clickmerchant.views.main.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment

import kotlinx.android.synthetic.main.dialog_place_invoice.view.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.entity.Service
import uz.click.merchant.clickmerchant.data.remote.response.ServiceParam
import uz.click.merchant.clickmerchant.utils.Functions.clearText
import uz.click.merchant.clickmerchant.utils.Functions.getRString
import uz.click.merchant.clickmerchant.utils.Functions.hideKeyboard
import uz.click.merchant.clickmerchant.utils.InputFilterMinMax
import uz.click.merchant.clickmerchant.utils.PhoneNumberTextWatcher

class PlaceInvoiceDialog : DialogFragment() {

    /**
     * Loaded in setView, attached to tvError, and replayed by showError each time an error is
     * shown.
     */
    private var animBounce: Animation? = null
    /**
     * Filled by setServiceList. The service spinner shows the same items behind a placeholder row,
     * so spinner position 2 maps to index 1 here.
     */
    private var serviceList: List<Service>? = ArrayList()
    /**
     * Receives getParam and onPlace calls; while it is null those calls are skipped. In the
     * single-service case getParam is called from onViewCreated, so the listener must already be
     * set by then or no parameters are requested.
     */
    private var listener: OnPlaceInvoiceListener? = null
    fun setListener(listener: OnPlaceInvoiceListener) { this.listener = listener }
    /**
     * Replaced by setServiceParams, which also accepts null.
     */
    private var paramList: List<ServiceParam>? = ArrayList()
    /**
     * Created in setView and filled by setServiceList; row 0 is the "choose service" placeholder.
     */
    private var serviceSprAdapter: ArrayAdapter<String>? = null
    /**
     * Created in setView and filled by setServiceParams; row 0 is the "service params"
     * placeholder.
     */
    private var paramSprAdapter: ArrayAdapter<String>? = null

    /**
     * Removes the title bar, stretches the window to full size and makes its background
     * transparent, so only the inflated layout's own drawing shows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_place_invoice, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because setServiceList below fills the adapters that setView creates.
        setView()
        hideKeyboard(activity)
        // The watcher formats the number while it is typed; clearText is applied to the text
        // before validation.
        requireView().etPhone.addTextChangedListener(PhoneNumberTextWatcher(requireView().etPhone))
        // Arguments are set by newInstance. Without them setServiceList is never called and
        // serviceList stays empty, so a click ends in the "have not service" error once the field
        // checks pass.
        if (arguments != null) {
            val list = requireArguments().getParcelableArrayList<Service>("Services")
            setServiceList(list ?: ArrayList())
        }

        requireView().llCancel.setOnClickListener { dismiss() }
        requireView().btnInvoice.setOnClickListener {
            // The "998" prefix is three characters and the check below requires twelve, so exactly
            // nine characters must remain after clearText.
            val phone = "998" + clearText(requireView().etPhone.text.toString())
            // Trimming with it <= ' ' removes spaces and control characters at both ends.
            val amount = requireView().etAmount.text.toString().trim { it <= ' ' }
            val params = requireView().etParams.text.toString().trim { it <= ' ' }
            when {
                // Because of the prefix the string is never empty, so in practice the length check
                // decides.
                phone.isNullOrEmpty() || phone.length != 12 -> {
                    requireView().etPhone.error = getRString(R.string.error_field_required)
                    requireView().etPhone.requestFocus()
                }
                amount.isNullOrEmpty() -> {
                    requireView().etAmount.error = getRString(R.string.error_field_required)
                    requireView().etAmount.requestFocus()
                }
                // A parameter value is only required when the selected service has parameters.
                paramList!!.isNotEmpty() && params.isEmpty() -> {
                    requireView().etParams.error = getRString(R.string.error_field_required)
                    requireView().etParams.requestFocus()
                }
                serviceList != null && serviceList!!.isNotEmpty() -> {
                    // Position 0 is the placeholder row, so no real service has been chosen.
                    if (requireView().sprService.selectedItemPosition == 0) {
                        showError(getRString(R.string.error_service_not_selected))
                        return@setOnClickListener
                    }
                    when {
                        // With one service, index 0 is used directly instead of the spinner
                        // position.
                        serviceList!!.size == 1 -> {
                            val serviceId = serviceList!![0].id
                            when {
                                // The amount is compared after clearText and toInt. For example,
                                // minPayLimit 1000 and amount "500" put "minimum text + 1000 + sum
                                // text" on etAmount, and onPlace is not called.
                                serviceList!![0].minPayLimit > clearText(amount).toInt() -> {
                                    requireView().etAmount.error = getRString(R.string.minPaymentLimit) + serviceList!![0].minPayLimit + " " + getRString(R.string.sum)
                                }
                                serviceList!![0].maxPayLimit < clearText(amount).toInt() -> {
                                    requireView().etAmount.error = getRString(R.string.maxPaymentLimit) + serviceList!![0].maxPayLimit + " " + getRString(R.string.sum)
                                }
                                else -> {
                                    if (paramList != null && paramList!!.isNotEmpty()) {
                                        // In this branch the placeholder is rejected whatever the
                                        // number of parameters.
                                        if (requireView().sprParams.selectedItemPosition == 0) {
                                            showError(getRString(R.string.error_params_not_selected))
                                            return@setOnClickListener
                                        } else {
                                            if (paramList!!.size == 1) {
                                                val paramId = paramList!![0].id
                                                // Argument order is service id, phone, amount, empty
                                                // string, parameter value, parameter id, empty
                                                // string.
                                                listener?.onPlace(serviceId, phone, amount, "", params, paramId, "")
                                            } else {
                                                val paramId = paramList!![requireView().sprParams.selectedItemPosition - 1].id
                                                listener?.onPlace(serviceId, phone, amount, "", params, paramId, "")
                                            }
                                        }
                                    } else {
                                        // 0 is sent as the parameter id when the service has no
                                        // parameters.
                                        listener?.onPlace(serviceId, phone, amount, "", params, 0, "")
                                    }
                                }
                            }
                        }
                        serviceList!!.size > 1 -> {
                            // The spinner position is shifted past the placeholder; position 3
                            // selects serviceList[2].
                            val serviceId = serviceList!![requireView().sprService.selectedItemPosition - 1].id
                            when {
                                serviceList!![requireView().sprService.selectedItemPosition - 1].minPayLimit > clearText(amount).toInt() -> {
                                    requireView().etAmount.error = getRString(R.string.minPaymentLimit) + serviceList!![requireView().sprService.selectedItemPosition - 1].minPayLimit + " " + getRString(R.string.sum)
                                }
                                serviceList!![requireView().sprService.selectedItemPosition - 1].maxPayLimit < clearText(amount).toInt() -> {
                                    requireView().etAmount.error = getRString(R.string.maxPaymentLimit) + serviceList!![requireView().sprService.selectedItemPosition - 1].maxPayLimit + " " + getRString(R.string.sum)
                                }
                                else -> {
                                    if (paramList != null && paramList!!.isNotEmpty()) {
                                        // Unlike the single-service branch, the placeholder is
                                        // only rejected when there are several parameters, because
                                        // a lone parameter has its spinner hidden.
                                        if (paramList!!.size > 1 && requireView().sprParams.selectedItemPosition == 0) {
                                            showError(getRString(R.string.error_params_not_selected))
                                            return@setOnClickListener
                                        } else {
                                            if (paramList!!.size == 1) {
                                                val paramId = paramList!![0].id
                                                listener?.onPlace(serviceId, phone, amount, "", params, paramId, "")
                                            } else {
                                                val paramId = paramList!![requireView().sprParams.selectedItemPosition - 1].id
                                                listener?.onPlace(serviceId, phone, amount, "", params, paramId, "")
                                            }
                                        }
                                    } else {
                                        listener?.onPlace(serviceId, phone, amount, "", params, 0, "")
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Reached when serviceList is null or empty.
                    showError(getRString(R.string.error_have_not_service))
                }
            }
        }
    }

    private fun setView() {
        animBounce = AnimationUtils.loadAnimation(activity, R.anim.bounce)
        requireView().tvError.animation = animBounce
        serviceSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item)
        serviceSprAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().sprService.adapter = serviceSprAdapter
        paramSprAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item)
        paramSprAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().sprParams.adapter = paramSprAdapter
        // Choosing the placeholder disables the amount field and the button and clears the
        // parameters. Choosing a real service requests its parameters and enables input.
        requireView().sprService.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != 0) {
                    listener?.getParam(serviceList!![position - 1].id)
                    // Passes 1 and maxPayLimit + 1 as bounds; for example, a maxPayLimit of 500000
                    // gives 1 and 500001.
                    requireView().etAmount.filters = arrayOf(InputFilterMinMax(1, serviceList!![position - 1].maxPayLimit.toInt() + 1))
                    requireView().btnInvoice.isEnabled = true
                    requireView().etAmount.isEnabled = true
                } else {
                    requireView().btnInvoice.isEnabled = false
                    requireView().etAmount.isEnabled = false
                    // An empty list takes the isEmpty branch of setServiceParams, which hides
                    // llParams.
                    setServiceParams(ArrayList())
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Applies the chosen parameter's hint and input type. The placeholder changes nothing, so
        // the previous settings stay.
        requireView().sprParams.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when {
                    position != 0 -> {
                        if (paramList != null) {
                            setSelectedParam(paramList!![position - 1])
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Rebuilds the service spinner with the placeholder first, then sets visibility and enabled
     * state from the list size.
     */
    private fun setServiceList(list: List<Service>) {
        serviceList = list
        serviceSprAdapter?.clear()
        // Clears any error left from an earlier call.
        requireView().tvError.visibility = View.GONE
        serviceSprAdapter?.add(resources.getString(R.string.choose_service))
        list.forEach {
            serviceSprAdapter?.add(it.serviceShortName)
        }
        serviceSprAdapter?.notifyDataSetChanged()
        when {
            // With several services the user must choose one, so amount and button stay disabled
            // until the spinner listener enables them.
            list.size > 1 -> {
                requireView().llService.visibility = View.VISIBLE
                requireView().etAmount.isEnabled = false
                requireView().btnInvoice.isEnabled = false
            }
            // With one service the spinner is hidden and its parameters are requested at once.
            list.size == 1 -> {
                listener?.getParam(list[0].id)
                requireView().llService.visibility = View.GONE
                requireView().etAmount.filters = arrayOf(InputFilterMinMax(1, list[0].maxPayLimit.toInt() + 1))
                requireView().etAmount.isEnabled = true
                requireView().btnInvoice.isEnabled = true
            }
            else -> {
                showError(resources.getString(R.string.error_have_not_service))
                requireView().llService.visibility = View.GONE
                requireView().btnInvoice.isEnabled = false
            }
        }
    }

    /**
     * Always puts the placeholder at row 0. A null list leaves the visibility of the parameter
     * views unchanged.
     */
    fun setServiceParams(params: List<ServiceParam>?) {
        paramList = params
        paramSprAdapter?.clear()
        paramSprAdapter?.add(resources.getString(R.string.service_params))
        if (params != null) {
            when {
                params.isEmpty() -> {
                    requireView().llParams.visibility = View.GONE
                }
                // A single parameter needs no choice, so its spinner row is hidden and its hint
                // and type are applied directly.
                params.size == 1 -> {
                    requireView().llParams.visibility = View.VISIBLE
                    requireView().rlParams.visibility = View.GONE
                    setSelectedParam(params[0])
                }
                else -> {
                    requireView().rlParams.visibility = View.VISIBLE
                    requireView().llParams.visibility = View.VISIBLE
                    // Titles follow the placeholder, so spinner position p maps to params[p - 1].
                    params.forEach {
                        paramSprAdapter?.add(it.webTitle)
                    }
                    paramSprAdapter?.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Sets the value field's hint. inputType 1 gives numeric input and 2 gives text; any other
     * value keeps the current type.
     */
    fun setSelectedParam(param: ServiceParam) {
        requireView().etParams.hint = param.webHint
        when {
            param.inputType == 1 -> {
                requireView().etParams.inputType = InputType.TYPE_CLASS_NUMBER
            }
            param.inputType == 2 -> {
                requireView().etParams.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    /**
     * Shows the message and replays the bounce animation each time, even when the text is
     * unchanged.
     */
    fun showError(text: String?) {
        requireView().tvError.text = text
        requireView().tvError.visibility = View.VISIBLE
        requireView().tvError.startAnimation(animBounce)
    }

    companion object {

        /**
         * Stores the list under the "Services" key that onViewCreated reads back.
         */
        fun newInstance(list: ArrayList<Service>) =
            PlaceInvoiceDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("Services", list)
                }
            }
    }
}
