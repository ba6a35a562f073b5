/*
 * Builds the app section of a log record: service id, app version, fixed SDK version, package name
 * and a first-execution flag worked out once per instance from stored preferences.
 */
package com.fenvozo.base.log.formatter

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.util.Utils
import org.json.JSONObject

class AppInfo(private val context: Context) {
    private var firstExecute: Boolean? = null

    fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.putIgnoreException("id", Constants["service_id", "APP_ID"])
        obj.putIgnoreException("version", Utils.getAppVersion(context))
        obj.putIgnoreException("sdk_version", "2.9.0")
        obj.putIgnoreException("market_game_id", context.packageName)

        // Resolved once from the stored init count, then cached
        firstExecute = firstExecute ?: run {
            // A stored count of "1" gives true, any other stored value false, and no stored value
            // true; the result is cached in firstExecute, so later calls on this instance skip the
            // read even if the count changes.
            val prefs = context.getSharedPreferences("com.fenvozo.log", Context.MODE_PRIVATE)
            prefs.get(context, "logInitCount", null)?.also { firstExecute = it == "1" }

            firstExecute ?: true
        }
        obj.putIgnoreException("is_first_execute", firstExecute == true)
        return obj
    }
}
