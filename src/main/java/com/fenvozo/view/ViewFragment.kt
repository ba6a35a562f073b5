/*
 * Hosts a WebView in one of two layouts, full or popup, chosen from config.displayType when the
 * view is created. A caller sets config, url, headers, cookies and closeListener first.
 * onViewCreated then wires the JavaScript bridge, a chrome client for fullscreen video and file
 * picking, and a page client that drives the toolbar buttons and routes URLs. After that it either
 * writes the cookies and loads url, or restores savedState. Lifecycle callbacks pause, resume and
 * finally tear down the WebView, and the close buttons and back presses report out through
 * closeListener.
 */
package com.fenvozo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.util.Utils
import com.fenvozo.view.databinding.StoveViewFragmentFullBinding
import com.fenvozo.view.databinding.StoveViewFragmentPopupBinding

import java.net.URISyntaxException

import org.json.JSONObject

/**
 * url, headers and cookies are read only in onViewCreated, and config first in onCreateView, so
 * changes made after the view exists do not reach the page already shown.
 */
class ViewFragment : Fragment() {
    companion object {
        var userAction: Map<String, String> = mapOf()
    }

    /**
     * Gives the simple class name, which prefixes every trace label written here, such as
     * "ViewFragment.onPageStarted".
     */
    internal val logPrefix = ViewFragment::class.java.simpleName

    var config: ViewConfiguration = ViewConfiguration()

    /**
     * Loaded only when savedState is empty; its host also decides where cookies are written.
     */
    var url: String = ""

    /**
     * Passed only to the first loadUrl in onViewCreated, so links followed later do not carry
     * these headers.
     */
    var headers: Map<String, String> = mapOf()

    /**
     * Each entry is written as "name=value" for the host of url before the first load; they are
     * skipped when url has no host.
     */
    var cookies: Map<String, String> = mapOf()

    /**
     * When non-empty, onViewCreated restores from it instead of loading url, so headers and
     * cookies are not applied.
     */
    private val savedState: Bundle = Bundle()

    /**
     * The Boolean is true from the bottom close button and false from the top close button and
     * from a back press with no history; the shown callers always pass an empty map.
     */
    var closeListener: ((Boolean, Map<String, String>) -> Unit)? = null

    /**
     * These three hold the single fullscreen custom view that may be showing; customView being
     * non-null marks one as shown.
     */
    private var fullscreenHolder: FullscreenHolder? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null
    /**
     * Set by the home button and consumed by the next onPageFinished, which then clears the
     * history.
     */
    private var clearHistoryOnFinish = false

