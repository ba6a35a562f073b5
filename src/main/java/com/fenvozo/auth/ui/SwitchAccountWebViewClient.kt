/*
 * Connects a WebView's callbacks to SwitchAccountFragment: navigation requests go to the
 * fragment's handler, and page start and finish switch the fragment's progress indicator between
 * VISIBLE and GONE. Each callback writes a trace entry whose tag is the fragment's log tag plus
 * the callback name, along with the WEBVIEW tag. Resource and HTTP errors are logged only for the
 * main frame, so failing sub-resources produce no entries. The lifecycle and error callbacks call
 * super before logging, which keeps the platform's default handling.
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

/**
 * `SwitchAccount` 페이지 내부에서 이동 요청을 처리합니다.
 *
 * 탐색 정책 결정은 [SwitchAccountFragment.handleShouldOverrideUrlLoading]에 위임합니다.
 */
internal class SwitchAccountWebViewClient(
    private val fragment: SwitchAccountFragment,
) : WebViewClient() {
    /**
     * Returning false lets the WebView load the URL itself. Only the request-based overload below
     * asks the fragment.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean = false

    /**
     * The fragment's Boolean is returned unchanged: true stops the WebView from loading
     * request.url, and false lets the load go ahead.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean = fragment.handleShouldOverrideUrlLoading(request.url)

    override fun onPageFinished(
        view: WebView,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        Logger.trace(
            tag = fragment.logTag.plus(".onPageFinished"),
            tagList =
                logTagList(
                    LogTag.WEBVIEW,
                ),
            logMessage =
                mapOf(
                    "url" to url,
                ),
        )
        // Hides the progress indicator that onPageStarted made visible, so each started load is
        // paired with this reset.
        fragment.setProgressVisibility(View.GONE)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        Logger.trace(
            tag = fragment.logTag.plus(".onPageStarted"),
            tagList =
                logTagList(
                    LogTag.WEBVIEW,
                ),
            logMessage =
                mapOf(
                    "url" to url,
                ),
        )
        // Shows the progress indicator for the new load. It stays visible until onPageFinished
        // sets it to GONE.
        fragment.setProgressVisibility(View.VISIBLE)
    }

    /**
     * Records history updates along with the reload flag. It changes no UI state.
     */
    override fun doUpdateVisitedHistory(
        view: WebView?,
        url: String?,
        isReload: Boolean,
    ) {
        super.doUpdateVisitedHistory(view, url, isReload)
        Logger.trace(
            tag = fragment.logTag.plus(".doUpdateVisitedHistory"),
            tagList =
                logTagList(
                    LogTag.WEBVIEW,
                ),
            logMessage =
                mapOf(
                    "url" to url,
                    "is_reload" to isReload,
                ),
        )
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // A null request, or one for a sub-frame or sub-resource, is skipped. If error is null,
        // error.toString() yields the string "null" rather than throwing.
        if (request != null && request.isForMainFrame) {
            Logger.trace(
                LogLevel.ERROR,
                fragment.logTag.plus(".onReceivedError"),
                logTagList(
                    LogTag.WEBVIEW,
                ),
                logMessage =
                    mapOf(
                        "url" to request.url.toString(),
                        "error" to
                            error
                                .toString(),
                    ),
            )
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Uses the same main-frame filter as onReceivedError. A null errorResponse is logged as
        // "null".
        if (request != null && request.isForMainFrame) {
            Logger.trace(
                LogLevel.ERROR,
                fragment.logTag.plus(".onReceivedHttpError"),
                logTagList(
                    LogTag.WEBVIEW,
                ),
                logMessage =
                    mapOf(
                        "url" to
                            request
                                .url
                                .toString(),
                        "error" to errorResponse.toString(),
                    ),
            )
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?,
    ) {
        // Logs for every frame with no filter, and records only the SslError object, not the URL.
        // The handler is not touched here, so the outcome of the error comes from super's default
        // handling.
        super.onReceivedSslError(view, handler, error)
        Logger.trace(
            LogLevel.ERROR,
            fragment.logTag.plus(".onReceivedSslError"),
            logTagList(LogTag.WEBVIEW),
            logMessage = mapOf("error" to error),
        )
    }
}
