/*
 * Tracks the withdrawal page's WebView loading for the owning fragment. Each load event is traced
 * through Logger under the WEBVIEW tag, prefixed with the fragment's logTag. The fragment's
 * progress indicator is shown when a page starts and hidden when it finishes. Failures are logged
 * at ERROR level, but only for the main frame. The fragment decides whether a navigation is
 * intercepted.
 */
package com.fenvozo.auth.ui

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList

@Suppress("Deprecation")
internal class WithdrawalWebViewClient(private val fragment: WithdrawalFragment) : WebViewClient() {
    /**
     * Only traces the navigation, including reloads flagged by isReload; nothing on screen
     * changes.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        Logger.trace(
            tag = fragment.logTag + ".doUpdateVisitedHistory",
            tags = logTagList(LogTag.WEBVIEW),
            data = mapOf(
                "url" to url,
                "is_reload" to isReload
            )
        )
    }

    override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
        super.onPageFinished(view, urlOnPageFinished)
        Logger.trace(
            tag = fragment.logTag + ".onPageFinished",
            tags = logTagList(LogTag.WEBVIEW),
            data = mapOf("url" to urlOnPageFinished)
        )
        // Hides the indicator shown in onPageStarted, so every start/finish pair leaves the
        // progress view gone.
        fragment.setProgressVisibility(View.GONE)
    }

    override fun onPageStarted(view: WebView?, urlOnPageStarted: String?, favicon: Bitmap?) {
        super.onPageStarted(view, urlOnPageStarted, favicon)
        Logger.trace(
            tag = fragment.logTag + ".onPageStarted",
            tags = logTagList(LogTag.WEBVIEW),
            data = mapOf("url" to urlOnPageStarted)
        )
        // Shows the progress view for the duration of the load until onPageFinished hides it.
        fragment.setProgressVisibility(View.VISIBLE)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // A null request logs nothing. The isForMainFrame check drops failures of subresources
        // such as images or scripts, so only a failure of the page itself is reported.
        with(request) {request?.let {
            if (request.isForMainFrame) {
                Logger.trace(
                    LogLevel.ERROR,
                    tag = fragment.logTag + ".onReceivedError",
                    tags = logTagList(LogTag.WEBVIEW),
                    data = mapOf("url" to request.url.toString(), "error" to error.toString())
                )
            }
        } }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        with(request) {request?.let {
            // Same main-frame filter as onReceivedError, applied to HTTP error status responses.
            if (request.isForMainFrame) {
                Logger.trace(
                    LogLevel.ERROR,
                    tag = fragment.logTag + ".onReceivedHttpError",
                    tags = logTagList(LogTag.WEBVIEW),
                    data = mapOf("url" to request.url.toString(), "error" to errorResponse.toString())
                )
            }
        } }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base WebViewClient implementation cancels the load, so the page does not proceed
        // after an SSL error; this method only adds the log entry.
        super.onReceivedSslError(view, handler, error)
        Logger.trace(
            level = LogLevel.ERROR,
            tag = fragment.logTag + ".onReceivedSslError",
            tags = logTagList(LogTag.WEBVIEW),
            data = mapOf("error" to error)
        )
    }

    /**
     * Returning false lets the WebView load the URL itself. On newer platforms the
     * WebResourceRequest overload below is called instead.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    /**
     * Returning true stops the WebView from loading the URL, so the fragment's result alone
     * decides whether navigation continues in place.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean = fragment.handleShouldOverrideUrlLoading(url = request.url)
}
