/*
 * Handles messages from a web page by their type string; types that are not listed are ignored.
 * Value requests load the message data into the web view as a URL. Closing pops the fragment and
 * reports the close-all result. Device verification rewrites the stored access token's user JSON.
 * Log events are passed to the fragment, and user actions are stored through
 * ManageDevicesFragment.
 */
package com.fenvozo.auth.ui.guid

import android.webkit.WebView
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject

internal class WebMessageHandler(
    private val fragment: ManageDevicesFragment,
    private val webView: WebView?
) : Function2<String, String?, Unit> {

    override fun invoke(type: String, data: String?) {

        var needReload = false

        when(type) {
            "getAllStoveValue", "getStoveValue", "getDeviceInfo", "getVersion", "getValue" -> needReload = true
            "closeWebview" -> {
                fragment.popBackStack()
                fragment.listener?.invoke(EmailUI.closeAllResult)
            }
            "setDeviceVerified" -> {
                data?.let {
                    // With no current access token, the message changes nothing.
                    Auth.accessToken?.let { current ->
                        val newUser = current.user.toJSONObject()
                        // Only the exact string "Y" stores true; any other non-null value stores
                        // false.
                        newUser.putIgnoreException("verifiedDevice", data == "Y")
                        val newAccessToken = current.toJSONObject()
                        newAccessToken.putIgnoreException("user", newUser)
                        // The token is rebuilt from JSON copies with only this one user field
                        // changed, then stored through Auth.
                        Auth.setAccessToken(fragment.attachedContext, AccessToken(newAccessToken))
                    }
                }
            }
            "addLogEvent" -> {
                data?.let {
                    // Malformed JSON makes this constructor throw, and nothing here catches it.
                    val dataJson = JSONObject(data)
                    val eventName = dataJson.optString("event_name")
                    // A missing event_name gives an empty string, and a missing action_param gives
                    // an empty object.
                    fragment.logEvent(eventName, dataJson.optJSONObject("action_param") ?: JSONObject())
                }
            }
            "sendingDataToClient" -> {
                data?.let { ManageDevicesFragment.setUserAction(mapOf("userAction" to it)) }
            }
        }

        // Value requests load the message data back into the web view.
        if(needReload && data != null) {
            webView?.loadUrl(data)
        }
    }
}
