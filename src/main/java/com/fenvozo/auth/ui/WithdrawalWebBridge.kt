/*
 * Dispatches action names sent from the withdrawal web page. Close actions pop the fragment and
 * report success, with AuthUI.withdrawal attached as userInfo. Value and info requests load the
 * supplied data into the WebView. Log requests parse the data as JSON and forward it to the
 * fragment's logEvent.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class WithdrawalWebBridge(
    private val fragment: WithdrawalFragment,
    private val webView: WebView?
) : (String, String?) -> Unit {
    override operator fun invoke(action: String, data: String?) {
        when (action) {
            "closeWebview", "closeCommunity" -> {
                WithdrawalFragment.popBackStack(fragment)
                fragment.listener?.invoke(
                    Result.successResult.copy(
                        userInfo = AuthUI.withdrawal
                    )
                )
            }
            "getVersion",
            "getDeviceInfo",
            "getStoveValue",
            "getAllStoveValue",
            "getValue" -> {
                // Data is passed to loadUrl unchanged; a null data or null webView skips the call.
                data?.let {
                    webView?.loadUrl(it)
                }
            }
            "addLogEvent" -> {
                data?.let {
                    // A missing event_name yields the empty string, and a missing action_param
                    // becomes an empty JSONObject.
                    val json = JSONObject(it)
                    val eventName = json.optString("event_name")
                    val actionParam = json.optJSONObject("action_param") ?: JSONObject()
                    fragment.logEvent(eventName, actionParam)
                }
            }
        }
    }
}
