/*
 * Immutable log event that resolves its name, parameters and additional parameters from many alias
 * constructor arguments, so each caller can pass them under its own argument names. from parses an
 * event back out of a JSON string and returns null on bad input. toJSONObject writes the fields
 * that are set into a JSONObject. equals and hashCode compare the parameter objects by their
 * string form.
 */
package com.fenvozo.log

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

class LogEvent(
    name: String? = null,
    val category1: String? = null,
    val category2: String? = null,
    val simpleValue: Float? = null,
    parameters: JSONObject? = null,
    additionalParameters: JSONObject? = null,
    internal val isCustomAction: Boolean = true,
    // The other names the modules give the name and the parameters (a JSONObject or a map).
    stType: String? = null, event: String? = null, eventId: String? = null, key: String? = null,
    extra: Any? = null, extras: Any? = null, jsonObject: Any? = null, data: Any? = null, param: Any? = null,
    params: Any? = null, json: Any? = null, additionalData: Any? = null, actionParam: Any? = null, info: Any? = null,
    jsonData: Any? = null, detail: Any? = null, contents: Any? = null, payload: Any? = null, extraData: Any? = null,
    guidInfo: JSONObject? = null,
    // Events are always queued; the callers pass false.
    @Suppress("UNUSED_PARAMETER") immediately: Boolean = false, @Suppress("UNUSED_PARAMETER") sendNow: Boolean = false,
    @Suppress("UNUSED_PARAMETER") sendImmediately: Boolean = false, @Suppress("UNUSED_PARAMETER") isRealTime: Boolean = false,
    @Suppress("UNUSED_PARAMETER") withSession: Boolean = false,
) {
    /**
     * First non-null of name, stType, event, eventId and key, else an empty string: LogEvent(event
     * = "login") gets the name login.
     */
    val name: String = name ?: stType ?: event ?: eventId ?: key ?: ""
    /**
     * Only the first non-null alias is examined. A Map is converted, a JSONObject is kept, and
     * anything else gives null without trying later aliases. So extra = "x" together with a
     * JSONObject passed as data yields null parameters.
     */
    val parameters: JSONObject? = parameters ?: listOfNotNull(extra, extras, jsonObject, data, param, params, json,
        additionalData, actionParam, info, jsonData, detail, contents, payload, extraData).firstOrNull()?.let {
        if (it is Map<*, *>) JSONObject(it) else it as? JSONObject
    }
    /**
     * guidInfo is used only when additionalParameters is null.
     */
    val additionalParameters: JSONObject? = additionalParameters ?: guidInfo

    companion object {
        private const val NameKey = "name"
        private const val Category1Key = "category1"
        private const val Category2Key = "category2"
        private const val SimpleValueKey = "simpleValue"
        private const val ParametersKey = "parameters"
        private const val additionalParametersKey = "additionalParameters"
        private const val IsCustomActionKey = "isCustomAction"

        /**
         * Returns null when name is missing or any present field fails to parse; parameters and
         * additionalParameters are re-parsed from their string form.
         */
        fun from(jsonString: String): LogEvent? {
            try {
                val obj = JSONObject(jsonString)
                // isCustomAction defaults to true when absent, and toJSONObject never writes it,
                // so an event read back from its own JSON comes back as a custom action;
                // simpleValue is read as a double and narrowed to Float.
                return LogEvent(
                    name = obj.getString(NameKey),
                    category1 = if (obj.has(Category1Key)) obj.getString(Category1Key) else null,
                    category2 = if (obj.has(Category2Key)) obj.getString(Category2Key) else null,
                    simpleValue = if (obj.has(SimpleValueKey)) obj.getDouble(SimpleValueKey)
                        .toFloat() else null,
                    parameters = if (obj.has(ParametersKey)) JSONObject(obj.getString(ParametersKey)) else null,
                    additionalParameters = if (obj.has(additionalParametersKey)) JSONObject(
                        obj.getString(additionalParametersKey)
                    ) else null,
                    isCustomAction = if (obj.has(IsCustomActionKey)) obj.optBoolean(
                        IsCustomActionKey
                    ) else true
                )
            } catch (e: JSONException) {
                return null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LogEvent

        if (name != other.name) return false
        if (category1 != other.category1) return false
        if (category2 != other.category2) return false
        if (simpleValue != other.simpleValue) return false
        // Compared by toString, so two objects with the same contents but a different key order
        // can be unequal; two nulls both render as "null" and match.
        if (parameters.toString() != other.parameters.toString()) return false
        if (additionalParameters.toString() != other.additionalParameters.toString()) return false
        if (isCustomAction != other.isCustomAction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (category1?.hashCode() ?: 0)
        result = 31 * result + (category2?.hashCode() ?: 0)
        result = 31 * result + (simpleValue?.hashCode() ?: 0)
        // Hashes the same string forms that equals compares, so equal events get equal hashes.
        result = 31 * result + parameters.toString().hashCode()
        result = 31 * result + additionalParameters.toString().hashCode()
        result = 31 * result + isCustomAction.hashCode()
        return result
    }

    /**
     * Optional fields that are null are left out instead of being written as null.
     */
    fun toJSONObject(): JSONObject {
        val jsonData = JSONObject()
        jsonData.putIgnoreException(NameKey, this.name)
        this.category1?.let { category1 -> jsonData.putIgnoreException(Category1Key, category1) }
        this.category2?.let { category2 -> jsonData.putIgnoreException(Category2Key, category2) }
        this.simpleValue?.let { simpleValue ->
            jsonData.putIgnoreException(
                SimpleValueKey, simpleValue
            )
        }
        this.parameters?.let { parameters -> jsonData.putIgnoreException(ParametersKey, parameters) }
        this.additionalParameters?.let { additionalParameters ->
            jsonData.putIgnoreException(
                additionalParametersKey, additionalParameters
            )
        }
        return jsonData
    }
}
