/*
 * Holds a game character's number, world and free-form properties JSON, and stores that JSON under
 * one storage key through AuthHelper. from parses JSON and copies each field only when its key is
 * present. saveAtStorage writes toJSONObject output, and getGameProfileFromStorage reads it back
 * through from. setProperties replaces the properties and then calls propertiesChangedListener,
 * which callers must set beforehand to be notified.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class GameProfile internal constructor(
    val characterNumber: Long?,
    val world: String?,
) {
    companion object {

        const val LevelKey = "level"

        private const val StorageKey = "gameProfile"

        private const val CharacterNumberKey = "characterNumber"

        private const val WorldKey = "world"

        private const val PropertiesKey = "properties"

        internal fun deleteFromStorage(context: Context) {
            AuthHelper.deleteFromStorage(context, StorageKey)
        }

        // Returns null when the string is not valid JSON
        fun from(jsonString: String): GameProfile? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val characterNumberValue = if (jsonObject.has(CharacterNumberKey)) jsonObject.getLong(CharacterNumberKey) else null
                val worldValue = if (jsonObject.has(WorldKey)) jsonObject.getString(WorldKey) else null
                // A properties value that is not a JSON object throws here, so from returns null
                // rather than a partial profile.
                val propertiesValue = if (jsonObject.has(PropertiesKey)) jsonObject.getJSONObject(PropertiesKey) else null
                GameProfile(characterNumberValue, worldValue).apply {
                    // Without a properties key, the profile keeps its empty default object.
                    if (null != propertiesValue) { internalProperties = propertiesValue }
                }
            } catch (e: JSONException) {
                // IGNORE
                null
            }
        }

        internal fun getGameProfileFromStorage(context: Context): GameProfile? {
            return AuthHelper.loadFromStorage(context, StorageKey, null)?.let {
                from(it)
            }
        }
    }

    /**
     * Called with the context after every setProperties call; when it is null, no one is notified.
     */
    internal var propertiesChangedListener: Function1<Context, Unit>? = null

    internal fun saveAtStorage(context: Context) {
        AuthHelper.saveAtStorage(context, StorageKey, toJSONObject().toString())
    }

    fun setProperties(context: Context, properties: JSONObject) {
        this.internalProperties = properties
        propertiesChangedListener?.invoke(context)
    }

    /**
     * Starts as an empty object, so properties and toJSONObject never see null.
     */
    private var internalProperties = JSONObject()

    /**
     * Returns the live object, so changing it alters this profile without firing
     * propertiesChangedListener.
     */
    val properties: JSONObject
        get() = internalProperties

    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(CharacterNumberKey, characterNumber)
        putIgnoreException(WorldKey, world)
        putIgnoreException(PropertiesKey, internalProperties)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GameProfile
        if (characterNumber != other.characterNumber) return false
        if (world != other.world) return false
        // Properties are compared by their serialized text, because JSONObject itself does not
        // compare by value.
        if (internalProperties.toString() != other.internalProperties.toString()) return false
        return true
    }

    override fun hashCode(): Int {
        var result = characterNumber?.hashCode() ?: 0
        result = 31 * result + (world?.hashCode() ?: 0)
        // Hashes the same serialized text, so profiles that are equal also get equal hash codes.
        result = 31 * result + internalProperties.toString().hashCode()
        return result
    }

    override fun toString(): String {
        return "GameProfile(characterNumber=${characterNumber}, world=${world}, properties=${internalProperties})"
    }
}
