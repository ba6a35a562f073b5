package com.fenvozo.auth.ui.email

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.WebViewActionHandler
import com.fenvozo.auth.ui.WebViewBackHandler
import com.fenvozo.auth.ui.databinding.StoveAuthUiCommonWebViewBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * A web page with a title bar (find password and the other pages AuthUI.startWebView opens). The
 * title shows the page's address; back walks the page history before it closes the screen.
 */
class WebViewFragment : Fragment(), FragmentBackListener {

    val tagName = "WebViewFragment"
    private lateinit var attachedContext: Context

    var transactionId: String = ""
    var url: String = ""
    var headers: Map<String, String> = emptyMap()
    var listener: ((Result, Map<String, String>) -> Unit)? = null
    var binding: StoveAuthUiCommonWebViewBinding? = null

    private var progressVisibility = View.VISIBLE
    private var viewLogged = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        val webView = binding?.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        Logger.trace(LogLevel.DEBUG, tagName, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        listener?.invoke(Result.canceledResult, emptyMap())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoveAuthUiCommonWebViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Stops loading and detaches the web view before blanking and destroying it.
     */
    override fun onDestroyView() {
        binding?.webView?.run {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            loadUrl("about:blank")
            destroy()
        }
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressVisibility(progressVisibility)

        // Shown once the page has a history to go back through.
        binding?.backButton?.visibility = View.INVISIBLE
        binding?.backButton?.setOnClickListener { onBackPressed() }
        binding?.closeButton?.setOnClickListener {
            Logger.trace(LogLevel.DEBUG, tagName, logTagList(LogTag.CLICK, LogTag.CANCEL))
            popBackStack()
            listener?.invoke(Result.canceledResult, emptyMap())
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tagName, logTagList(LogTag.VIEW), mapOf("transaction_id" to transactionId, "url" to url))
        }

        val webView = binding!!.webView
        webView.settings.run {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        webView.webViewClient = WebViewFragmentWebViewClient(this)
        // The page calls into the app through this name.
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = WebViewActionHandler(this, webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        webView.loadUrl(url, headers)

        stoveBackPressed(this, WebViewBackHandler(this))
    }

    /**
     * The progress indicator sits below the title bar, so the title stays readable while loading.
     */
    fun setProgressVisibility(visibility: Int) {
        progressVisibility = visibility
        binding?.progress?.root?.visibility = visibility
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

    /**
     * Web pages stay in the web view; any other scheme is handed to the app that opens it.
     */
    fun handleShouldOverrideUrlLoading(url: Uri): Boolean {
        val scheme = url.scheme ?: return false
        if (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) {
            return false
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url))
        } catch (e: ActivityNotFoundException) {
            Logger.trace(LogLevel.ERROR, "$tagName.handleShouldOverrideUrlLoading", logTagList(LogTag.WEBVIEW), mapOf("url" to url.toString()), e)
        }
        return true
    }

    fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }
}
