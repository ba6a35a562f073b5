/*
 * Holds optional package name, version and environment overrides. It serializes them to a
 * JSONObject under fixed keys and parses them back from a JSON string through the companion's
 * from.
 */
package com.fenvozo.base.constants

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

/**
 * BuildConfiguration data class for storing build configuration values.
 * [from] returns null when the given JSON cannot be parsed.
 */
data class BuildConfiguration(
    val packageName: String? = null,
    val version: String? = null,
    val environment: String? = null
)
{
    fun toJSONObject(): JSONObject
    {
        val obj = JSONObject()
        obj.putIgnoreException(PackageNameKey, packageName)
        obj.putIgnoreException(VersionKey, version)
        obj.putIgnoreException(EnvironmentKey, environment)

        return obj
    }

    companion object
    {
        // toJSONObject and from share these keys, so an object written by one can be read back by
        // the other.
        private const val PackageNameKey: String = "packageName"
        private const val VersionKey: String = "version"
        private const val EnvironmentKey: String = "environment"

        fun from(jsonString: String): BuildConfiguration?
        {
            // Malformed JSON gives null instead of a partial object; a key missing from valid JSON
            // gives a null field, because optString returns the null fallback.
            return try{
                val obj = JSONObject(jsonString)
                BuildConfiguration(
                    obj.optString(PackageNameKey, null),
                    obj.optString(VersionKey, null),
                    obj.optString(EnvironmentKey, null)
                )
            } catch (_: JSONException)
            {
                null
            }

        }
    }
}
