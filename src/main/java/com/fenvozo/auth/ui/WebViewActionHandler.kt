/*
 * Dispatches named actions coming from a web view. Close actions pop the fragment and report a
 * cancel, value-request actions load the supplied data as a URL, and unlisted actions are ignored.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.auth.ui.email.WebViewFragment
import com.fenvozo.base.result.Result

internal class WebViewActionHandler(private val fragment: WebViewFragment, private val view: WebView?) : (String, String?) -> Unit {
    override fun invoke(action: String, data: String?) {
        when (action) {
            "closeWebview",
            "closeCommunity" -> {
                fragment.popBackStack()
                // Any received data is passed on under the receivedData key; null data gives an
                // empty map.
                fragment.listener?.invoke(Result.canceledResult, if (data == null) { emptyMap() } else { mapOf("receivedData" to data) })
            }
            "getDeviceInfo",
            "getAllStoveValue",
            "getVersion",
            "getValue",
            "getStoveValue" -> {
                if (view != null && data != null) {
                    view.loadUrl(data)
                }
            }
        }
    }
}
