/*
 * Holds a character number, a world and a free-form JSON properties object, and converts them to
 * and from JSON text kept in storage under one key. from parses that text and toJSONObject writes
 * the same three keys back, so saveAtStorage and getGameProfileFromStorage round-trip through
 * them. setProperties either replaces the properties and notifies the listener, or, when GUID mode
 * is off, forwards the call to the game profile of the current member access token.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class GameProfile internal constructor(
    val characterNumber: Long?,
    val world: String?
) {
    companion object {
        private const val CharacterNumberKey = "characterNumber"
        private const val WorldKey = "world"
        private const val PropertiesKey = "properties"
        private const val StorageKey = "gameProfile"
        const val LevelKey = "level"

        internal fun getGameProfileFromStorage(context: Context): GameProfile? {
            return AuthHelper.loadFromStorage(context, StorageKey, null)?.let { from(it) }
        }

        internal fun deleteFromStorage(context: Context) {
            AuthHelper.deleteFromStorage(context, StorageKey)
        }

        /**
         * A missing key becomes null, or empty properties. Any JSONException, including a value of
         * the wrong type such as a non-numeric characterNumber, makes the whole parse return null
         * rather than a partial profile.
         */
        fun from(jsonString: String): GameProfile? {
            try {
                val jsonObject = JSONObject(jsonString)

                val characterNumber = if (jsonObject.has(CharacterNumberKey))
                    jsonObject.getLong(CharacterNumberKey)
                else null
                val world = if (jsonObject.has(WorldKey))
                    jsonObject.getString(WorldKey)
                else null
                val properties = if (jsonObject.has(PropertiesKey))
                    jsonObject.getJSONObject(PropertiesKey)
                else null

                val gameProfile = GameProfile(
                    characterNumber, world
                )
                // Properties are not a constructor parameter, so they are attached after
                // construction; when they are absent, the empty object from the field initializer
                // stays.
                properties?.let { gameProfile.internalProperties = it }
                return gameProfile
            } catch (e: JSONException) {
            }

            return null
        }
    }

    /**
     * This lives outside the data class constructor, so the generated equals and hashCode would
     * ignore it; the overrides below include it.
     */
    private var internalProperties = JSONObject()
    val properties: JSONObject
        get() {
            return internalProperties
        }

    /**
     * This is invoked with the context given to setProperties, and only on the GUID-mode path.
     */
    internal var propertiesChangedListener: ((context: Context) -> Unit)? = null
    internal fun saveAtStorage(context: Context) {
        AuthHelper.saveAtStorage(context, StorageKey, toJSONObject().toString())
    }

    fun setProperties(context: Context, properties: JSONObject) {
        if (Constants.enableGUID) {
            internalProperties = properties
            propertiesChangedListener?.invoke(context)
        } else {
            // On this path this instance is left unchanged, and if there is no access token, user
            // or profile, the call does nothing.
            com.fenvozo.member.auth.Auth.accessToken?.user?.gameProfile?.setProperties(context, properties)
        }
    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(CharacterNumberKey, characterNumber)
        jsonObject.putIgnoreException(WorldKey, world)
        jsonObject.putIgnoreException(PropertiesKey, internalProperties)
        return jsonObject
    }

    // Properties take part in equality through their JSON text.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (GameProfile::class.java != other?.javaClass) return false

        other as GameProfile

        if (characterNumber != other.characterNumber) return false
        if (world != other.world) return false
        // Properties are compared as serialized text, so equality depends on that text, including
        // its key order.
        if (internalProperties.toString() != other.internalProperties.toString()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = characterNumber?.hashCode() ?: 0
        result = 31 * result + (world?.hashCode() ?: 0)
        // This uses the same JSON text as equals, so profiles that compare equal also hash alike.
        result = 31 * result + internalProperties.toString().hashCode()
        return result
    }

    override fun toString(): String {
        return "GameProfile(characterNumber=$characterNumber, world=$world, properties=$internalProperties)"
    }
}
