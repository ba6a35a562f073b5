/*
 * Dispatches messages from an identity-verification web page by function name. Close requests pop
 * the fragment and notify its listener. Log events are parsed and forwarded. A group of value
 * queries loads the given value into the web view as a URL. A data message stores the verification
 * flag and state, and unknown names are ignored.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import org.json.JSONObject

internal class WebBridgeMessageHandler internal constructor(
    private val fragment: VerifyIdentificationFragment,
    private val webView: WebView?
) : (String, String?) -> Unit {

    override operator fun invoke(functionName: String, value: String?) {
        when (functionName) {
            "closeCommunity", "closeWebview" -> {
                fragment.popBackStack()
                fragment.listener()
            }

            "addLogEvent" -> {
                if (value != null) {
                    // Malformed text makes JSONObject throw JSONException out of this method.
                    val eventObj = JSONObject(value)
                    val eventName = eventObj.optString("event_name")
                    // A missing or non-object action_param becomes an empty object, and a missing
                    // event_name becomes an empty string.
                    val actionParam = eventObj.optJSONObject("action_param") ?: JSONObject()
                    fragment.addLogEvent(eventName, actionParam)
                }
            }

            "getAllStoveValue", "getStoveValue", "getDeviceInfo", "getVersion", "getValue" -> {
                if (webView != null && value != null) {
                    // The value is loaded as given, so the page must supply the whole URL; a null
                    // web view or value does nothing.
                    webView.loadUrl(value)
                }
            }

            "sendingDataToClient" -> {
                if (value != null) {
                    val resultObj = JSONObject(value)
                    // These go through static calls on VerifyIdentificationFragment, not this
                    // instance; a missing verification_complete counts as false and a missing
                    // state passes null.
                    VerifyIdentificationFragment.setIdentityVerified(resultObj.optBoolean("verification_complete", false))
                    VerifyIdentificationFragment.setState(resultObj.optString("state", null))
                }
            }
        }
    }
}
