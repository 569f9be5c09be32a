/*
 * Final registration screen: it shows success or failure with a bouncing icon, and then either
 * closes the flow or offers a number to dial. The bounce animation is loaded once in onViewCreated
 * and replayed by each setRegisterResult call. Next finishes the host activity, and the phone link
 * opens the dialer.
 */
package uz.click.merchant.clickmerchant.views.reg.third

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import kotlinx.android.synthetic.main.fragment_third.*

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseFragment
import uz.click.merchant.clickmerchant.utils.Functions

class ThirdFragment : BaseFragment() {

    lateinit var animBounce: Animation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_third, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animBounce = AnimationUtils.loadAnimation(activity, R.anim.bounce)
        btnNext.setOnClickListener {
            closeRegistration()
        }

        tvMakePhone.setOnClickListener {
            makePhoneCall()
        }
    }

    /**
     * Closes the whole host activity rather than only removing this fragment; when the fragment is
     * detached, activity is null and nothing happens.
     */
    private fun closeRegistration() {
        activity?.finish()
    }

    // 0 = registration succeeded, 2 = registration failed
    fun setRegisterResult(registerResult: Int) {
        // Any value other than 0 or 2 changes no views, but the icon still bounces with whatever
        // image it last showed.
        when (registerResult) {
            0 -> {
                ivSuccess.setImageResource(R.drawable.success_logo)
                tvInfo.text = Functions.getRString(R.string.register_succes)
                tvMakePhone.visibility = View.GONE
            }
            2 -> {
                ivSuccess.setImageResource(R.drawable.error_logo)
                tvInfo.text = Functions.getRString(R.string.register_error)
                tvMakePhone.visibility = View.VISIBLE
            }
        }
        // animBounce is loaded in onViewCreated.
        ivSuccess.startAnimation(animBounce)
    }

    private fun makePhoneCall() {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user must still
        // place the call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:+998000000000")
        startActivity(intent)
    }

}
