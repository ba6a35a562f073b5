package com.fenvozo.view

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * ViewOverlay's web view client: navigation button states when a page has loaded, and the
 * overlay's rules for links (custom schemes, intents, non-network URLs).
 */
internal class RenderForWebViewClient(
    private val overlay: ViewOverlay,
    private val webView: WebView,
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        overlay.handleOnPageFinished(webView)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return overlay.handleShouldOverrideUrlLoading(request.url)
    }
}
