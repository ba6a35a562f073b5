/*
 * Assembles the common JSON fields attached to log events: app and SDK identity, environment,
 * locale, a first-run flag, device details, and the current user and character ids. initialize
 * runs once and counts launches in private preferences to set the first-execute flag.
 * createCommonLog caches the per-install fields, and makeCommonLog copies that cache and adds
 * time, timezone, fresh device info and user data. buildCommonLog then merges an event's extra
 * parameters on top, and makeDeviceInfo returns copies of deviceInfoJson.
 */
package com.fenvozo.log

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

internal object CommonLog {

    private var isFirstExecute: String? = null

    /**
     * Guards initialize so the launch counter is bumped at most once per process, even if several
     * threads call it.
     */
    private val initialized = AtomicBoolean(false)

    private var preferences: SharedPreferences? = null

    private var commonLogJson: JSONObject? = null

    internal var deviceInfoJson: JSONObject? = null

    internal fun initialize(context: Context) {
        val success = initialized.compareAndSet(false, true)
        if (!success) return
        val preferences = getSharedPreferences(context)
        val key = "logInitCount"
        // A missing or non-numeric stored count is read as zero, so that run is treated as the
        // first.
        val logInitCount = preferences.get(context, key, "0") ?: "0"
        val logInitCountInt = logInitCount.toIntOrNull() ?: 0
        preferences.put(context, key, (logInitCountInt + 1).toString())
        // Example: stored "0" becomes "1" and the flag is "1"; stored "3" becomes "4" and the flag
        // is "0".
        isFirstExecute = if (logInitCountInt == 0) "1" else "0"
    }

    internal fun getIsFirstExecute(context: Context): String? {
        initialize(context)
        return isFirstExecute
    }

    @Suppress("SpellCheckingInspection")
    internal fun createCommonLog(context: Context) {
        val commonLog = JSONObject()
        commonLog.putIgnoreException("app_id", Constants.get("service_id", ""))
        commonLog.putIgnoreException("market_game_id", context.packageName)
        commonLog.putIgnoreException("transaction_id", Device.getTransactionId())
        commonLog.putIgnoreException("app_publish_ver", Utils.getAppVersion(context))
        commonLog.putIgnoreException("mobile_sdk_version", "2.9.0")
        commonLog.putIgnoreException("environment", Constants.get("environment", "live"))
        commonLog.putIgnoreException("log_source_type", "sdk")
        commonLog.putIgnoreException("log_sdk_version", "2.9.0")
        commonLog.putIgnoreException("country", Constants.get("nation", ""))
        commonLog.putIgnoreException("locale", Localization.getLanguageString(context))
        commonLog.putIgnoreException("is_first_execute", isFirstExecute)
        // The carrier entry is removed from the device info copy before it goes into the log.
        commonLog.putIgnoreException("device_info", makeDeviceInfo().apply { remove("carrier") })
        commonLog.putIgnoreException("device_id", Device.getDeviceId(context))
        commonLog.putIgnoreException("device_adid", Device.getAdId(context) ?: "")
        commonLog.putIgnoreException("device_name", Build.MODEL)
        commonLog.putIgnoreException("device_os_name", "android")
        commonLog.putIgnoreException("device_os_ver", Build.VERSION.RELEASE)

        try {
            // If the configured gds text is not valid JSON, the constructor throws and gds_info is
            // simply left out.
            commonLog.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
        } catch (ignore: JSONException) {
        }

        commonLogJson = commonLog
    }

    /**
     * Opens the preferences once and reuses the cached instance on later calls.
     */
    internal fun getSharedPreferences(context: Context): SharedPreferences {
        return preferences ?: context.getSharedPreferences(
            "com.fenvozo.log",
            Context.MODE_PRIVATE,
        ).also { preferences = it }
    }

    @Suppress("SpellCheckingInspection")
    internal fun makeCommonLog(context: Context): JSONObject {
        if (commonLogJson == null) {
            createCommonLog(context)
        }

        val userInfo = Log.getUserInfo(context)

        val characterInfo = JSONObject()
        var characterNo = 0L
        try {
            characterNo = userInfo.optLong("character_no", 0L)
        } catch (ignore: NumberFormatException) {
        }
        characterInfo.putIgnoreException("character_no", characterNo)
        userInfo.run {
            if (has("world_id")) {
                characterInfo.putIgnoreException("world_id", optString("world_id"))
            }
        }

        // Rebuilding from the string gives a separate object, so the per-call time, timezone and
        // refreshed device_info never alter the cached base.
        val commonLog = JSONObject(commonLogJson.toString()).apply {
            putIgnoreException("client_timestamp", System.currentTimeMillis())
            putIgnoreException("client_timezone", TimeZone.getDefault().id)
            putIgnoreException("device_info", makeDeviceInfo().apply { remove("carrier") })
        }
        // The user id goes under guid or member_no depending on enableGUID, and defaults to 0 when
        // absent.
        if (Constants.enableGUID) {
            commonLog.putIgnoreException("guid", userInfo.optString("user_id", "0"))
        } else {
            commonLog.putIgnoreException("member_no", userInfo.optString("user_id", "0"))
        }
        commonLog.putIgnoreException("oauth_type", userInfo.optString("oauth_type", ""))
        commonLog.putIgnoreException("character_info", characterInfo)
        return commonLog
    }

    internal fun buildCommonLog(context: Context, event: LogEvent): JSONObject {
        val commonLog = makeCommonLog(context)
        val eventParam = event.additionalParameters

        // additionalParameters
        if (null != eventParam) {
            // Each event parameter is written over the common fields, so an event key such as
            // locale replaces the common value.
            val keys = eventParam.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = eventParam[key]
                commonLog.putIgnoreException(key, value)
            }
        }
        return commonLog
    }

    internal fun setDeviceLanguage(context: Context) {
        // Does nothing until deviceInfoJson has been set.
        deviceInfoJson?.putIgnoreException("language", Localization.getLanguageString(context))
    }

    fun makeDeviceInfo(): JSONObject {
        // Works on a copy, so adding external_id here or removing carrier in callers leaves
        // deviceInfoJson untouched; with no device info the result holds only external_id.
        return JSONObject(deviceInfoJson?.toString() ?: "{}").apply {
            putIgnoreException("external_id", Device.getExternalId() ?: "")
        }
    }

    fun makeDeviceInfoAsync(context: Context, listener: (deviceInfo: JSONObject) -> Unit) {
        // initialize runs first so the first-execute count is settled before DeviceInfoCollector
        // runs on the default thread with the listener.
        initialize(context) // for first execute
        ThreadHelper.runOnDefaultThread(DeviceInfoCollector(listener, context))
    }

    /**
     * To set adid manually.
     */
    fun setAdid(adId: String) {
        Device.setAdId(adId)
    }
}
