package com.fenvozo.auth.ui.captcha

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvozo.auth.ui.BackPressAction
import com.fenvozo.auth.ui.CaptchaWebMessageHandler
import com.fenvozo.auth.ui.WebPageFragment
import com.fenvozo.auth.ui.databinding.StoveAuthUiCaptchaWebBinding
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Shows the captcha page for siteKey. The page answers through the bridge: captchaValidated hands
 * its token to the listener as a success, closeWebview reports a cancel.
 */
class CaptchaWebFragment : WebPageFragment("CaptchaWebFragment") {

    internal val logPrefix get() = logTag

    // Set as a property (AuthUIActivity) or through the setters (CaptchaUI).
    @set:JvmName("assignSiteKey")
    var siteKey: String = ""

    @set:JvmName("assignListener")
    var listener: ((Result, String?) -> Unit)? = null

    // CaptchaWebViewClient shows and hides the spinner through it.
    var binding: StoveAuthUiCaptchaWebBinding? = null

    fun setSiteKey(siteKey: String) {
        this.siteKey = siteKey
    }

    fun setListener(listener: ((Result, String?) -> Unit)?) {
        this.listener = listener
    }

    override fun reportBack() {
        listener?.invoke(Result.canceledResult, null)
    }

    // The captcha layout has no orientation variants.
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): PageViews {
        val binding = StoveAuthUiCaptchaWebBinding.inflate(inflater, container, false)
        this.binding = binding
        return PageViews(binding.root, binding.webView, binding.closeButton, binding.progress.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun viewLogData(): Map<String, Any?> = mapOf("site_key" to siteKey)

    override fun createWebViewClient(): WebViewClient = CaptchaWebViewClient(this)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = CaptchaWebMessageHandler(this, webView)

    override fun createBackAction(): () -> Unit = BackPressAction(this)

    // The captcha needs no token.
    override fun loadPage(webView: WebView) {
        webView.loadUrl(captchaUrl())
    }

    /**
     * For example ".../captcha?site_key=K&lang=en".
     */
    private fun captchaUrl(): String =
        Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath("captcha")
            .appendQueryParameter("site_key", siteKey)
            .appendQueryParameter("lang", Localization.getLanguageString(attachedContext))
            .build()
            .toString()

    fun addLogEvent(eventName: String, actionParam: JSONObject) = logEvent(eventName, actionParam)
}
