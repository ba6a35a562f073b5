package com.fenvozo.auth.ui.termsofservice

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.TermsOfServiceBackAction
import com.fenvozo.auth.ui.TermsOfServiceBridge
import com.fenvozo.auth.ui.WebPageFragment
import com.fenvozo.auth.ui.databinding.StoveAuthUiTermsOfServiceBinding
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

/**
 * The terms page built by TermsOfServiceUI. The page sends the terms with their agreed flags
 * (sendResultTermsInfo), which reach the listener as a success; closing reports a cancel.
 */
class TermsOfServiceFragment : WebPageFragment("TermsOfServiceFragment") {

    var url: String? = null
    var providerCode: String? = null
    var listener: ((Result, List<TermsOfServiceData>) -> Unit)? = null

    override fun reportBack() {
        listener?.invoke(Result.canceledResult, emptyList())
    }

    // The terms layout has no orientation variants.
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): PageViews =
        StoveAuthUiTermsOfServiceBinding.inflate(inflater, container, false).run {
            PageViews(root, webView, closeButton, progress.root)
        }

    override fun viewLogData(): Map<String, Any?> = mapOf("url" to url, "provider_code" to providerCode)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = TermsOfServiceBridge(this, webView)

    override fun createBackAction(): () -> Unit = TermsOfServiceBackAction(this)

    // The terms address is built by TermsOfServiceUI and needs no token.
    override fun loadPage(webView: WebView) {
        url?.let { webView.loadUrl(it) }
    }

    /**
     * Reads the page's terms in TermsOfServiceData's JSON form; an item without a sequence is
     * skipped.
     */
    fun parseTermsOfServiceDataList(jsonArray: JSONArray): List<TermsOfServiceData> =
        (0 until jsonArray.length()).mapNotNull { index ->
            jsonArray.optJSONObject(index)?.let { TermsOfServiceData.from(it) }
        }

    fun addLogEvent(eventName: String, actionParam: JSONObject) = logEvent(eventName, actionParam)
}
