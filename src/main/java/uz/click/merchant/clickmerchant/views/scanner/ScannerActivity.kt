/*
 * Full-screen barcode scanner that returns the first decoded text to its caller. The scanner view
 * is created in onCreate, and the camera runs only between onResume and onPause. handleResult puts
 * the text into the result intent and finishes the activity.
 */
package uz.click.merchant.clickmerchant.views.scanner

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.google.zxing.Result

import me.dm7.barcodescanner.zxing.ZXingScannerView

import uz.click.merchant.clickmerchant.R
import uz.click.merchant.clickmerchant.config.base.BaseActivity

class ScannerActivity : BaseActivity(), ZXingScannerView.ResultHandler {

    private var mScannerView: ZXingScannerView? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_scanner)
        val contentFrame = findViewById<ViewGroup>(R.id.content_frame)
        mScannerView = ZXingScannerView(this)
        contentFrame.addView(mScannerView);
    }

    override fun onResume() {
        super.onResume()
        mScannerView?.setResultHandler(this)
        mScannerView?.startCamera()
    }

    override fun onPause() {
        super.onPause()
        mScannerView?.stopCamera()
    }

    override fun handleResult(rawResult: Result) {
        try {
            val resultIntent = Intent()
            resultIntent.putExtra("click_pass", rawResult.text)
            // Returns result code 100 rather than RESULT_OK, with the text stored under
            // "click_pass", so the caller must check for these exact values.
            setResult(100, resultIntent)
            finish()

        } catch (e: Exception) {
            // If building the result throws, the screen keeps scanning instead of closing.
            mScannerView?.resumeCameraPreview(this)
        }

    }
}
