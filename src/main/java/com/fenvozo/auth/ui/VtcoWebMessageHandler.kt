/*
 * Routes named messages from a web page to VTCOLoginFragment, passing along the optional value;
 * unmatched names are ignored.
 */
package com.fenvozo.auth.ui

import android.net.Uri
import android.webkit.WebView

internal class VtcoWebMessageHandler(
    private val fragment: VTCOLoginFragment,
    private val webView: WebView?,
) : (String, String?) -> Unit {
    override fun invoke(name: String, value: String?) {
        when (name) {
            "sendLoginResult" -> {
                fragment.handleSendLoginResult(value)
            }

            "closeWebview" -> {
                fragment.loadAuthPage()
            }

            "requestThirdParty" -> {
                fragment.handleRequestThirdPartyAuth(value, webView)
            }

            "additionalLoginOptions" -> {
                // Additional login options load only when a web view exists and the value has an
                // http or https scheme; otherwise nothing happens.
                if (webView != null) {
                    value?.takeIf { isWebUrl(it) }?.let { webView.loadUrl(it) }
                }
            }
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url.trim()).scheme ?: return false
        return scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
    }
}
