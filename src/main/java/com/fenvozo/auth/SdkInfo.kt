/*
 * Packages SDK state as JSON for a caller, either all three values at once or one value chosen by
 * key. The access token goes in without its refresh_token entry, and an absent token is written as
 * an empty string. Both methods return null if building the JSON throws JSONException.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object SdkInfo {

    const val StoveValueConstants = "constants"
    const val StoveValueAccessToken = "access_token"
    const val StoveValueGameLanguage = "game_language"

    @JvmStatic
    fun getAllValue(context: Context): JSONObject? {
        val result = JSONObject()
        return try {
            result.put(StoveValueConstants, Constants.constants)
            // The refresh_token key is removed from the JSON that toJSONObject produced before
            // that JSON is stored under access_token.
            result.put(
                StoveValueAccessToken,
                Auth.accessToken?.toJSONObject()?.also { it.remove("refresh_token") } ?: ""
            )
            result.put(StoveValueGameLanguage, Localization.getLanguageString(context))
            result
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Wraps one value as a key field plus a value field, and a null key is written as an empty
     * string.
     */
    @JvmStatic
    fun getValue(context: Context, key: String?): JSONObject? {
        val result = JSONObject()
        return try {
            result.put("key", key ?: "")
            // An unknown or null key yields an empty string as the value, so the caller still gets
            // an object rather than null.
            val value = when (key) {
                StoveValueConstants -> Constants.constants
                StoveValueAccessToken -> Auth.accessToken?.toJSONObject()?.also { it.remove("refresh_token") } ?: ""
                StoveValueGameLanguage -> Localization.getLanguageString(context)
                else -> ""
            }
            result.put("value", value)
            result
        } catch (e: JSONException) {
            null
        }
    }
}
