/*
 * Passes the outcome of a third-party provider login back to the login web page. Success is sent
 * as JSON to a JavaScript callback. Server errors from StoveAppProvider go to the fragment's own
 * handler, and all other results go to OperationUI.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ThirdPartyLoginHandler(
    private val webView: WebView?,
    private val provider: Provider,
    private val fragment: VTCOLoginFragment
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(providerResult: Result, providerLoginMap: Map<String, String>) {
        when {
            providerResult.isSuccessful -> {
                val loginMap = JSONObject()
                loginMap.put("provider", provider.providerCode)
                // Provider map entries are added after "provider", so an entry keyed "provider"
                // overwrites the provider code.
                providerLoginMap.forEach { entry ->
                    loginMap.put(entry.key, entry.value)
                }
                val js = JavaScriptInterface.makeJavascriptCallback(
                    "onThirdPartyResult",
                    loginMap.toString(),
                    null
                )
                // The script is posted to run on the WebView's UI thread; when webView is null the
                // success result is dropped without notice.
                webView?.post { webView.loadUrl(js) }
            }
            // Only server errors from StoveAppProvider get this dedicated handling; other
            // failures, including cancels, fall through to OperationUI.
            providerResult.isServerError && provider is StoveAppProvider -> {
                fragment.handleStoveAppErrorResult(providerResult, webView)
            }
            else -> OperationUI.handleResult(fragment, providerResult, NoOpResultListener)
        }
    }
}
