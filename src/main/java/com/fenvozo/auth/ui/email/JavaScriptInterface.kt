/*
 * Bridges a web page in a WebView to the auth SDK: the page calls invoke with an action name, a
 * parameter string and a callback id, and the call is logged and handed to JavascriptCallHandler
 * on the UI thread. The handler-facing helpers build JSON answers for the page (login options,
 * device info, SDK values, profile properties, version). makeJavascriptCallback formats the
 * javascript: URL that sends a result back to the page's StoveJSBridge.callback.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import com.fenvozo.auth.Auth
import com.fenvozo.auth.SdkInfo
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.ui.AuthUI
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

/**
 * isLink marks a linking flow, which turns off guest and Stove app login in
 * getAdditionalLoginOptions; listener receives action results as an action type and an optional
 * parameter.
 */
internal class JavaScriptInterface(
    internal val activity: Activity,
    val isLink: Boolean = false,
    val listener: (actionType: String, param: String?) -> Unit,
) {
    companion object {
        const val INTERFACE_NAME = "_StoveJSBridge" //Interface name exposed to the web page

        //WebView Function Names
        const val RECEIVED_DATA: String = "receivedData"
        const val ACTION_GET_VERSION: String = "getVersion"
        const val ACTION_GET_DEVICE_INFO: String = "getDeviceInfo"
        const val ACTION_CLOSE_WEB_VIEW: String = "closeWebview"
        const val ACTION_CLOSE_COMMUNITY: String = "closeCommunity"
        const val ACTION_ADD_LOG_EVENT: String = "addLogEvent"
        const val ACTION_SEND_RESULT_TERMS_INFO: String = "sendResultTermsInfo"
        const val ACTION_GET_STOVE_VALUE: String = "getStoveValue"
        const val ACTION_GET_ALL_STOVE_VALUE: String = "getAllStoveValue"
        const val ACTION_GET_VALUE: String = "getValue"
        const val ACTION_SENDING_DATA_TO_CLIENT: String = "sendingDataToClient"
        const val ACTION_ADDITIONAL_LOGIN_OPTIONS: String = "additionalLoginOptions"
        const val ACTION_SET_DEVICE_VERIFIED = "setDeviceVerified"
        const val ACTION_CAPTCHA_VALIDATED = "captchaValidated"

        //WebView Function PARAMS
        const val PARAMS_KEY_TRANSFER_X_ACCOUNT: String = "transferXAccount"
        internal const val PARAMS_VALUE_SUCCESS: String = "success"

        /**
         * Flattens a JSON object into string values, so {"a":1,"b":{"c":2}} gives a="1" and
         * b="{\"c\":2}"; unparseable input returns an empty map instead of throwing.
         */
        fun getDataMap(param: String): Map<String, String> = try {
            val jsonObject = JSONObject(param)
            jsonObject.keys().asSequence().associateWith { jsonObject.get(it).toString() }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }

        /**
         * callbackId and result are JSON-quoted, but error is inserted raw and must already be a
         * JavaScript expression: ("7", "{}", "null") gives javascript:StoveJSBridge.callback("7",
         * null, "{}"). A null id or result becomes the quoted text "null".
         */
        fun makeJavascriptCallback(callbackId: String?, result: String?, error: String?): String {
            return "javascript:StoveJSBridge.callback(" + JSONObject.quote(callbackId.toString()) + ", " + error + ", " +
                JSONObject.quote(result.toString()) + ")"
        }
    }

    // Called from the web page; the action is handled on the UI thread
    @JavascriptInterface
    fun invoke(actionType: String, param: String?, callbackId: String?) {
        // Adding the action type to the tag lets each action be filtered separately in the logs.
        val logTag = "AuthUI.Email.JavaScriptInterface.$actionType"

        Logger.trace(
            tag = logTag,
            tags = logTagList(LogTag.WEBVIEW),
            message = mapOf(
                "action" to actionType,
                "parameter" to param,
                "callback_id" to callbackId,
            ),
        )

        // WebView calls @JavascriptInterface methods on a background thread, so the work is posted
        // to the UI thread before it can touch the activity or views.
        ThreadHelper.runOnUiThread(JavascriptCallHandler(actionType, this, param, callbackId))
    }

    /**
     * Each option needs its provider to be configured, and the Stove app must also be installed;
     * when isLink is true, both flags are false.
     */
    internal fun getAdditionalLoginOptions(): JSONObject {
        // provider type 100: Stove app, 0: guest
        val isStoveAppAvailable =
            AuthUI.providers.any { it.providerType == 100 } && StoveAppProvider.isInstalled(activity)
        val isGuestAvailable = AuthUI.providers.any { it.providerType == 0 }

        val guestLoginEnabled = !isLink && isGuestAvailable
        val stoveAppLoginEnabled = !isLink && isStoveAppAvailable

        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("guestLoginEnabled", guestLoginEnabled)
        jsonObject.putIgnoreException("stoveAppLoginEnabled", stoveAppLoginEnabled)
        return jsonObject
    }

    internal fun getAllStoveValueInternal(context: Context): JSONObject? {
        return SdkInfo.getAllValue(context)
    }

    /**
     * Returns market_game_id at the top level, with the device fields nested under device_info.
     */
    internal fun getDeviceInfo(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))

        val deviceInfo = JSONObject()
        deviceInfo.putIgnoreException("device_id", Utils.getDeviceId(activity))
        deviceInfo.putIgnoreException("os_name", "android")
        deviceInfo.putIgnoreException("adid", CommonLog.makeDeviceInfo().optString("adid"))
        deviceInfo.putIgnoreException("runningPlatformType", Utils.getRunningPlatformType(activity))
        deviceInfo.putIgnoreException("device_name", Build.MODEL)

        jsonObject.putIgnoreException("device_info", deviceInfo)
        return jsonObject
    }

    internal fun getStoveValueInternal(context: Context, param: String?): JSONObject? {
        return SdkInfo.getValue(context, param)
    }

    /**
     * The key is looked up in the current token's game profile properties first and then falls
     * back to the caller's "default". Only a missing key with no default gives "Not Exist Key"; a
     * missing "key" or malformed JSON throws JSONException, giving "Invalid Params". A null param
     * is read as {}, which has no "key". Both branches return result, since JSONObject.put returns
     * the object it changed. Example: {"key":"lv","default":1} with no lv property gives value 1.
     */
    internal fun getValueInternal(param: String?): JSONObject {
        val result = JSONObject()
        return try {
            val params = JSONObject(param ?: "{}")
            val key = params.getString("key")
            val properties = Auth.getAccessToken()?.user?.gameProfile?.properties ?: JSONObject()
            val value = if (properties.has(key)) properties.get(key) else params.opt("default")
            if (value == null) {
                result.put("return_code", 39403)
                result.put("return_message", "Not Exist Key")
            } else {
                result.put("return_code", 0)
                result.put("return_message", "Success")
                result.put("key", key)
                result.put("value", value)
            }
        } catch (e: JSONException) {
            result.put("return_code", 39002)
            result.put("return_message", "Invalid Params")
        }
    }

    internal fun getVersion(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("SDK-Version", "2.9.1")
        return jsonObject
    }
}
