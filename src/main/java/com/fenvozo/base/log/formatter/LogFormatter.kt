/*
 * Wraps a log payload in the envelope sent with each record and builds the body of a policy
 * request. create places the payload under client_log beside a client_info block rebuilt on every
 * call from a UTC timestamp, timezone, environment, transaction id, the device and app sections,
 * gds and any stored user info. setUserInfo keeps user data across calls, and both create and
 * policyRequest read it.
 */
package com.fenvozo.base.log.formatter

import android.content.Context
import android.os.Build
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.extension.merge
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LogFormatter(private val context: Context) {
    private val deviceInfo = DeviceInfo(context)
    private val appInfo = AppInfo(context)
    private var userInfo: JSONObject? = null

    fun create(payload: JSONObject): JSONObject {
        val obj = JSONObject()

        val clientInfo = JSONObject()
        val currentTime = System.currentTimeMillis()
        // A new formatter per call avoids sharing the non-thread-safe SimpleDateFormat, and
        // setting UTC keeps the literal Z suffix accurate.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val timestamp = sdf.format(Date(currentTime))

        clientInfo.putIgnoreException("timestamp", timestamp)
        clientInfo.putIgnoreException("timezone", TimeZone.getDefault().id)
        clientInfo.putIgnoreException("environment", Constants["environment", "live"])
        clientInfo.putIgnoreException("transaction_id", Device.getTransactionId())
        clientInfo.putIgnoreException("device", deviceInfo.toJson())
        clientInfo.putIgnoreException("app", appInfo.toJson())
        clientInfo.putIgnoreException("gds", getGds())
        userInfo?.also {
            clientInfo.putIgnoreException("user", it)
        }
        obj.putIgnoreException("client_info", clientInfo)
        obj.putIgnoreException("client_log", payload)
        return obj
    }

    fun policyRequest(): JSONObject {
        val obj = JSONObject()
        obj.putIgnoreException("ratio_id", Device.getTransactionId())

        val conditionObj = JSONObject()
        conditionObj.putIgnoreException("game_id", Constants["service_id", ""])
        conditionObj.putIgnoreException("os_name", "android")
        conditionObj.putIgnoreException("os_version", Build.VERSION.RELEASE)
        conditionObj.putIgnoreException("app_version", Utils.getAppVersion(context))
        conditionObj.putIgnoreException("sdk_version", "2.9.0")
        conditionObj.putIgnoreException("gds_nation", getGds().optString("nation", ""))
        conditionObj.putIgnoreException("device_id", Device.getDeviceId(context))
        // The guid falls back in order: non-blank guid, then non-blank member_no, then JSON null
        // when neither exists or no user info is set.
        conditionObj.putIgnoreException(
            "guid",
            userInfo?.optString("guid")?.takeIf { it.isNotBlank() }
                ?: userInfo?.optString("member_no")?.takeIf { it.isNotBlank() }
                ?: JSONObject.NULL
        )
        obj.putIgnoreException("conditions", conditionObj)
        return obj
    }

    fun setUserInfo(userInfo: JSONObject?) {
        // Passing null clears the stored info; the first object is copied through a toString round
        // trip, and later ones are merged into that stored copy.
        this.userInfo = userInfo?.let {
            val current = this.userInfo
            if (current == null) JSONObject(it.toString()) else current.merge(it)
        }
    }

    internal companion object {
        /**
         * A missing or unparsable gds constant yields an empty object, so gds_nation in
         * policyRequest becomes an empty string.
         */
        fun getGds(): JSONObject = try {
            JSONObject(Constants["gds", "{}"])
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
