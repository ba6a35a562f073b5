/*
 * Dispatches calls from a web page in the switch-account screen by method name, and names not
 * listed do nothing. Value queries load the params string into the WebView as a URL. Close calls
 * pop the fragment, then call SwitchAccountFragment.listener. addLogEvent logs a JSON-described
 * event, and an account_switch_completed message sets the completed flag, then logs out.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.auth.Auth
import org.json.JSONObject

class WebViewJsBridge(
    private val fragment: SwitchAccountFragment,
    private val webView: WebView?
) : (String, String?) -> Unit {
    override fun invoke(method: String, params: String?) {
        when (method) {
            "getStoveValue",
            "getAllStoveValue",
            "getDeviceInfo",
            "getVersion",
            "getValue" -> {
                // Null params or a missing WebView skip the load.
                if (webView != null && params != null) webView.loadUrl(params)
            }

            "closeWebview", "closeCommunity" -> {
                SwitchAccountFragment.popBackStack(fragment)
                SwitchAccountFragment.listener(fragment)
            }

            "addLogEvent" -> {
                if (params != null) {
                    // Throws JSONException if params is not a JSON object; a missing action_param
                    // becomes an empty object.
                    val json = JSONObject(params)
                    fragment.logEvent(
                        json.optString("event_name"),
                        json.optJSONObject("action_param") ?: JSONObject()
                    )
                }
            }

            "sendingDataToClient" -> {
                if (params != null) {
                    when (params) {
                        "account_switch_completed" -> {
                            SwitchAccountFragment.switchAccountCompleted = true
                            Auth.logout(fragment.attachedContext)
                        }
                    }
                }
            }

        }
    }
}
