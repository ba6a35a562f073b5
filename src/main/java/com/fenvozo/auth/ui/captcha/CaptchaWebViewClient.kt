/*
 * Connects a captcha WebView to its owning fragment. When a page starts loading, it shows the
 * progress indicator, and when the page finishes, it hides it. Link navigation from the
 * request-based callback is decided by the fragment's handleShouldOverrideUrlLoading. Load, HTTP
 * and SSL failures are only logged, tagged with the fragment's logPrefix.
 */
package com.fenvozo.auth.ui.captcha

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
 * 캡챠 웹뷰 클라이언트
 */
internal class CaptchaWebViewClient(private val fragment: CaptchaWebFragment) : WebViewClient() {

  override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
    super.onPageFinished(view, urlOnPageFinished)
    Logger.trace(tag = "${fragment.logPrefix}.onPageFinished", logTagList = logTagList(LogTag.WEBVIEW), message = mapOf("url" to urlOnPageFinished))
    // The field is set even when binding is null, so the fragment keeps the indicator state
    // whether or not a view is attached.
    fragment.progressVisibility = View.GONE
    fragment.binding?.progress?.root?.visibility = View.GONE
  }

  override fun onPageStarted(view: WebView?, urlOnPageStarted: String?, favicon: Bitmap?) {
    super.onPageStarted(view, urlOnPageStarted, favicon)
    Logger.trace(tag = "${fragment.logPrefix}.onPageStarted", logTagList = logTagList(LogTag.WEBVIEW), message = mapOf("url" to urlOnPageStarted))
    fragment.progressVisibility = View.VISIBLE
    fragment.binding?.progress?.root?.visibility = View.VISIBLE
  }

  @Deprecated("Deprecated in Java", ReplaceWith("false"))
  override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
    val url = request.url
    // Returning true cancels the WebView's own load of this URL, and false lets it proceed.
    return fragment.handleShouldOverrideUrlLoading(url)
  }

  override fun onReceivedError(
    view: WebView?,
    request: WebResourceRequest?,
    error: WebResourceError?
  ) {
    super.onReceivedError(view, request, error)
    // Failures in subresources such as images or scripts inside the page are skipped, so only
    // main-document failures reach the log.
    if ((request?.isForMainFrame == true)) {
      Logger.trace(level = LogLevel.ERROR, tag = "${fragment.logPrefix}.onReceivedError", logTagList = logTagList(LogTag.WEBVIEW), message = mapOf("url" to request.url.toString(), "error" to error.toString()))
    }
  }

  override fun onReceivedHttpError(
    view: WebView?,
    request: WebResourceRequest?,
    errorResponse: WebResourceResponse?
  ) {
    super.onReceivedHttpError(view, request, errorResponse)
    if ((request?.isForMainFrame == true)) {
      Logger.trace(
        level = LogLevel.ERROR,
        tag = "${fragment.logPrefix}.onReceivedHttpError",
        logTagList = logTagList(LogTag.WEBVIEW),
        message = mapOf("url" to request.url.toString(), "error" to errorResponse.toString())
      )
    }
  }

  override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
    // The default WebViewClient handling cancels the load, so this override only adds an error log
    // entry.
    super.onReceivedSslError(view, handler, error)
    Logger.trace(
      level = LogLevel.ERROR,
      tag = "${fragment.logPrefix}.onReceivedSslError",
      logTagList = logTagList(LogTag.WEBVIEW),
      message = mapOf("error" to error.toString())
    )
  }
}
