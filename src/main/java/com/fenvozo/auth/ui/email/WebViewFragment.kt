package com.fenvozo.auth.ui.email

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvozo.auth.ui.WebPageFragment
import com.fenvozo.auth.ui.WebViewActionHandler
import com.fenvozo.auth.ui.WebViewBackHandler
import com.fenvozo.auth.ui.databinding.StoveAuthUiCommonWebViewBinding
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * A web page with a title bar (find password and the other pages AuthUI.startWebView opens). The
 * title shows the page's address; back walks the page history before it closes the screen.
 */
class WebViewFragment : WebPageFragment("WebViewFragment") {

    val tagName get() = logTag

    var transactionId: String = ""
    var url: String = ""
    var headers: Map<String, String> = emptyMap()
    var listener: ((Result, Map<String, String>) -> Unit)? = null
    var binding: StoveAuthUiCommonWebViewBinding? = null

    override fun onBackPressed() {
        val webView = binding?.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun reportBack() {
        listener?.invoke(Result.canceledResult, emptyMap())
    }

    /**
     * The progress indicator sits below the title bar, so the title stays readable while loading.
     */
    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): PageViews {
        val binding = StoveAuthUiCommonWebViewBinding.inflate(inflater, container, false)
        this.binding = binding
        // Shown once the page has a history to go back through.
        binding.backButton.visibility = View.INVISIBLE
        binding.backButton.setOnClickListener { onBackPressed() }
        return PageViews(binding.root, binding.webView, binding.closeButton, binding.progress.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun viewLogData(): Map<String, Any?> = mapOf("transaction_id" to transactionId, "url" to url)

    override fun createWebViewClient(): WebViewClient = WebViewFragmentWebViewClient(this)

    override fun createBridge(webView: WebView): (String, String?) -> Unit = WebViewActionHandler(this, webView)

    override fun createBackAction(): () -> Unit = WebViewBackHandler(this)

    override fun loadPage(webView: WebView) {
        webView.loadUrl(url, headers)
    }

    fun handleOnPageFinished(view: WebView) {
        binding?.backButton?.visibility = if (view.canGoBack()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Records which page the transaction ended on, for example the find-password page's answer.
     */
    fun addLogEvent(transactionId: String, endUrl: String?) {
        val context = context ?: return
        val params = JSONObject().apply {
            putIgnoreException("transaction_id", transactionId)
            putIgnoreException("url", url)
            putIgnoreException("end_url", endUrl)
        }
        Log.add(context, LogEvent("view.webview", parameters = params))
    }
}
