/*
 * Builds and sends the push module's HTTP requests. It reads and writes day and night push consent
 * on the terms service, fetches, registers and deletes push recipients, and reports a notification
 * as read. Each method builds a URL from serverUrl and tags the request with module and version.
 * It then hands the request to Network.performRequest, usually with the caller's listener wrapped
 * in an adapter. update and fetch work out the nation from the default locale in the same way.
 * makePushSettings turns a consent reply into PushSettings, and the object keeps no state between
 * calls.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.push.PushSettings
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Gateway {
    /**
     * Reads value.select_list. Only "PUSH" and "NIGHTPUSH" entries count, and a repeated type
     * keeps its last entry. A missing "value" or "select_list" throws JSONException, which the
     * callers turn into error -1 with null settings.
     */
    internal fun makePushSettings(json: JSONObject): PushSettings {
        val valueJSON = json.getJSONObject("value")
        val selectList = valueJSON.getJSONArray("select_list")
        var enabledDay: Boolean? = null
        var enabledNight: Boolean? = null
        for (i in 0 until selectList.length()) {
            val select = selectList.getJSONObject(i)
            val selectType = select.getString("select_type")
            // Only the exact string "Y" counts as agreed, so "y" or any other value reads as
            // false.
            val enabled = select.getString("agree_yn") == "Y"
            if (selectType == "PUSH") {
                enabledDay = enabled
            } else if (selectType == "NIGHTPUSH") {
                enabledNight = enabled
            }
        }
        // Example: a list holding only {PUSH, Y} yields PushSettings(true, false), because the
        // missing NIGHTPUSH entry stays null.
        return PushSettings(enabledDay == true, enabledNight == true)
    }

    /**
     * Only the non-null fields of settings go into select_list. With both fields null, the body
     * carries an empty list.
     */
    fun update(serverUrl: String, settings: PushSettings, token: String, listener: (result: Result, data: PushSettings?) -> Unit) {
        //PUT stove-terms/v3.0/agree/select
        val url = serverUrl + "/stove-terms/v3.0/agree/select"

        val requestBody = JSONObject()
        // A missing service_id constant is sent as an empty string, and viewarea_id is handled the
        // same way.
        requestBody.putIgnoreException("service_id", Constants.get("service_id", ""))
        val language = Locale.getDefault().language
        var nation = Locale.getDefault().country
        val digitRegex = Regex("[0-9]{3}")
        // The locale country can be a three-digit numeric region code such as "419". Any three
        // digits in a row switch to the configured "nation" constant, which defaults to "KR". An
        // empty country contains no digits and is sent as it is.
        if (digitRegex.findAll(nation).count() > 0) {
            nation = Constants.get("nation", "KR")
        } else if (language == null) {
            nation = Constants.get("nation", "KR")
        }
        requestBody.putIgnoreException("nation", nation)
        requestBody.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
        val selectList = JSONArray()
        if (settings.enabledDay != null) {
            val agreeYN = if (settings.enabledDay == true) "Y" else "N"
            val select = JSONObject()
            select.putIgnoreException("select_type", "PUSH")
            select.putIgnoreException("agree_yn", agreeYN)
            selectList.put(select)
        }
        if (settings.enabledNight != null) {
            val agreeYN = if (settings.enabledNight == true) "Y" else "N"
            val select = JSONObject()
            select.putIgnoreException("select_type", "NIGHTPUSH")
            select.putIgnoreException("agree_yn", agreeYN)
            selectList.put(select)
        }
        requestBody.putIgnoreException("select_list", selectList)
        val headers = mutableMapOf<String, String>()
        // An empty token leaves out the header entirely rather than sending "bearer " with nothing
        // after it.
        if (token.isNotEmpty()) {
            headers["authorization"] = "bearer $token"
        }
        val request = Request(url, HttpMethod.PUT, requestBody.toString().toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("PushFirebase")
            .setVersion("2.9.0")
        // Replies reach the caller through the nullable-settings adapter.
        Network.performRequest(request, listener = PushSettingsNullableCallbackAdapter(listener))
    }

    fun fetch(serverUrl: String, token: String, listener: (result: Result, data: PushSettings?) -> Unit) {
        //GET stove-terms/v3.0/agree/select
        val serviceId = Constants.get("service_id", "")
        val viewareaId = Constants.get("viewarea_id", "")
        val language = Locale.getDefault().language
        var nation = Locale.getDefault().country
        val digitRegex = Regex("[0-9]{3}")
        if (digitRegex.findAll(nation).count() > 0) {
            nation = Constants.get("nation", "KR")
        } else if (language == null) {
            nation = Constants.get("nation", "KR")
        }
        // This is a GET, so service_id, nation and viewarea_id travel in the query string instead
        // of a JSON body.
        val url = serverUrl + "/stove-terms/v3.0/agree/select?service_id=${serviceId}&nation=${nation}&viewarea_id=${viewareaId}"
        val headers = mutableMapOf<String, String>()
        if (token.isNotEmpty()) {
            headers["authorization"] = "bearer $token"
        }
        val request = Request(url, HttpMethod.GET, null, "application/json", headers)
            .setModule("PushFirebase")
            .setVersion("2.9.0")
        // This uses the non-nullable adapter, unlike update.
        Network.performRequest(request, listener = PushSettingsCallbackAdapter(listener))
    }

    fun getRecipients(serverUrl: String, token: String, listener: (result: Result, response: Response?) -> Unit) {
        val url = serverUrl + "/mobile-push/v1.0/recipients"
        // Here the authorization header is added even when the token is empty, and no content type
        // is given.
        val request = Request(url, HttpMethod.GET, null, null, mapOf("authorization" to "bearer $token"))
            .setModule("PushFirebase")
            .setVersion("2.9.0")
        // The caller's adapter reads the reply's code and value.
        Network.performRequest(request, listener = listener)
    }

    /**
     * The caller supplies the whole body, and only the Result is passed back.
     */
    fun putRecipients(serverUrl: String, token: String, requestBody: JSONObject, listener: (result: Result) -> Unit) {
        val url = serverUrl + "/mobile-push/v1.0/recipients"
        val headers = mutableMapOf<String, String>()
        if (token.isNotEmpty()) {
            headers["authorization"] = "bearer $token"
        }
        val request = Request(url, HttpMethod.PUT, requestBody.toString().toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("PushFirebase")
            .setVersion("2.9.0")
        Network.performRequest(request, listener = ResultOnlyCallbackAdapter(listener))
    }

    fun deleteRecipients(serverUrl: String, token: String, listener: (result: Result) -> Unit) {
        // The push token goes in the query as push_token, and service_id is sent as game_id. No
        // authorization header is attached.
        val url = "$serverUrl/mobile-push/v1.0/recipients?game_id=${Constants.get("service_id", "")}&push_token=$token"
        val request = Request(url, HttpMethod.DELETE, null, "application/json", null)
            .setModule("PushFirebase")
            .setVersion("2.9.0")
        Network.performRequest(request, listener = ResultOnlyCallbackAdapter(listener))
    }

    fun notificationsRead(serverUrl: String, pidString: String, token: String?) {
        // pid holds five colon-separated fields: schedule_id, market_game_id, world_id, country
        // and language. For example, "a:b:c:d:e" fills all five. Any other count sends nothing.
        val arrayPid = pidString.split(":")
        if(arrayPid.size == 5) {
            val json = JSONObject()
            try {
                json.put("schedule_id", arrayPid[0])
                json.put("market_game_id", arrayPid[1])
                json.put("world_id", arrayPid[2])
                json.put("country", arrayPid[3])
                json.put("language", arrayPid[4])
                // A null token is sent as an empty string.
                json.put("push_token", token ?: "")
            } catch (e: JSONException) {
                // If a put fails, the read report is dropped without calling anything.
                return
            }
            val url = "$serverUrl/mobile-push/v1.0/notifications/read"
            val request = Request(url, HttpMethod.PUT, json.toString().toByteArray(Charsets.UTF_8), "application/json")
                .setModule("PushFirebase")
                .setVersion("2.9.0")
            // The reply is ignored, and nothing is reported to the caller.
            Network.performRequest(request) { _, _ -> }
        }
    }
}
