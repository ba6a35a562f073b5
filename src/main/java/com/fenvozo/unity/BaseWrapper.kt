/*
 * Exposes base SDK setup to Unity: constants initialization for a zone, build configuration,
 * language, constant lookups and the device id. initialize clears a stored "constants" entry,
 * calls Constants.init, and reports the callback result to StoveSDK.CallMessage using the
 * identifier/value/result envelope. The remaining methods return their values directly or quietly
 * ignore input they cannot map.
 */
package com.fenvozo.unity

import android.content.Context
import com.fenvozo.base.constants.BuildConfiguration
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.base.util.Utils
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

object BaseWrapper {
    private const val TAG = "BaseWrapper"
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"

    @JvmStatic
    fun getVersion(): String {
        // Hard-coded version string returned to the Unity caller.
        return "2.9.0"
    }

    @JvmStatic
    fun initialize(zone: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val context = activity.applicationContext

        // Removes the "constants" entry from this private preferences file before init, so each
        // initialize call starts without that stored entry.
        val preferences = context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
        preferences.remove(context, "constants")

        // The application context and package name are passed together with the zone. The result
        // from the callback is echoed back under the caller's identifier.
        Constants.init(
            context,
            context.packageName,
            zone
        ) { result ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, result.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun setBuildConfiguration(buildConfiguration: String) {
        // A string that does not map to a configuration yields null, and the call then does
        // nothing, without even the log line that setLanguage writes.
        val configuration = BuildConfiguration.from(buildConfiguration)
        if (configuration != null) {
            Constants.setBuildConfiguration(configuration)
        }
    }

    @JvmStatic
    fun setLanguage(ordinal: Int) {
        val context = UnityPlayer.currentActivity.applicationContext

        // The integer is mapped through Language.from. An unmapped ordinal is logged and ignored,
        // leaving the current language unchanged.
        val language = Language.from(ordinal)
        if (language == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.setLanguage", logTagList("language is null"))
            return
        }

        Localization.setLanguage(context, language)
    }

    @JvmStatic
    fun getLanguage(): Int {
        val context = UnityPlayer.currentActivity.applicationContext

        val language = Localization.getLanguage(context)

        // Returns the ordinal, the same number setLanguage accepts, so the caller's numbering must
        // follow the declaration order of Language.
        return language.ordinal
    }

    @JvmStatic
    fun get(key: String): String {
        // Passes an empty string as the second argument to Constants.get.
        return Constants.get(key, "")
    }

    @JvmStatic
    fun get(key: String, returnType: Boolean): Boolean {
        // returnType is passed to Constants.get in the same position where the string overload
        // passes its empty-string value.
        return Constants.get(key, returnType)
    }

    @JvmStatic
    fun enableGUID() {
        Constants.setEnableGUID(true)
    }

    @JvmStatic
    fun getDeviceId(): String {
        val context = UnityPlayer.currentActivity.applicationContext
        return Utils.getDeviceId(context)
    }
}
