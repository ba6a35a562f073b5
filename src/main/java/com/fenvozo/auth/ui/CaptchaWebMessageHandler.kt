/*
 * Routes messages from the captcha web page by key. The data-request keys load the supplied value
 * as a URL in the WebView, and addLogEvent forwards a parsed log event to the fragment.
 * closeWebview and captchaValidated pop the fragment, then report cancel or success to its
 * listener. Unknown keys are ignored.
 */
package com.fenvozo.auth.ui

import android.webkit.WebView
import com.fenvozo.auth.ui.captcha.CaptchaWebFragment
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class CaptchaWebMessageHandler(
    private val fragment: CaptchaWebFragment,
    private val webView: WebView?
) : (String, String?) -> Unit {

    override fun invoke(key: String, value: String?) {
        when (key) {
            "getStoveValue" -> if (value != null) webView?.loadUrl(value)
            "getDeviceInfo" -> if (value != null) webView?.loadUrl(value)
            "getVersion" -> if (value != null) webView?.loadUrl(value)
            "getValue" -> if (value != null) webView?.loadUrl(value)
            "getAllStoveValue" -> if (value != null) webView?.loadUrl(value)

            "addLogEvent" -> if (value != null) {
                val obj = JSONObject(value)
                // A missing field falls back to an empty event name and an empty action object.
                val eventName = obj.optString("event_name")
                val actionParam = obj.optJSONObject("action_param") ?: JSONObject()
                fragment.addLogEvent(eventName, actionParam)
            }

            "closeWebview" -> {
                fragment.popBackStack()
                fragment.listener?.invoke(Result.canceledResult, null)
            }

            "captchaValidated" -> value?.let {
                fragment.popBackStack()
                fragment.listener?.invoke(Result.successResult, value)
            }
            else -> {
                // do nothing
            }
        }
    }
}
