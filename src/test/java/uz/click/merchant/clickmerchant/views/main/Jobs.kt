package uz.click.merchant.clickmerchant.views.main

import android.view.View
import android.widget.*
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.*
import okhttp3.*
import org.json.JSONObject
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.StandIn
import uz.click.merchant.clickmerchant.views.login.AppScreens

/** Base of the reports and invoices tests: the main screen as a user drives it, and the world around it. */
abstract class Jobs {

    /** The main screen once its root screen has shown the user's services (loading complete). */
    fun loaded(main: MainScreenActivity): MainScreenActivity {
        StandIn.idleUntil { main.root()?.view?.findViewById<RecyclerView>(R.id.rvServiceList)?.adapter?.itemCount ?: 0 > 0 }
        return main
    }

    fun signedIn(user: String, password: String) = loaded(StandIn.signIn(user, password))

    fun MainScreenActivity.root(): Fragment? = supportFragmentManager.findFragmentById(R.id.flContainer)

    /** Taps a drawer item. */
    fun MainScreenActivity.drawer(item: Int) = AppScreens.drawer(this, item)

    /** The screen opened from the drawer or a list, once its view exists. */
    inline fun <reified T : Fragment> MainScreenActivity.menuScreen(): T {
        StandIn.idleUntil { (supportFragmentManager.findFragmentById(R.id.flMenuItemsContainer) as? T)?.view != null }
        return supportFragmentManager.findFragmentById(R.id.flMenuItemsContainer) as T
    }

    /** The dialog shown under [tag], once its view exists. */
    inline fun <reified T : DialogFragment> shown(fm: FragmentManager, tag: String): T {
        StandIn.idleUntil { (fm.findFragmentByTag(tag) as? T)?.view != null }
        return fm.findFragmentByTag(tag) as T
    }

    /** The laid-out row at [position], scrolled into view. */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        StandIn.idleUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
    fun Fragment.text(id: Int) = requireView().text(id)
    fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

    /** Chooses the entry [name] in a spinner, as a user does. */
    fun Spinner.pick(name: String) {
        StandIn.idleUntil { (0 until count).any { getItemAtPosition(it) == name } }
        setSelection((0 until count).first { getItemAtPosition(it) == name }, false)
    }

    /** A customer pays [amount] to a service by scan-to-pay on the stand-in; returns the payment's id. */
    fun pay(merchant: Int, service: Int, secret: String, amount: Int): Int {
        val time = System.currentTimeMillis() / 1000
        val sign = MessageDigest.getInstance("SHA-1").digest("$time$secret".toByteArray()).joinToString("") { "%02x".format(it) }
        val c = URL(StandIn.server.restUrl() + "v2/merchant/click_pass/payment").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Auth", "$merchant:$sign:$time")
        c.outputStream.use { it.write("""{"service_id":$service,"otp_data":"${UUID.randomUUID()}","amount":$amount}""".toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText()).getInt("payment_id")
    }

    /** Another device signs in as [user] and makes one call; returns the reply's first row. */
    fun elsewhere(user: String, password: String, method: String, params: JSONObject, key: String = "session_key"): JSONObject {
        val replies = LinkedBlockingQueue<String>()
        val ws = OkHttpClient().newWebSocket(Request.Builder().url(StandIn.server.socketUrl()).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) = replies.put(text)
        })
        fun call(m: String, p: JSONObject) = JSONObject(ws.send(JSONObject().put("method", m).put("parameters", p).toString())
                .let { replies.poll(10, TimeUnit.SECONDS) }).getJSONArray("data").getJSONArray(0).getJSONObject(0)
        val session = call("api.login", JSONObject().put("login", user).put("auth_pass", password).put("auth_ip", "127.0.0.1")).getString("seskey")
        return call(method, params.put(key, session)).also { ws.close(1000, null) }
    }
}
