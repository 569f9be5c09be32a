package uz.click.merchant.clickmerchant.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import uz.click.merchant.clickmerchant.App
import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.data.local.models.User

/**
 * Static helpers shared by the screens, presenters and the Java classes (Preferences, Const,
 * AuthenticationInterceptor), which reach them as plain static members.
 */
object Functions {

    /**
     * Digit groups of the registration fields. Their sums are the digit counts FirstFragment
     * checks after clearText: 12 for the phone (998 and the 9-digit number), 9 for the INN and 20
     * for the account number. For example "998901234567" shows as "998 90 123 45 67".
     */
    private val PHONE_GROUPS = intArrayOf(3, 2, 3, 2, 2)
    private val INN_GROUPS = intArrayOf(3, 3, 3)
    private val ACCNO_GROUPS = intArrayOf(4, 4, 4, 4, 4)

    /**
     * Side of the square QR bitmap, in pixels.
     */
    private const val QR_SIZE = 512

    private val userAdapter: JsonAdapter<User> by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(User::class.java)
    }

    /**
     * Shared instances: they keep no state of their own, so one watcher can serve several fields.
     */
    @JvmField
    val EditTelephoneCodeWatcher: TextWatcher = GroupingWatcher(PHONE_GROUPS)

    @JvmField
    val EditInnNumberWatcher: TextWatcher = GroupingWatcher(INN_GROUPS)

    @JvmField
    val EditAccnoWatcher: TextWatcher = GroupingWatcher(ACCNO_GROUPS)

    /**
     * The empty string Preferences reads when no user was saved throws EOFException, an
     * IOException, which Preferences turns into a null user.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun toUser(json: String): User? = userAdapter.fromJson(json)

    @JvmStatic
    fun toJson(user: User): String = userAdapter.toJson(user)

    /**
     * Reads the string through the application context, so it comes in the language that context
     * was created with.
     */
    @JvmStatic
    fun getRString(resId: Int): String = App.getContext()!!.getString(resId)

    /**
     * Lowercase hex of the SHA-1 digest of the UTF-8 bytes.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun SHA1(text: String): String =
        toHex(MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8)))

    /**
     * Lowercase hex of the MD5 digest of the UTF-8 bytes.
     */
    @JvmStatic
    fun MD5(text: String): String =
        toHex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /**
     * Keeps only the ASCII digits, so "+998 90 123-45-67" gives "998901234567".
     */
    @JvmStatic
    fun clearText(text: String): String = text.filter { it in '0'..'9' }

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus. A
     * null activity does nothing.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * True when the active network is connected.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnectingToInternet(): Boolean {
        val cm = App.getContext()!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * The first IPv4 address of the device that is not a loopback address, in interface order, or
     * null if there is none.
     */
    @JvmStatic
    @Throws(SocketException::class)
    fun getLocalIpAddress(): String? {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
        for (networkInterface in interfaces) {
            for (address in networkInterface.inetAddresses) {
                if (!address.isLoopbackAddress && address is Inet4Address) {
                    return address.hostAddress
                }
            }
        }
        return null
    }

    /**
     * Manufacturer and model, for example "samsung SM-A505F". The manufacturer is not repeated
     * when the model already starts with it.
     */
    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
    }

    /**
     * A black-on-white QR code of the payment link for the service: Const.QR_LINK followed
     * directly by the id.
     */
    @JvmStatic
    @Throws(WriterException::class)
    fun generateQRCODE(serviceId: Int): Bitmap {
        val matrix = QRCodeWriter().encode(Const.QR_LINK + serviceId, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * The USSD request for the service: its id between "*" and "#", for example "*1234#".
     */
    @JvmStatic
    fun generateUSSD(serviceId: Int): String = "*$serviceId#"

    /**
     * A dialog with the title, the message and an OK button that closes it. A null context shows
     * nothing.
     */
    @JvmStatic
    fun showError(context: Context?, title: String, message: String) {
        if (context == null) return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The digits of the phone grouped as EditTelephoneCodeWatcher shows them; null gives "".
     */
    @JvmStatic
    fun phoneFormat(phone: String?): String = group(clearText(phone ?: ""), PHONE_GROUPS)

    /**
     * The digits of the INN grouped as EditInnNumberWatcher shows them; null gives "".
     */
    @JvmStatic
    fun formatInn(inn: String?): String = group(clearText(inn ?: ""), INN_GROUPS)

    /**
     * The digits of the account number grouped as EditAccnoWatcher shows them; null gives "".
     */
    @JvmStatic
    fun formatAccno(accno: String?): String = group(clearText(accno ?: ""), ACCNO_GROUPS)

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Splits the digits into the given groups joined by single spaces. Digits past the last group
     * are dropped, and no space follows the last digit, so "99890" gives "998 90".
     */
    private fun group(digits: String, groups: IntArray): String {
        val out = StringBuilder()
        var start = 0
        for (size in groups) {
            if (start >= digits.length) break
            val end = minOf(start + size, digits.length)
            if (out.isNotEmpty()) out.append(' ')
            out.append(digits, start, end)
            start = end
        }
        return out.toString()
    }

    /**
     * Rewrites the field as its digits in groups while the user types. Replacing the text calls
     * the watcher again; the text is then already in form and is left alone.
     */
    private class GroupingWatcher(private val groups: IntArray) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val formatted = group(clearText(s.toString()), groups)
            if (formatted != s.toString()) {
                s.replace(0, s.length, formatted)
            }
        }
    }
}
