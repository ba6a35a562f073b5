/*
 * Dispatches messages from the terms-of-service web page, each a command name with an optional
 * payload. Value requests load the payload into the WebView; sendResultTermsInfo parses the
 * payload JSON into a terms list and user info, pops the fragment and reports success to its
 * listener; closeWebview pops and reports cancellation with an empty list; addLogEvent passes an
 * event name and parameters to the fragment. Unknown commands are ignored.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONObject

internal class TermsOfServiceBridge(
    private val fragment: TermsOfServiceFragment,
    private val webView: WebView?
) : (String, String?) -> Unit {
    override fun invoke(result: String, payload: String?) {
        when (result) {
            "getAllStoveValue", "getStoveValue",
            "getDeviceInfo", "getVersion", "getValue" -> {
                // Both a WebView and a payload are needed; if either is null the request is
                // dropped.
                if (webView != null && payload != null) {
                    webView.loadUrl(payload)
                }
            }

            "sendResultTermsInfo" -> {
                if (payload != null) {
                    val jsonObject = JSONObject(payload)
                    val emailToken = jsonObject.optString("email_verify_token")
                    val birthday = jsonObject.optString("birth")
                    val nation = jsonObject.optString("nation")
                    // A missing terms array becomes an empty one, so the list is still parsed and
                    // passed to the listener.
                    val termsJsonArray = jsonObject.optJSONArray("terms") ?: JSONArray()
                    val termsOfServiceList =
                        fragment.parseTermsOfServiceDataList(termsJsonArray)
                    val userInfo = mutableMapOf<String, String>()
                    // optString gives an empty string for an absent key, so only present,
                    // non-empty fields reach userInfo; a payload with just nation yields a map
                    // holding only nation.
                    if (birthday.isNotEmpty()) {
                        "birth".to(birthday).also {
                            userInfo[it.first] = it.second
                        }
                    }
                    if (nation.isNotEmpty()) {
                        "nation".to(nation).also {
                            userInfo[it.first] = it.second
                        }
                    }
                    if (emailToken.isNotEmpty()) {
                        "email_verify_token".to(emailToken).also {
                            userInfo[it.first] = it.second
                        }
                    }
                    // The fragment is popped before the listener runs, here and in closeWebview.
                    fragment.popBackStack()
                    fragment.listener?.invoke(
                        Result.successResult.copy(userInfo = userInfo),
                        termsOfServiceList
                    )
                }
            }

            "closeWebview" -> {
                fragment.popBackStack()
                fragment.listener?.invoke(Result.canceledResult, emptyList())
            }

            "addLogEvent" -> {
                if (payload != null) {
                    val jsonObject = JSONObject(payload)
                    val eventName = jsonObject.optString("event_name")
                    // A missing action_param becomes an empty object, so addLogEvent always gets a
                    // JSONObject.
                    val eventJsonObject = jsonObject.optJSONObject("action_param") ?: JSONObject()
                    fragment.addLogEvent(eventName, eventJsonObject)
                }
            }
        }
    }
}
