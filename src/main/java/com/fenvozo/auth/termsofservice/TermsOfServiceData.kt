package com.fenvozo.auth.termsofservice

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One term: its number, the service it belongs to, its select type, whether it is required and
 * whether the user agreed to it. toJSONObject writes what from(JSONObject) reads.
 */
@Parcelize
data class TermsOfServiceData(
    val sequence: Int,
    val serviceId: String,
    val type: String,
    val isRequired: Boolean,
    var isAgreed: Boolean = false,
) : Parcelable {

    fun toJSONObject(): JSONObject = JSONObject().apply {
        put("sequence", sequence)
        put("serviceId", serviceId)
        put("type", type)
        put("isRequired", isRequired)
        put("isAgreed", isAgreed)
    }

    companion object {
        /** Reads an item as toJSONObject writes it; null when sequence is missing. */
        @JvmStatic
        fun from(json: JSONObject): TermsOfServiceData? {
            if (!json.has("sequence")) return null
            return TermsOfServiceData(
                json.optInt("sequence"),
                json.optString("serviceId"),
                json.optString("type"),
                json.optBoolean("isRequired"),
                json.optBoolean("isAgreed"),
            )
        }

        /** Reads a contents_list item of a service; null when terms_no is missing. */
        @JvmStatic
        fun from(serviceId: String, json: JSONObject): TermsOfServiceData? {
            if (!json.has("terms_no")) return null
            return TermsOfServiceData(
                json.optInt("terms_no"),
                serviceId,
                json.optString("select_type"),
                json.optString("required_yn") == "Y",
            )
        }
    }
}
