package com.fenvozo.auth.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.databinding.StoveAuthUiVtcoWebViewBinding
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

/**
 * A page in a web view (account switch, withdrawal, identity verification, devices, terms, captcha
 * and the titled page of AuthUI.startWebView): the view and its rebuild on rotation, the web view's
 * set-up and teardown, the progress spinner, the close button and back. Each page gives its layout,
 * address, client, bridge and back action, and what back and close report.
 */
abstract class WebPageFragment(internal val logTag: String) : Fragment(), FragmentBackListener {

    internal lateinit var attachedContext: Context

    /**
     * The views of the page's layout, as its binding names them.
     */
    protected class PageViews(val root: View, val webView: WebView, val closeButton: View, val progress: View)

    private var views: PageViews? = null
    // Kept on the fragment so a rebuilt view shows the spinner of a page still loading.
    internal var progressVisibility = View.VISIBLE
    private var viewLogged = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, "backPressed"))
        popBackStack()
        reportBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = inflateViews(inflater, container)
        this.views = views
        return views.root
    }

    /**
     * Stops loading and detaches the web view before blanking and destroying it.
     */
    override fun onDestroyView() {
        views?.webView?.run {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            loadUrl("about:blank")
            destroy()
        }
        views = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressVisibility(progressVisibility)
        views?.closeButton?.setOnClickListener {
            Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, LogTag.CANCEL))
            popBackStack()
            reportClose()
        }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW), viewLogData())
        }

        val webView = views!!.webView
        webView.settings.run {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        webView.webViewClient = createWebViewClient()
        // The page calls into the app through this name.
        webView.addJavascriptInterface(
            JavaScriptInterface(requireActivity(), listener = createBridge(webView)),
            JavaScriptInterface.INTERFACE_NAME
        )
        loadPage(webView)

        stoveBackPressed(this, createBackAction())
    }

    /**
     * The account pages' layout (stove_auth_ui_vtco_web_view), set to the current orientation.
     */
    protected open fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): PageViews =
        StoveAuthUiVtcoWebViewBinding.inflate(inflater, container, false).run {
            setOrientation(currentOrientation())
            PageViews(root, webView, closeButton, progress.root)
        }

    protected fun currentOrientation(): Int =
        context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT

    // What the view event is logged with the first time the page is shown.
    protected open fun viewLogData(): Map<String, Any?> = mapOf()

    /**
     * Shows the spinner while a page loads.
     */
    protected open fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger.trace(LogLevel.DEBUG, "$logTag.onPageStarted", logTagList(LogTag.WEBVIEW), mapOf("url" to url))
            setProgressVisibility(View.VISIBLE)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger.trace(LogLevel.DEBUG, "$logTag.onPageFinished", logTagList(LogTag.WEBVIEW), mapOf("url" to url))
            setProgressVisibility(View.GONE)
        }
    }

    // The page's calls, (action, data).
    protected abstract fun createBridge(webView: WebView): (String, String?) -> Unit

    protected abstract fun createBackAction(): () -> Unit

    protected abstract fun loadPage(webView: WebView)

    // Tells the listener the page was left with back; close reports the same unless overridden.
    protected abstract fun reportBack()

    protected open fun reportClose() = reportBack()

    /**
     * Loads path under accounts_gateway_url with service_id and lang, then the page's own
     * parameters; the account's token goes along as the Authorization header.
     */
    protected fun loadAccountPage(webView: WebView, path: String, parameters: Uri.Builder.() -> Unit = {}) {
        val headers = Auth.accessToken?.let { mapOf(it.tokenHeader) } ?: emptyMap()
        val url = Uri.parse(Constants.get("accounts_gateway_url", "https://accounts.gateway.example")).buildUpon()
            .appendPath(path)
            .appendQueryParameter("service_id", Constants.get("service_id", ""))
            .appendQueryParameter("lang", Localization.getLanguageString(attachedContext))
            .apply(parameters)
            .build()
            .toString()
        webView.loadUrl(url, headers)
    }

    fun setProgressVisibility(visibility: Int) {
        progressVisibility = visibility
        views?.progress?.visibility = visibility
    }

    fun logEvent(eventName: String, actionParam: JSONObject) {
        // Dropped once detached.
        val context = context ?: return
        Log.add(context, LogEvent(eventName, parameters = actionParam))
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
            Logger.trace(LogLevel.ERROR, "$logTag.handleShouldOverrideUrlLoading", logTagList(LogTag.WEBVIEW), mapOf("url" to url.toString()), e)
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
