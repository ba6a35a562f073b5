package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONException
import org.json.JSONObject

/**
 * SDK Info
 */
object SdkInfo {
    const val StoveValueAccessToken = "access_token"
    const val StoveValueGameLanguage = "game_language"
    const val StoveValueConstants = "constants"

    /**
     * method to get all sdk info
     * @param context the context of activity
     * @return all sdk info in JSONObject
     */
    @JvmStatic
    fun getAllValue(context: Context): JSONObject? {
        val json = JSONObject()

        try {
            json.put(StoveValueConstants, Constants.constants)

            val accessToken = Auth.getAccessToken()
            // With no stored token an empty string is written, so the key is always present.
            json.put(StoveValueAccessToken, accessToken?.toJSONObject() ?: "")
            json.put(StoveValueGameLanguage, Localization.getLanguageString(context))
        } catch (e: JSONException) {
            // Any JSONException discards the whole result and returns null, not a partial object.
            return null
        }

        return json
    }

    /**
     * method to get sdk info
     * @param args the key for requested value
     * @return the value for the given key in JSONObject
     */
    @JvmStatic
    fun getValue(context: Context, args: String?): JSONObject? {
        val json = JSONObject()

        try {
            json.put("key", args ?: "")
            // A null or unknown key yields "" as the value. For a null key, "key" also holds "".
            val value = when (args) {
                StoveValueConstants -> Constants.constants
                StoveValueAccessToken -> Auth.getAccessToken()?.toJSONObject() ?: ""
                StoveValueGameLanguage -> Localization.getLanguageString(context)
                else -> ""
            }
            json.put("value", value)
        } catch (e: JSONException) {
            return null
        }

        return json
    }
}