    /**
     * Holds the WebView's pending chooser request between launching the picker and receiving its
     * result.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a property initializer because AndroidX requires registration before the
     * fragment reaches the created state; the lambda answers the pending file chooser.
     */
    val startActivityForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), fun(result: ActivityResult) {
        val i = result.resultCode
        val data = result.data
        Logger.trace(null, "$logPrefix.startActivityForResult", logTagList(LogTag.WEBVIEW), mapOf("result_code" to i, "intent" to data))

        // A result that arrives with no chooser waiting is ignored.
        val callback = filePathCallback ?: return
        // Cleared before answering so that each chooser request gets exactly one reply.
        filePathCallback = null

        if (result.resultCode == Activity.RESULT_OK) {
            val results: Array<Uri>?
            val uri = data?.clipData
            // Several picked files arrive as clipData; picking three files gives itemCount 3 and
            // so an array of three URIs.
            if (uri != null) {
                // handle multiple-selected files
                results = Array(uri.itemCount) { uri.getItemAt(it).uri }
            } else {
                // handle single-selected file
                results = WebChromeClient.FileChooserParams.parseResult(i, data)
            }
            callback.onReceiveValue(results)
        } else {
            // A cancelled or failed pick answers null, which tells the WebView the request ended
            // without files.
            callback.onReceiveValue(null)
        }
    })

    /**
     * Between onCreateView and onDestroyView exactly one of these is non-null; every "popupBinding
     * ?: fullBinding" lookup depends on that.
     */
    private var popupBinding: StoveViewFragmentPopupBinding? = null
    private var fullBinding: StoveViewFragmentFullBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated and URL handling, which both read attachedContext.
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the popup layout takes an orientation value, so only it is updated when the
        // configuration changes.
        if (config.displayType == DisplayType.Partial) {
            popupBinding?.orientation = newConfig.orientation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DisplayType.Full selects the full layout; any other display type gets the popup layout.
        val binding = if (config.displayType == DisplayType.Full) {
            val b = StoveViewFragmentFullBinding.inflate(inflater, container, false)
            b.config = config
            fullBinding = b
            b
        } else {
            val b = StoveViewFragmentPopupBinding.inflate(inflater, container, false)
            b.config = config
            // Portrait is used when no context or configuration is available.
            val initialOrientation = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            b.orientation = initialOrientation
            // The right-to-left flag is read once here and is not refreshed on configuration
            // changes.
            b.isLayoutDirectionRTL = context?.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL
            popupBinding = b
            b
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getWebView()?.run {
            // Undoes a pause from onPause before teardown; pauseTimers acts on every WebView in
            // the process, so leaving it paused would stall others.
            onResume()
            resumeTimers()
            // Blanking the page stops its scripts and media before destroy.
            loadUrl("about:blank")
            destroy()
        }
        // Cleared after destroy so getWebView still found the view above; afterwards it returns
        // null and later callbacks do nothing.
        popupBinding = null
        fullBinding = null
    }

    override fun onPause() {
        super.onPause()
        getWebView()?.run {
            onPause()
            // Pauses JavaScript timers for all WebViews in the process, not just this one.
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        getWebView()?.run {
            onResume()
            resumeTimers()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = getWebView()
        val settings = webView?.settings
        // JavaScript and DOM storage are turned on so the page can run scripts and reach the
        // bridge added below.
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true

        // onBackPressedDispatcher 통한 백 버튼 핸들링
        viewLifecycleOwnerLiveData.observe(viewLifecycleOwner, BackPressRegistrar(this@ViewFragment))

        val javaScriptInterface = StoveJavaScriptInterface(attachedContext, BridgeActionHandler(this@ViewFragment))
        // The bridge object becomes the page global window._StoveJSBridge.
        webView?.addJavascriptInterface(javaScriptInterface, "_StoveJSBridge")

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // Only one fullscreen view is kept at a time, so a second request is refused at
                // once by reporting it hidden.
                if (customView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                activity?.run {
                    val decor = window.decorView as FrameLayout

                    // The black holder is placed on the window's decor view, so the video covers
                    // the whole screen above the fragment.
                    fullscreenHolder = FullscreenHolder(this)
                    fullscreenHolder?.addView(view, FrameLayout.LayoutParams.MATCH_PARENT)
                    decor.addView(fullscreenHolder, FrameLayout.LayoutParams.MATCH_PARENT)

                    customView = view
                    customViewCallback = callback
                }
            }

            override fun onHideCustomView() {
                // A hide request is ignored when nothing is being shown.
                if (customView == null) {
                    return
                }
                activity?.run {
                    val decor = window.decorView as FrameLayout
                    decor.removeView(fullscreenHolder)
                    fullscreenHolder = null
                    customView = null

                    // Tells the WebView the fullscreen view is gone so it can return the video to
                    // the page.
                    customViewCallback!!.onCustomViewHidden()
                }
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // The platform builds the picker intent from the page's accepted file types.
                var intent = fileChooserParams.createIntent()
                try {
                    if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                        // With this extra the picker may return several files, which then arrive
                        // through clipData in the result handler.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    Logger.trace(null, "$logPrefix.onShowFileChooser", logTagList(LogTag.WEBVIEW), mapOf("intent" to intent))
                    // Stored before launch so the result handler can answer it.
                    this@ViewFragment.filePathCallback = filePathCallback
                    startActivityForResult.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    // With no app to pick files, the request is answered with null at once and
                    // nothing is left pending.
                    this@ViewFragment.filePathCallback = null
                    filePathCallback.onReceiveValue(null)
                }
                // Returning true means this fragment takes charge of answering the callback.
                return true
            }

        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                Logger.trace(null, "$logPrefix.onPageStarted", logTagList(LogTag.WEBVIEW), mapOf("url" to url))

                (popupBinding?.progress ?: fullBinding?.progress)?.visibility = View.VISIBLE
                webView?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                Logger.trace(null, "$logPrefix.onPageFinished", logTagList(LogTag.WEBVIEW), mapOf("url" to url))

                if (clearHistoryOnFinish) {
                    // After a home jump, clearing the history when the first page finishes leaves
                    // it as the only entry, so back and home become disabled.
                    clearHistoryOnFinish = false
                    view.clearHistory()
                }
                (popupBinding?.refresh ?: fullBinding?.refresh)?.isEnabled = true
                (popupBinding?.home ?: fullBinding?.home)?.isEnabled = view.canGoBack()
                (popupBinding?.back ?: fullBinding?.back)?.isEnabled = view.canGoBack()
                (popupBinding?.forward ?: fullBinding?.forward)?.isEnabled = view.canGoForward()
                (popupBinding?.progress ?: fullBinding?.progress)?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Load errors are only logged; the WebView still shows its own error handling.
                Logger.trace(LogLevel.ERROR, "$logPrefix.onReceivedError", logTagList(LogTag.WEBVIEW), mapOf("error" to error.toString()))
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The base implementation cancels the load, so a page with a certificate error is
                // not shown; the error is logged as well.
                super.onReceivedSslError(view, handler, error)
                Logger.trace(LogLevel.ERROR, "$logPrefix.onReceivedSslError", logTagList(LogTag.WEBVIEW), mapOf("error" to error))
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning true keeps the WebView from loading the URL itself; false lets it load
                // as usual.
                return handleShouldOverrideUrlLoading(request.url)
            }
        }

        // A fresh display loads url; a non-empty savedState brings back the earlier history
        // instead.
        if (savedState.isEmpty) {
            // header and cookie values may hold credentials, so only their names are logged
            Logger.trace(null, "$logPrefix.onViewCreated", logTagList(LogTag.WEBVIEW), mapOf("url" to url, "headers" to JSONObject(headers.mapValues { "****" }), "cookies" to JSONObject(cookies.mapValues { "****" })))

            (popupBinding?.progress ?: fullBinding?.progress)?.visibility = View.VISIBLE

            if (cookies.isNotEmpty()) {
                val uri = Uri.parse(url)
                uri.host?.let { host ->
                    CookieManager.getInstance().run {
                        for ((k, v) in cookies) {
                            setCookie(host, "$k=$v")
                        }
                    }
                }
            }

            // Headers apply only to this first request.
            webView?.loadUrl(url, headers)
        } else {
            // This restores the back and forward list without sending headers or setting cookies.
            webView?.restoreState(savedState)
        }

        (popupBinding?.home ?: fullBinding?.home)?.setOnClickListener { onHomeClick(it) }
        (popupBinding?.back ?: fullBinding?.back)?.setOnClickListener { onBackClick(it) }
        (popupBinding?.forward ?: fullBinding?.forward)?.setOnClickListener { onForwardClick(it) }
        (popupBinding?.refresh ?: fullBinding?.refresh)?.setOnClickListener { onRefreshClick(it) }
        (popupBinding?.topCloseButton ?: fullBinding?.topCloseButton)?.setOnClickListener { onTopCloseClick(it) }
        (popupBinding?.close ?: fullBinding?.close)?.setOnClickListener { onCloseClick(it) }
    }

    private fun onForwardClick(view: View) {
        getWebView()?.let {
            // Does nothing when there is no forward history.
            if (it.canGoForward()) {
                it.goForward()
            }
        }
    }

    private fun onBackClick(view: View) {
        getWebView()?.let {
            // Does nothing when there is no back history.
            if (it.canGoBack()) {
                it.goBack()
            }
        }
    }

    private fun onHomeClick(view: View) {
        // Set before the jump because onPageFinished for the landing page reads it.
        clearHistoryOnFinish = true
        getWebView()?.let {
            // Moves back by the current index to the first entry; at index 3 this calls
            // goBackOrForward(-3).
            it.goBackOrForward(-it.copyBackForwardList().currentIndex)
        }
    }

    private fun onRefreshClick(view: View) {
        getWebView()?.let {
            it.reload()
        }
    }

    private fun onTopCloseClick(view: View) {
        // The top button closes with false; the bottom close button passes true.
        closeListener?.let { it(false, mapOf()) }
    }

    private fun onCloseClick(view: View) {
        closeListener?.let { it(true, mapOf()) }
    }

    /**
     * Returns whichever layout's WebView exists, or null before onCreateView and after
     * onDestroyView.
     */
    fun getWebView(): WebView? {
        return popupBinding?.webView ?: fullBinding?.webView
    }

    /**
     * Returns true when the URL was handled here, by another screen or app or by being dropped,
     * and false only for http and https links that stay in this WebView.
     */
    private fun handleShouldOverrideUrlLoading(url: Uri): Boolean {
        Logger.trace(null, "$logPrefix.handleShouldOverrideUrlLoading", logTagList(LogTag.WEBVIEW), mapOf("url" to url.toString()))
        return when {
            // "stovewebs" links are rewritten to https and handed to an outside viewer. With
            // "enable_action_view" off the link is still consumed, so nothing opens.
            url.scheme == "stovewebs" -> {
                val context = attachedContext
                if (Constants.get("enable_action_view", true)) {
                    val intent = Intent(Intent.ACTION_VIEW, url.buildUpon().scheme("https").build())
                    Utils.startActivityIfPossible(context, intent)
                }
                true
            }
            url.scheme == "stovecommunitys" -> {
                // "stovecommunitys" links are rewritten to https and opened through
                // ViewUI.community, whose result is discarded.
                ViewUI.community(this, url.buildUpon().scheme("https").build().toString(), NoOpResultListener)
                true
            }
            url.scheme == "intent" -> {
                try {
                    val context = attachedContext
                    if (Constants.get("enable_action_view", true)) {
                        // Init Intent from Url in the Webview
                        val intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
                        // A network fallback URL wins: it is loaded in this WebView and no app is
                        // launched.
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null && URLUtil.isNetworkUrl(fallbackUrl)) {
                            getWebView()?.loadUrl(fallbackUrl)
                            return true
                        }
                        // web content must not address app components directly
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and selector and adding the browsable category
                        // keep the page from naming a specific app component.
                        intent.component = null
                        intent.selector = null
                        Utils.startActivityIfPossible(context, intent)
                    }
                    true
                } catch (e: URISyntaxException) {
                    // A malformed intent URI is logged and still consumed, so the WebView does not
                    // try to load it.
                    Logger.trace(LogLevel.ERROR, "$logPrefix.handleShouldOverrideUrlLoading", logTagList(LogTag.WEBVIEW), mapOf("url" to url.toString()), e)
                    true
                }
            }
            else -> {
                // isNetworkUrl accepts http and https, so those stay in the WebView; other schemes
                // such as mailto or tel go to an outside app.
                if (URLUtil.isNetworkUrl(url.toString())) {
                    // open in webview
                    false
                } else {
                    // open in an external app
                    val context = attachedContext
                    if (Constants.get("enable_action_view", true)) {
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        Utils.startActivityIfPossible(context, intent)
                    }
                    true
                }
            }
        }
    }

    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    internal lateinit var attachedContext: Context

    /**
     * Black full-window backdrop that holds the fullscreen custom view during playback.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(Color.BLACK)
        }

        // swallow touches so they don't reach the page underneath
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }
}
