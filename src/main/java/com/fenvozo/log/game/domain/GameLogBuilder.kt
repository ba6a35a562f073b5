/*
 * Assembles one game log record as a flat JSONObject, in order: a timestamp and random tracking
 * id, user and character identity, device and locale details, app and SDK settings read from
 * Constants, and last the event's own fields. Every value goes through putIgnoreException, so a
 * failed put drops that key instead of aborting the record.
 */
package com.fenvozo.log.game.domain

import android.content.Context
import android.util.Log
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import java.util.UUID

internal class GameLogBuilder {

    companion object {
        private val TAG = GameLogBuilder::class.java.simpleName

        /**
         * Writes JSONObject.NULL when the value is null, empty or whitespace only, so the key is
         * still present but null; for example, a stored ip of "  " becomes client_ip: null.
         */
        private fun putNullIfBlank(json: JSONObject, key: String, value: String?) {
            json.putIgnoreException(key, if (value.isNullOrBlank()) JSONObject.NULL else value)
        }
    }

    internal fun buildGameLog(context: Context, event: GameLogEvent): JSONObject {
        return JSONObject().apply {
            putIgnoreException("create_log_timestamp", System.currentTimeMillis())
            putIgnoreException("log_tracking_id", UUID.randomUUID().toString())

            try {
                // The gds setting holds a JSON string that defaults to "{}"; if it does not parse,
                // a warning is logged and gds_info is left out of the record.
                putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
            } catch (e: JSONException) {
                Log.w(TAG, "Invalid GDS JSON: ${e.message}")
            }

            com.fenvozo.log.Log.getUserInfo(context).let { userInfo ->
                val memberNo = userInfo.optString("user_id", "0")
                // With enableGUID on, the user id goes under guid and member_no is written as an
                // explicit null; otherwise it goes under member_no and no guid key is written. A
                // missing user_id becomes "0".
                if (Constants.enableGUID) {
                    putIgnoreException("guid", memberNo)
                    putIgnoreException("member_no", JSONObject.NULL)
                } else {
                    putIgnoreException("member_no", memberNo)
                }

                val characterInfo = JSONObject()
                // optLong yields 0 when character_no is absent, so only a positive number is kept,
                // and world_id only when non-empty; with neither, character_info is an empty
                // object.
                userInfo.optLong("character_no").takeIf { it > 0L }?.let {
                    characterInfo.put("character_no", it)
                }
                userInfo.optString("world_id").takeIf { it.isNotEmpty() }?.let {
                    characterInfo.put("world_id", it)
                }
                putIgnoreException("character_info", characterInfo)
            }

            putIgnoreException("device_id", Device.getDeviceId(context))
            putIgnoreException("device_adid", Device.getAdId(context) ?: "")
            putIgnoreException("device_name", Device.getDeviceName())
            putIgnoreException("device_os_name", Device.getOsName())
            putIgnoreException("device_os_ver", Device.getOsVersion())
            putIgnoreException("locale", Localization.getLanguageString(context))
            putIgnoreException("timezone", TimeZone.getDefault().id)

            putNullIfBlank(this, "client_ip", Constants.get("ip", ""))
            putNullIfBlank(this, "country", Constants.get("nation", ""))

            putIgnoreException("id_engine", JSONObject().apply {
                putIgnoreException("mcc", Device.getMcc(context))
                putIgnoreException("mnc", Device.getMnc(context))
                putIgnoreException("external_id", Device.getExternalId())
            })

            putNullIfBlank(this, "app_id", Constants.get("service_id", ""))
            putNullIfBlank(this, "app_publish_ver", Utils.getAppVersion(context))
            putIgnoreException("market_game_id", Constants.get("market_game_id", ""))

            putIgnoreException("log_sdk_version", "2.9.0")
            putIgnoreException("environment", Constants.get("environment", "live"))
            putIgnoreException("session_id", Device.getTransactionId())
            // A missing or non-numeric stored value counts as 1.
            val isFirstExecute = CommonLog.getIsFirstExecute(context)?.toIntOrNull() ?: 1
            putIgnoreException("is_first_execute", isFirstExecute)

            // Copy the event's fields to the root level
            val eventJson = event.toJSONObject()
            // These keys are written after every field above, so an event key that shares a name
            // with one of them is written last.
            eventJson.keys().forEach { key ->
                putIgnoreException(key, eventJson.get(key))
            }
        }
    }
}
