/*
 * Each call from the page is logged, then handed with this object to JsMethodAction on the UI
 * thread. The helper methods build the JSON replies for the value, device and version queries.
 * makeJavascriptCallback turns a callback id, an error and a result into a javascript: URL that
 * calls StoveJSBridge.callback in the page.
 */
package com.fenvozo.view

import android.content.Context
import android.webkit.JavascriptInterface
import com.fenvozo.auth.Auth
import com.fenvozo.auth.SdkInfo
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.log.CommonLog
import org.json.JSONException
import org.json.JSONObject

internal class StoveJavaScriptInterface(
    internal val context: Context,
    val listener: (action: String, value: String?, extra: String?) -> Unit
) {
    @JavascriptInterface
    operator fun invoke(action: String, value: String?, extra: String?) {
        Logger.trace(
            null,
            "View.StoveJavaScriptInterface.$action",
            logTagList(LogTag.WEBVIEW),
            mapOf("action" to action, "parameter" to value, "callback_id" to extra)
        )

        ThreadHelper.runOnUiThread(
            JsMethodAction(action, this, value, extra)
        )
    }

    internal fun getAllStoveValueInternal(context: Context): JSONObject? {
        return SdkInfo.getAllValue(context)
    }

    internal fun getStoveValueInternal(context: Context, value: String?): JSONObject? {
        return SdkInfo.getValue(context, value)
    }

    internal fun getDeviceInfo(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
        val deviceInfo = JSONObject()
        deviceInfo.putIgnoreException("device_id", com.fenvozo.base.util.Utils.getDeviceId(context))
        deviceInfo.putIgnoreException("os_name", "android")
        deviceInfo.putIgnoreException("adid", CommonLog.makeDeviceInfo().optString("adid"))
        deviceInfo.putIgnoreException(
            "runningPlatformType",
            com.fenvozo.base.util.Utils.getRunningPlatformType(context)
        )
        json.putIgnoreException("device_info", deviceInfo)
        return json
    }

    // Looks up "key" in the game profile properties, falling back to the given "default"
    internal fun getValueInternal(value: String?): JSONObject {
        val result = JSONObject()
        // Example: {"key":"level","default":1} with no level property returns return_code 0 and
        // value 1. Without a default it returns 39403. A null value parses as {}, so getString
        // fails and, as with bad JSON, returns 39002.
        return try {
            val params = JSONObject(value ?: "{}")
            val key = params.getString("key")
            val properties = Auth.getAccessToken()?.user?.gameProfile?.properties ?: JSONObject()
            // has() picks the branch, so a present property wins even when it holds JSON null; a
            // default of JSON null is JSONObject.NULL, not null, so it also counts as found.
            val found = if (properties.has(key)) properties.get(key) else params.opt("default")
            if (found == null) {
                result.put("return_code", 39403)
                result.put("return_message", "Not Exist Key")
            } else {
                result.put("return_code", 0)
                result.put("return_message", "Success")
                result.put("key", key)
                result.put("value", found)
            }
        } catch (e: JSONException) {
            result.put("return_code", 39002)
            result.put("return_message", "Invalid Params")
        }
    }

    internal fun getVersion(): JSONObject {
        val json = JSONObject()
        // Hard-coded; ViewResourceUpdater passes the same version literal, so the two change
        // together.
        json.putIgnoreException("SDK-Version", "2.9.0")
        return json
    }

    companion object {
        const val InterfaceName = "_StoveJSBridge"

        const val GetAllStoveValue = "getAllStoveValue"
        const val GetStoveValue = "getStoveValue"

        const val GetDeviceInfo = "getDeviceInfo"
        const val GetVersion = "getVersion"

        const val GetValue = "getValue"

        const val RefreshToken = "refreshToken"

        const val CloseCommunity = "closeCommunity"
        /**
         * Actions are matched by exact string, so the lowercase v in closeWebview matters.
         */
        const val CloseWebView = "closeWebview"
        const val SendingDataToClient = "sendingDataToClient"

        fun makeJavascriptCallback(callbackId: String?, result: String?, error: String?): String {
            // error is inserted without quoting, so it must already be valid JavaScript; it sits
            // between the id and the result, unlike the parameter order.
            return "javascript:StoveJSBridge.callback(${jsStringLiteral(callbackId)}, $error, ${jsStringLiteral(result)})"
        }

        private fun jsStringLiteral(value: String?): String {
            return JSONObject.quote(value).replace("%", "\\u0025")
        }
    }
}
