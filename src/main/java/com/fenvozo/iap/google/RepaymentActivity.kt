package com.fenvozo.iap.google

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.Utils
import com.fenvozo.iap.google.databinding.StoveIapGoogleRepaymentBinding
import com.fenvozo.iap.internal.IAP
import com.fenvozo.iap.internal.JavaScriptInterface
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * The repayment web screen that handleVoidedPurchases opens: the page at the constant eshop_url
 * lists the voided purchases and pays them again through the JavaScript bridge _StoveJSBridge,
 * using the Google store instance set in Google.iap.
 */
internal class RepaymentActivity : Activity() {
    internal var binding: StoveIapGoogleRepaymentBinding? = null

    /**
     * Products fetched for the page, keyed by product identifier.
     */
    internal val productJson = JSONObject()

    /**
     * The page's callback id of the purchase in progress; the purchase listener answers it.
     */
    internal var pendingPurchaseId = ""

    private val purchaseHandler = RepaymentPurchaseHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = StoveIapGoogleRepaymentBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        Google.iap?.addListener(purchaseHandler)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.addJavascriptInterface(JavaScriptInterface(applicationContext, ::onJavaScriptAction), JavaScriptInterface.InterfaceName)
        binding.webView.loadUrl(Constants.get(IAP.EShopUrlKey, ""))
    }

    override fun onDestroy() {
        Google.iap?.removeListener(purchaseHandler)
        binding = null
        super.onDestroy()
    }

    /**
     * Back closes the screen as the page's close does, so the game is answered.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        CanceledResultCallback(emptyMap()).invoke()
        finish()
    }

    /**
     * Runs on the UI thread (JavaScriptActionTask). The value actions come with the script that
     * answers the page; the others with the page's arguments.
     */
    private fun onJavaScriptAction(action: String, param: String?, callbackId: String?) {
        val callbackName = "$callbackId"
        when (action) {
            JavaScriptInterface.GetValue, JavaScriptInterface.GetVersion, JavaScriptInterface.GetDeviceInfo,
            JavaScriptInterface.GetStoveValue, JavaScriptInterface.GetAllStoveValue -> {
                param?.let { binding?.webView?.loadUrl(it) }
            }
            JavaScriptInterface.GetProducts -> {
                Google.iap?.fetchProducts(ProductsLoadedHandler(this, callbackName))
            }
            JavaScriptInterface.StartPurchase -> {
                startPurchase(param, callbackName)
            }
            JavaScriptInterface.GetVoidedPurchases -> {
                Google.iap?.fetchVoidedPurchases(VoidedPurchasesHandler(this, callbackName))
            }
            JavaScriptInterface.CloseWebView -> {
                CanceledResultCallback(toMap(param)).invoke()
                finish()
            }
            JavaScriptInterface.CustomerSupport -> {
                CanceledSupportCallback.invoke()
                finish()
            }
            JavaScriptInterface.AddLogEvent -> {
                val json = toJSONObject(param)
                Log.add(applicationContext, LogEvent(json.optString("event_name"), extra = json.optJSONObject("action_param") ?: JSONObject()))
            }
        }
    }

    /**
     * The page names the product by its platform product id ({"product_id": ...}); it must be one
     * of the products fetched for the page.
     */
    private fun startPurchase(param: String?, callbackName: String) {
        val productId = toJSONObject(param).optString("product_id")
        val product = productJson.keys().asSequence()
            .mapNotNull { productJson.optJSONObject(it)?.let { json -> Product.from(json.toString()) } }
            .firstOrNull { it.stoveProductId == productId }
        val retryErrorHandler = RetryErrorHandler(this, callbackName)
        val google = Google.iap
        if (product == null || google == null) {
            retryErrorHandler(Result("com.fenvozo.iap", 40004, "InvalidProduct"))
            return
        }
        pendingPurchaseId = callbackName
        showProgress(View.VISIBLE, false)
        google.startPurchase(this, product, retryErrorHandler)
    }

    internal fun javascriptCallback(callbackName: String, callbackData: String, error: String?) {
        ThreadHelper.runOnUiThread(LoadJavascriptCallback(this, callbackName, callbackData, error.toString()))
    }

    /**
     * Shows or hides the progress over the page; the page takes touches only when [touchable].
     */
    internal fun showProgress(visibility: Int, touchable: Boolean) {
        binding?.progress?.root?.visibility = visibility
        binding?.webView?.isEnabled = touchable
    }

    /**
     * An error dialog with the message and the code; [callback] runs when it is closed.
     */
    internal fun showError(activity: Activity, errorCode: Int, message: String, callback: (() -> Unit)?) {
        if (activity.isFinishing) {
            callback?.invoke()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage("$message ($errorCode)")
            .setCancelable(false)
            .setPositiveButton(Utils.getString(activity, "stove_iap_confirm")) { _, _ -> callback?.invoke() }
            .show()
    }

    private fun toJSONObject(param: String?): JSONObject = try {
        JSONObject(param ?: "{}")
    } catch (e: JSONException) {
        JSONObject()
    }

    private fun toMap(param: String?): Map<String, String> {
        val json = toJSONObject(param)
        return json.keys().asSequence().associateWith { json.optString(it) }
    }
}
