package com.quaradex.lordnine.stove.google.start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/*
 * What the start and the tests do for a web view, which loads nothing under Robolectric: find the
 * one shown, fetch what it would display, and call the page bridge as the page's script does.
 */

/** The web view on top of this view's tree (the last one in it), or null. */
fun View.shownWebView(): WebView? =
    (this as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { g.getChildAt(it).shownWebView() } }
        ?: (this as? WebView)

/** A request to the server as a page or the player's browser sends it: the status and the body. */
fun http(method: String, url: String, headers: Map<String, String>?, body: String?): Pair<Int, String> {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.requestMethod = method
    headers?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
    if (body != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
    return connection.responseCode to (stream?.bufferedReader()?.readText() ?: "")
}

/** The page the web view last loaded (its spaces escaped, as a web view sends them), fetched with the headers it was loaded with. */
fun WebView.fetchPage(): Pair<Int, String> =
    http("GET", shadowOf(this).lastLoadedUrl.replace(" ", "%20"), shadowOf(this).lastAdditionalHttpHeaders, null)

/**
 * Calls the page bridge the web view carries, as the page's script does:
 * `_StoveJSBridge.invoke(action, args, callbackId)`.
 */
fun callBridge(webView: WebView, action: String, args: String?) {
    val bridge = checkNotNull(shadowOf(webView).getJavascriptInterface("_StoveJSBridge")) { "no page bridge on $webView" }
    bridge.javaClass.getMethod("invoke", String::class.java, String::class.java, String::class.java)
        .invoke(bridge, action, args, null)
    shadowOf(Looper.getMainLooper()).idle()
}
