/*
 * Reports the versions of SDKs listed in the "version_android" constant. That constant is a JSON
 * array of entries, each with a name, a className and a propertyName; Log.getVersion resolves each
 * entry to a version string. The versions are split into stove_sdk and 3rd_party_sdk groups and
 * compared with the copy kept in shared preferences, and a log event and a trace are produced only
 * when the result has changed.
 */
package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.toMap
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("NestedBlockDepth", "SwallowedException")
internal class SdkVersionReporter(
  private val context: Context,
) : () -> Unit {

  override fun invoke() {
    val versionAndroid = Constants.get("version_android", "")
    // An empty constant means nothing is reported, and a constant that is not a JSON array also
    // returns without any logging.
    if (versionAndroid.isNotEmpty()) {
      val jsonArray = try {
        JSONArray(versionAndroid)
      } catch (exception: JSONException) {
        return
      }

      val stoveSdkVersions = JSONObject()
      // Base and Log are always listed under stove_sdk with the fixed version 2.9.0, before any
      // configured entries.
      stoveSdkVersions.put("Base", "2.9.0")
      stoveSdkVersions.put("Log", "2.9.0")

      val otherSdkVersions = JSONObject()

      for (i in 0 until jsonArray.length()) {
        // An entry that is not an object or lacks any of the three fields throws JSONException and
        // is skipped, while the remaining entries are still processed.
        try {
          val json = jsonArray.getJSONObject(i)

          val name = json.getString("name")
          val className = json.getString("className")
          val property = json.getString("propertyName")

          // When no version is found the entry is left out of both groups.
          val versionName = Log.getVersion(className, property)
          if (versionName != null) {
            // A className containing "com.fenvozo." anywhere goes under stove_sdk next to Base and
            // Log. Everything else goes under 3rd_party_sdk.
            if (className.contains("com.fenvozo.")) {
              stoveSdkVersions.put(name, versionName)
            } else {
              otherSdkVersions.put(name, versionName)
            }
          }
        } catch (exception: JSONException) {
          // No-op
        }
      }

      val versions = JSONObject()
      versions.put("stove_sdk", stoveSdkVersions)
      versions.put("3rd_party_sdk", otherSdkVersions)

      val sharedPreferences = CommonLog.getSharedPreferences(context)

      // Comparing the serialized JSON means a repeated run that finds the same versions produces
      // no event; if the same names came out in a different insertion order, the strings could
      // differ and an event would be logged again.
      if (sharedPreferences.get(context, "version_android", "") !=
        versions.toString()
      ) {
        // The new value is stored before the event is queued, so a later run with unchanged
        // versions sees it as already reported.
        sharedPreferences.put(
          context,
          "version_android",
          versions.toString(),
        )
        Log.add(
          context,
          LogEvent(
            stType = "MVP.version",
            param = versions,
            immediately = false,
          ),
        )
        Logger.trace(
          level = LogLevel.INFO,
          type = "SDKVersion",
          param = versions.toMap(),
        )
      }
    }
  }
}
