/*
 * Forwards page lifecycle events from a WebView to its owning WebViewFragment and logs them. When
 * a page starts, the URL goes into the title and the progress indicator is shown. When it
 * finishes, an event is logged with the fragment's transaction id, the fragment handles the loaded
 * page, and the title and progress are updated. History updates also trigger the fragment's
 * page-finished handling, so it can run more than once per load. Errors are only logged, and
 * request-based navigation decisions are left to the fragment.
 */
package com.fenvozo.auth.ui.email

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

internal class WebViewFragmentWebViewClient(private val fragment: WebViewFragment) : WebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        Logger.trace(
            tag = "${fragment.tagName}.doUpdateVisitedHistory",
            logTags = logTagList(LogTag.WEBVIEW),
            logs = mapOf(
                "url" to url,
                "is_reload" to isReload
            )
        )
        // Every history update, including reloads, also runs the fragment's page-finished
        // handling; nothing happens when the view is null.
        view?.let(fragment::handleOnPageFinished)
    }

    override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
        super.onPageFinished(view, urlOnPageFinished)
        Logger.trace(
            tag = "${fragment.tagName}.onPageFinished",
            logTags = logTagList(LogTag.WEBVIEW),
            logs = mapOf("url" to urlOnPageFinished)
        )

        // The finished URL is recorded as the end URL of the fragment's current transaction before
        // the fragment handles the page.
        fragment.addLogEvent(
            transactionId = fragment.transactionId,
            endUrl = urlOnPageFinished
        )
        fragment.handleOnPageFinished(view)
        // The title update is skipped when the fragment's binding is null, and the progress
        // indicator is still hidden.
        fragment.binding?.title?.text = urlOnPageFinished
        fragment.setProgressVisibility(View.GONE)
    }

    override fun onPageStarted(view: WebView?, urlOnPageStarted: String?, favicon: Bitmap?) {
        super.onPageStarted(view, urlOnPageStarted, favicon)
        Logger.trace(
            tag = "${fragment.tagName}.onPageStarted",
            logTags = logTagList(LogTag.WEBVIEW),
            logs = mapOf("url" to urlOnPageStarted)
        )
        fragment.binding?.title?.text = urlOnPageStarted
        fragment.setProgressVisibility(View.VISIBLE)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only failures of the main document are logged; errors for images, scripts and other
        // subresources are ignored.
        if (request?.isForMainFrame == true) {
            Logger.trace(
                level = LogLevel.ERROR,
                tag = "${fragment.tagName}.onReceivedError",
                logTags = logTagList(LogTag.WEBVIEW),
                logs = mapOf(
                    "url" to request.url.toString(),
                    "error" to error.toString()
                )
            )
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request?.isForMainFrame == true) {
            Logger.trace(
                level = LogLevel.ERROR,
                tag = "${fragment.tagName}.onReceivedHttpError",
                logTags = logTagList(LogTag.WEBVIEW),
                logs = mapOf(
                    "url" to request.url.toString(),
                    "error" to errorResponse.toString()
                )
            )
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base implementation cancels the load, so the page is not shown after an SSL error;
        // the error is only logged here.
        super.onReceivedSslError(view, handler, error)
        Logger.trace(
            level = LogLevel.ERROR,
            tag = "${fragment.tagName}.onReceivedSslError",
            logTags = logTagList(LogTag.WEBVIEW),
            logs = mapOf("error" to error.toString())
        )
    }

    /**
     * The legacy string overload never intercepts, so the WebView loads every URL passed through
     * this path itself.
     */
    @Suppress("OverridingDeprecatedMember")
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    /**
     * The fragment decides from the request URL; returning true stops the WebView from loading it.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        fragment.handleShouldOverrideUrlLoading(request.url)

}
