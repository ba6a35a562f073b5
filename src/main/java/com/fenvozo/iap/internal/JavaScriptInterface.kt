/*
 * Bridges a WebView's JavaScript to native code: JavaScript calls invoke with an action name, a
 * JSON argument string and a callback id, and the call is logged and posted as a
 * JavaScriptActionTask to the UI thread. The helper methods build the JSON replies such a task can
 * send back: game-profile values, SDK values, version and device data. makeJavascriptCallback
 * turns a reply into a javascript: URL that calls StoveJSBridge.callback with the same callback
 * id.
 */
package com.fenvozo.iap.internal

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
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import org.json.JSONException
import org.json.JSONObject

class JavaScriptInterface(internal val context: Context,
                          val listener: (String, String?, String?)-> Unit) {
    companion object {
        const val InterfaceName = "_StoveJSBridge"
        /**
         * Action name strings; invoke passes the received action unchanged to
         * JavaScriptActionTask.
         */
        const val GetProducts = "getProducts"
        const val StartPurchase = "startPurchase"
        const val GetVoidedPurchases = "getVoidedPurchases"
        const val CloseWebView = "closeWebview"
        const val CustomerSupport = "customerSupport"

        const val GetValue = "getValue"
        const val AddLogEvent = "addLogEvent"

        const val GetStoveValue = "getStoveValue"
        const val GetAllStoveValue = "getAllStoveValue"
        const val GetVersion = "getVersion"
        const val GetDeviceInfo = "getDeviceInfo"

        fun makeJavascriptCallback(callbackId : String?, result : String?, error : String?) : String {
            // The id and result are quoted as JS strings, but error is inserted raw, so it must
            // already be a valid JS expression such as null or a JSON object. A null id becomes
            // "null" and a null result an empty string. Example: id "7", error null, result "{}"
            // gives StoveJSBridge.callback("7", null, "{}").
            return "javascript:StoveJSBridge.callback(${JSONObject.quote("$callbackId")}, $error, ${JSONObject.quote(result)})"
        }

    }

    internal fun getDeviceInfo() : JSONObject {
        val json = JSONObject()
        json.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))

        val deviceInfo = JSONObject()
        deviceInfo.putIgnoreException("device_id",Utils.getDeviceId(context))
        deviceInfo.putIgnoreException("os_name","android")
        // adid is copied out of CommonLog.makeDeviceInfo(); an empty string when that object lacks
        // it.
        deviceInfo.putIgnoreException("adid", CommonLog.makeDeviceInfo().optString("adid"))
        deviceInfo.putIgnoreException("runningPlatformType", Utils.getRunningPlatformType(context))

        json.putIgnoreException("device_info", deviceInfo)
        return json
    }

    @JavascriptInterface
    operator fun invoke(action: String, args: String?, callbackId : String?) {
        Logger.trace("IAP.JavaScriptInterface.$action", logTagList(LogTag.WEBVIEW), mapOf(Pair("action", action), Pair("parameter", args), Pair("callback_id", callbackId)))
        ThreadHelper.runOnUiThread(JavaScriptActionTask(action, this, args, callbackId))
    }

    internal fun getValueInternal(args : String?): JSONObject {
        val resultJson = JSONObject()
        try {
            // Null args become "{}", which then fails getString("key") and yields code 39002.
            val paramObj = JSONObject(args ?: "{}")
            val key =  paramObj.getString("key")
            val properties = Auth.getAccessToken()?.user?.gameProfile?.properties ?: JSONObject()
            // A key in the profile properties wins over the caller's "default"; with neither, opt
            // returns null and the reply is 39403 "Not Exist Key".
            val value = when {
                properties.has(key) -> properties.get(key)
                else -> paramObj.opt("default")
            }
            if (value != null) {
                resultJson.put("return_code", 0)
                resultJson.put("return_message", "Success")
                resultJson.put("key", key)
                resultJson.put("value", value)
            } else {
                resultJson.put("return_code", 39403)
                resultJson.put("return_message", "Not Exist Key")
            }
        } catch (e: JSONException) {
            resultJson.put("return_code", 39002)
            resultJson.put("return_message", "Invalid Params")
        }

        return resultJson
    }

    internal fun getStoveValueInternal(context : Context, args : String?): JSONObject? {
        return SdkInfo.getValue(context, args)
    }

    internal fun getAllStoveValueInternal(context : Context): JSONObject? {
        return SdkInfo.getAllValue(context)
    }

    internal fun getVersion(): JSONObject {
        val resultJson = JSONObject()
        resultJson.putIgnoreException("SDK-Version", "2.9.0")
        return resultJson
    }
}
