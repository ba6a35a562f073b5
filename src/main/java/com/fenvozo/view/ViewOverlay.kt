/*
 * Shows a queue of web requests one at a time in a WebView inside a full-size FrameLayout laid
 * over an activity's content view, using a full-screen or popup layout chosen per request. show()
 * fills the pending queue, stores the finish callback and calls attachTo, which registers back
 * handling and renders the first request. finishCurrent logs the closed request's exposure and
 * renders the next one. When the queue runs out, finishWith detaches the overlay, reports the
 * completed requests and exposure log through ViewUI.viewResult and the callback, and blanks the
 * web view. The hardware back key and predictive back both go through handleBack, while the
 * toolbar close buttons call finishCurrent directly.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.view.databinding.StoveViewFragmentFullBinding
import com.fenvozo.view.databinding.StoveViewFragmentPopupBinding

import java.net.URISyntaxException

import org.json.JSONArray
import org.json.JSONObject

internal class ViewOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val logTag = "ViewOverlay"

    /**
     * Queue consumed from the front by attachTo and finishCurrent; setRequests replaces its
     * contents.
     */
    private val pendingRequests = ArrayList<ViewRequest>()
    /**
     * Filled only by finishCurrent for bottom-close presses whose button type is Text or
     * DoNotShowNeverText, then handed to ViewUI.viewResult.
     */
    private val completedRequests = ArrayList<ViewRequest>()
    /**
     * One object per request that was shown, holding its sequence and exposure time, appended by
     * finishCurrent and dismiss.
     */
    private val exposureLog: JSONArray = JSONArray()
    private var currentRequest: ViewRequest? = null
    /**
     * elapsedRealtime taken right after a request is rendered; for example, rendered at 10000 and
     * closed at 13500 gives an exposure of 3500 ms.
     */
    private var startElapsedMillis: Long = 0L
    internal var activity: Activity? = null
    private var finishCallback: ((com.fenvozo.base.result.Result, Map<String, String>) -> Unit)? = null

    private var popupBinding: StoveViewFragmentPopupBinding? = null
    private var fullBinding: StoveViewFragmentFullBinding? = null
    /**
     * Checked in renderRequest to choose between a fresh loadUrl and restoreState.
     */
    private var savedState: Bundle = Bundle()
    /**
     * Set by the home button and consumed by the next handleOnPageFinished, so history is cleared
     * only after the jump back to the first entry has finished loading.
     */
    private var clearHistoryPending: Boolean = false
    /**
     * State for a full-screen custom view; handleBack treats a non-null customViewRoot as "custom
     * view showing" and removes customView from the decor view.
     */
    internal var customView: TouchBlockingFrameLayout? = null
    internal var customViewCallback: WebChromeClient.CustomViewCallback? = null
    internal var customViewRoot: View? = null

    /**
     * Pending file-chooser result; the handler below clears it before delivering, so each callback
     * receives exactly one value.
     */
    internal var fileChooserCallback: ValueCallback<Array<Uri>?>? = null

    /**
     * Held as Any and cast back in finishWith, so the field's type does not reference
     * OnBackInvokedCallback, which exists only from API 33.
     */
    private var backCallback: Any? = null

    /**
     * Resolves to whichever binding renderRequest last inflated, and is null before the first
     * render.
     */
    val webView: WebView?
        get() = popupBinding?.webView ?: fullBinding?.webView

    init {
        // Pads the top by the status-bar height only in portrait, and the bottom by the
        // navigation-bar height; for example, 24 px and 48 px in portrait give padding (0, 24, 0,
        // 48), and in landscape give (0, 0, 0, 48). Returning CONSUMED keeps children from
        // applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(0, if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) systemBars.top else 0, 0, navigationBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Multi-selection clipData takes precedence over parseResult. Any result code other than
     * RESULT_OK delivers null, which the web page sees as a cancelled chooser.
     */
    internal fun fileChooserCallback(resultCode: Int, intent: Intent?) {
        Logger.trace(
            message = "$logTag.startActivityForResult",
            tags = logTagList(LogTag.WEBVIEW),
            params = mapOf("result_code" to resultCode, "intent" to intent),
        )

        fileChooserCallback?.let {
            fileChooserCallback = null
            if (resultCode == Activity.RESULT_OK) {
                var dataUris = intent?.clipData
                var results: Array<Uri>? = null

                if (dataUris != null) {
                    val resultsSet = ArrayList<Uri>()
                    for (i in 0 until dataUris.itemCount) {
                        val uri = dataUris.getItemAt(i).uri
                        resultsSet.add(uri)
                    }
                    results = resultsSet.toTypedArray()
                } else {
                    results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                }

                it.onReceiveValue(results)
            } else {
                it.onReceiveValue(null)
            }
        }
    }

    fun attachTo(activity: Activity) {
        this.activity = activity

        val window: Window = activity.window
        // The infix and binds tighter than !=, so this tests the hardware-acceleration flag bit of
        // the window.
        val windowHw = (window.attributes?.flags ?: 0) and android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0
        val webViewHw = this.webView?.isHardwareAccelerated ?: false
        val webViewLayer = this.webView?.layerType ?: -1
        Logger.trace(
            message = "HW",
            params = mapOf("windowHw" to windowHw, "webViewHw" to webViewHw, "webViewLayer" to webViewLayer),
        )

        // Clickable and focusable, so taps and key events stop at the overlay instead of reaching
        // the activity underneath.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // A large Z translation draws the overlay above its sibling views in the content
        // container.
        translationZ = 1000f
        setBackgroundColor(0x7F000000)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // If the content container is missing, the overlay is not added but rendering still
        // proceeds.
        content?.addView(this)

        setLayerType(LAYER_TYPE_HARDWARE, null)
        bringToFront()
        requestApplyInsets()
        requestLayout()
        invalidate()
        requestFocus()

        // Predictive back is registered only on API 33 and later, with overlay priority so it runs
        // before the activity's own callbacks; older devices rely on dispatchKeyEvent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val backCallback =
                OnBackInvokedCallback {
                    onBackInvoked()
                }

            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                backCallback,
            )

            this.backCallback = backCallback
        }

        val requests = emptyMap<String, String>()
        // An empty request list finishes at once with success and empty data, and nothing is
        // rendered.
        currentRequest = pendingRequests.removeFirstOrNull()
        if (currentRequest == null) {
            finishWith(com.fenvozo.base.result.Result.successResult, requests)
            return
        }

        renderRequest(currentRequest!!)
        // The exposure clock starts only after the request has been rendered.
        startElapsedMillis = SystemClock.elapsedRealtime()
    }

    private fun onBackInvoked() {
        handleBack()
    }

    /**
     * finishWith removes the view from its parent, so this turns false after finishing.
     */
    fun isShowing(): Boolean = parent != null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so relayout runs after the first layout pass, when width and height are known.
        post { relayout() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only a rendered request with a configuration reacts; the popup layout also gets the new
        // orientation and the RTL flag.
        val currentRequest = currentRequest
        if (currentRequest == null) {
            return
        }

        if (currentRequest.viewConfiguration == null) {
            return
        }

        if (currentRequest.viewConfiguration.displayType == DisplayType.Partial) {
            popupBinding?.setOrientation(newConfig.orientation)
            popupBinding?.setIsLayoutDirectionRTL(context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL)
        }

        Utils.contextOrientationUpdate(context, newConfig.orientation)
        post {
            refreshAfterConfigChange()
        }
    }

    /**
     * Regaining window focus re-raises the overlay and reapplies insets on the next frame.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            post {
                refreshOnWindowFocus()
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Acts only on release, so one press triggers handleBack once; key-down and all other keys
        // go through normal dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            handleBack()
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * The popup layout leaves sizing to normal layout. The full layout forces the web view to the
     * overlay's exact size at the origin; for example, a 1080x2340 overlay measures and lays out
     * the web view at 1080x2340.
     */
    private fun relayout() {
        bringToFront()
        requestApplyInsets()

        val webView = webView
        if (webView != null) {
            if (popupBinding != null) {
                webView.requestLayout()
            } else {
                webView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                )
                webView.layout(0, 0, width, height)
            }
        }

        requestLayout()
        invalidate()
    }

    private fun refreshAfterConfigChange() {
        bringToFront()
        requestApplyInsets()
        requestLayout()
        invalidate()
    }

    private fun refreshOnWindowFocus() {
        bringToFront()
        requestApplyInsets()
        requestLayout()
        invalidate()
    }

    /**
     * Home is enabled under the same condition as back, since both need history to move through.
     */
    internal fun handleOnPageFinished(view: WebView) {
        if (clearHistoryPending) {
            clearHistoryPending = false
            view.clearHistory()
        }

        (popupBinding?.refresh ?: fullBinding?.refresh)?.isEnabled = true
        (popupBinding?.home ?: fullBinding?.home)?.isEnabled = view.canGoBack()
        (popupBinding?.back ?: fullBinding?.back)?.isEnabled = view.canGoBack()
        (popupBinding?.forward ?: fullBinding?.forward)?.isEnabled = view.canGoForward()
    }

    /**
     * Returns true when the URL is handled outside the web view and false to let the web view load
     * it. Launching other apps is gated by the "enable_action_view" constant, which defaults to
     * true; the URL is still consumed when that constant is off.
     */
    internal fun handleShouldOverrideUrlLoading(uri: Uri): Boolean {
        Logger.trace(
            message = "$logTag.handleShouldOverrideUrlLoading",
            tags = logTagList(LogTag.WEBVIEW),
            params = mapOf("url" to uri.toString()),
        )

        when (uri.scheme) {
            "stovewebs" -> {
                if (Constants.get("enable_action_view", true)) {
                    val intent = Intent(Intent.ACTION_VIEW, uri.buildUpon().scheme("https").build())
                    activity?.let { com.fenvozo.base.util.Utils.startActivityIfPossible(it, intent) }
                }
                return true
            }
            "stovecommunitys" -> {
                // This scheme stays inside the web view, loaded as the https form of the same URL.
                val url = uri.buildUpon().scheme("https").build().toString()
                webView?.loadUrl(url)
                return true
            }
            "intent" -> {
                try {
                    if (Constants.get("enable_action_view", true)) {
                        // The browsable category is added and the explicit component and selector
                        // are cleared, so the parsed intent can only resolve to browsable
                        // activities. A parse failure is ignored and the URL still counts as
                        // handled.
                        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        activity?.let { com.fenvozo.base.util.Utils.startActivityIfPossible(it, intent) }
                    }
                } catch (e: URISyntaxException) {
                }
                return true
            }
        }

        // Non-network URLs are handed to the system instead of the web view
        if (!URLUtil.isNetworkUrl(uri.toString())) {
            if (Constants.get("enable_action_view", true)) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                activity?.let { com.fenvozo.base.util.Utils.startActivityIfPossible(it, intent) }
            }
            return true
        }

        // Network URLs with no special scheme are left for the web view to load.
        return false
    }

    /**
     * Does nothing while no activity is attached, and in that case the custom-view callback is not
     * notified.
     */
    internal fun hideCustomView() {
        val activity = activity
        if (activity != null) {
            val decorView = activity.window.decorView as FrameLayout
            decorView.removeView(customView)
            customView = null
            customViewRoot = null
            customViewCallback?.onCustomViewHidden()
        }
    }

    /**
     * goBackOrForward(-currentIndex) jumps to the first history entry; for example, from index 3
     * it moves by -3 to index 0.
     */
    private fun onHomeClicked(view: View) {
        clearHistoryPending = true
        val list = webView?.copyBackForwardList()
        if (list != null) {
            webView?.goBackOrForward(-list.currentIndex)
        }
    }

    private fun onBackClicked(view: View) {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        }
    }

    /**
     * Checked in priority order: hide the keyboard if it is visible, leave the custom view, go
     * back in web history, and otherwise close the current request. Each step returns as soon as
     * one applies.
     */
    private fun handleBack() {
        val activity = activity

        if (activity != null) {
            val decorView = activity.window.decorView
            val windowInsets = ViewCompat.getRootWindowInsets(decorView)

            if (windowInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                WindowCompat.getInsetsController(activity.window, decorView)?.hide(WindowInsetsCompat.Type.ime())
                return
            }
        }

        if (customViewRoot != null) {
            if (activity != null) {
                val decorView = activity.window.decorView as FrameLayout
                decorView.removeView(customView)
                customView = null
                customViewRoot = null
                customViewCallback?.onCustomViewHidden()
            }
            return
        }

        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return
        }

        // Passes false, so a back-close is never recorded in completedRequests.
        finishCurrent(false, emptyMap())
    }

    private fun onForwardClicked(view: View) {
        if (webView?.canGoForward() == true) {
            webView?.goForward()
        }
    }

    private fun onRefreshClicked(view: View) {
        webView?.reload()
    }

    /**
     * The top close button passes false and the bottom close button passes true; only the bottom
     * button can record a request as completed.
     */
    private fun onTopCloseClicked(view: View) {
        finishCurrent(false, emptyMap())
    }

    private fun onCloseClicked(view: View) {
        finishCurrent(true, emptyMap())
    }

    private fun renderRequest(request: ViewRequest) {
        // The old views and both bindings are cleared first, so the webView getter resolves only
        // to the newly inflated layout.
        removeAllViews()
        popupBinding = null
        fullBinding = null

        val themedContext = ContextThemeWrapper(context, R.style.Stove_View)
        val inflater = LayoutInflater.from(themedContext)
        val config = request.viewConfiguration

        val root =
            if (config.displayType == DisplayType.Full) {
                val b = StoveViewFragmentFullBinding.inflate(inflater, this, false)
                b.config = config
                fullBinding = b
                b.root
            } else {
                val b = StoveViewFragmentPopupBinding.inflate(inflater, this, false)
                b.config = config
                b.orientation = context.resources.configuration.orientation
                b.isLayoutDirectionRTL = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
                popupBinding = b
                b.root
            }

        addView(root)

        val webView = webView
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            setLayerType(LAYER_TYPE_HARDWARE, null)
            setBackgroundColor(Color.WHITE)
        }

        setLayerType(LAYER_TYPE_HARDWARE, null)
        // The bridge is exposed to page scripts as _StoveJSBridge; finishWith removes it by the
        // same name.
        val javaScriptInterface = StoveJavaScriptInterface(context, OverlayActionHandler(this))
        webView?.addJavascriptInterface(javaScriptInterface, "_StoveJSBridge")
        webView?.webChromeClient = RenderForChromeClient(this)
        if (webView != null) {
            webView.webViewClient = RenderForWebViewClient(this, webView)
        }

        // Reset to an empty Bundle here, so the fresh-load branch below is the one that runs.
        savedState = Bundle()
        if (savedState.isEmpty) {
            setProgressVisibility(View.VISIBLE)
            val url = request.url
            val cookies = request.cookies
            // Cookies are set on the URL's host before loading; for a URL with host h, each pair
            // k/v becomes setCookie(h, "k=v"). A URL without a host gets no cookies.
            if (cookies.isNotEmpty()) {
                val domain = Uri.parse(url).host
                if (domain != null) {
                    val cookieManager = CookieManager.getInstance()
                    for ((key, value) in cookies) {
                        cookieManager.setCookie(domain, "$key=$value")
                    }
                }
            }
            webView?.loadUrl(request.url, request.headers)
        } else {
            webView?.restoreState(savedState)
        }

        (popupBinding?.home ?: fullBinding?.home)?.setOnClickListener { v -> onHomeClicked(v) }
        (popupBinding?.back ?: fullBinding?.back)?.setOnClickListener { v -> onBackClicked(v) }
        (popupBinding?.forward ?: fullBinding?.forward)?.setOnClickListener { v -> onForwardClicked(v) }
        (popupBinding?.refresh ?: fullBinding?.refresh)?.setOnClickListener { v -> onRefreshClicked(v) }
        (popupBinding?.topCloseButton ?: fullBinding?.topCloseButton)?.setOnClickListener { v -> onTopCloseClicked(v) }
        (popupBinding?.close ?: fullBinding?.close)?.setOnClickListener { v -> onCloseClicked(v) }
    }

    /**
     * Records the exposure of the closing request, then shows the next one. When the queue is
     * empty it finishes with success and passes additionalData on.
     */
    internal fun finishCurrent(
        isBwCloseButton: Boolean,
        additionalData: Map<String, String>,
    ) {
        val request = currentRequest
        if (request != null) {
            if (isBwCloseButton) {
                val requestBwclose = request.viewConfiguration.bottomCloseButtonType
                if (requestBwclose == BottomCloseButtonType.Text || requestBwclose == BottomCloseButtonType.DoNotShowNeverText) {
                    completedRequests.add(request)
                }
            }

            // A missing sequence is logged as 0.
            val sequence = request.sequence ?: 0
            val exposureTimeMillis = SystemClock.elapsedRealtime() - startElapsedMillis
            exposureLog.put(
                JSONObject().apply {
                    put("sequence", sequence)
                    put("exposureTimeMillis", exposureTimeMillis)
                },
            )
        }

        currentRequest = pendingRequests.removeFirstOrNull()
        if (currentRequest == null) {
            finishWith(Result.successResult, additionalData)
            return
        }

        renderRequest(currentRequest!!)
        startElapsedMillis = SystemClock.elapsedRealtime()
    }

    /**
     * Unregisters predictive back, detaches the view, reports the results, and invokes the
     * callback before tearing down the web view. The callback therefore runs while the web view
     * still holds its page.
     */
    internal fun finishWith(
        result: com.fenvozo.base.result.Result,
        additionalData: Map<String, String>,
    ) {
        val activity = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val backCallback = backCallback as? OnBackInvokedCallback
            if (backCallback != null && activity != null) {
                activity.onBackInvokedDispatcher?.unregisterOnBackInvokedCallback(backCallback)
            }

            this.backCallback = null
        }

        (parent as? ViewGroup)?.removeView(this)
        // Results are reported only while an activity is attached, using its application context.
        activity?.applicationContext?.let { context ->
            ViewUI.viewResult(context, result, additionalData, completedRequests, exposureLog)
        }
        finishCallback?.invoke(result, additionalData)
        // Any error while resetting the web view is swallowed, so the activity reference is still
        // cleared.
        try {
            webView?.apply {
                onResume()
                resumeTimers()
                loadUrl("about:blank")
                removeJavascriptInterface("_StoveJSBridge")
            }
        } catch (_: Throwable) {
        }

        this.activity = null
    }

    internal fun setProgressVisibility(visibility: Int) {
        (popupBinding?.progress ?: fullBinding?.progress)?.visibility = visibility
    }

    companion object {
        @JvmStatic
        fun show(
            activity: Activity,
            requests: List<ViewRequest>,
            finishCallback: (com.fenvozo.base.result.Result, Map<String, String>) -> Unit,
        ): ViewOverlay {
            // The activity is wrapped in a localized configuration context with the view theme.
            // setRequests must run before attachTo, because attachTo consumes the queue
            // immediately.
            val themedContext = ContextThemeWrapper(Localization.createConfigurationContext(activity), R.style.Stove_View)
            val overlay = ViewOverlay(themedContext)
            overlay.setRequests(requests)
            overlay.setFinishCallback(finishCallback)
            overlay.attachTo(activity)
            return overlay
        }
    }

    fun setFinishCallback(callback: (com.fenvozo.base.result.Result, Map<String, String>) -> Unit) {
        finishCallback = callback
    }

    /**
     * Replaces the queue; calling this after attaching does not change the request already on
     * screen.
     */
    fun setRequests(requests: List<ViewRequest>) {
        pendingRequests.clear()
        pendingRequests.addAll(requests)
    }

    /**
     * Logs the exposure of the current request and finishes with success. Any requests left in the
     * queue are never shown and nothing is added to completedRequests.
     */
    fun dismiss() {
        currentRequest?.apply {
            val sequence = this.sequence ?: 0
            val exposureTimeMillis = SystemClock.elapsedRealtime() - startElapsedMillis
            exposureLog.put(
                JSONObject().apply {
                    put("sequence", sequence)
                    put("exposureTimeMillis", exposureTimeMillis)
                },
            )
        }

        finishWith(Result.successResult, emptyMap())
    }
}
