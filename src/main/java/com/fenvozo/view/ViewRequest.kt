/*
 * Carries a URL request with an optional sequence number, header and cookie maps and a
 * ViewConfiguration, and converts it to and from JSON (toJSONObject and the companion's from) and
 * an Android Parcel (writeToParcel and CREATOR). Both formats nest the ViewConfiguration's own
 * serialization. CREATOR must read fields in exactly the order writeToParcel writes them: url,
 * sequence flag and value, header count and pairs, cookie count and pairs, then the configuration.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap
import kotlinx.parcelize.parcelableCreator

data class ViewRequest(
    val url: String,
    val sequence: Int? = null,
    val headers: Map<String, String> = emptyMap(),
    val cookies: Map<String, String> = emptyMap(),
    var viewConfiguration: ViewConfiguration = ViewConfiguration()
) : Parcelable {
    /**
     * Headers and cookies are always written as nested objects, even when empty, because from
     * reads them with getJSONObject. A null sequence is left out, and from turns its absence back
     * into null through has.
     */
    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(UrlKey, url)
        sequence?.let {
            putIgnoreException(SeqKey, it)
        }
        putIgnoreException(HeadersKey, JSONObject().apply {
            for ((key, value) in headers) {
                putIgnoreException(key, value)
            }
        })
        putIgnoreException(CookiesKey, JSONObject().apply {
            for ((key, value) in cookies) {
                putIgnoreException(key, value)
            }
        })
        putIgnoreException(ViewConfigurationKey, viewConfiguration.toJSONObject())
    }

    companion object {
        private const val UrlKey = "url"
        private const val SeqKey = "sequence"
        private const val HeadersKey = "headers"
        private const val CookiesKey = "cookies"
        private const val ViewConfigurationKey = "viewConfiguration"

        /**
         * Any JSONException makes the result null instead of throwing. That covers malformed text,
         * a missing url, headers or cookies entry, or a non-integer sequence.
         */
        fun from(jsonString: String): ViewRequest? {
            var ret: ViewRequest? = null
            try {
                val jsonObject = JSONObject(jsonString)
                val sequence = if (jsonObject.has(SeqKey)) jsonObject.getInt(SeqKey) else null
                // LinkedHashMap keeps entries in the order the JSON key iterator yields them.
                val headers = LinkedHashMap<String, String>()
                jsonObject.getJSONObject(HeadersKey).also { headersJson ->
                    headersJson.keys().forEach {
                        headers[it] = headersJson.getString(it)
                    }
                }
                val cookies = LinkedHashMap<String, String>()
                jsonObject.getJSONObject(CookiesKey).also { cookiesJson ->
                    cookiesJson.keys().forEach {
                        cookies[it] = cookiesJson.getString(it)
                    }
                }
                // A null result from ViewConfiguration.from is replaced by a default
                // ViewConfiguration when the request is built below.
                val viewConfiguration =
                    ViewConfiguration.from(jsonObject.getString(ViewConfigurationKey))
                ret = ViewRequest(
                    url = jsonObject.getString(UrlKey),
                    sequence = sequence,
                    headers = headers,
                    cookies = cookies,
                    viewConfiguration = viewConfiguration ?: ViewConfiguration()
                )
            } catch (ignore: JSONException) {
            }
            return ret
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ViewRequest> = object : Parcelable.Creator<ViewRequest> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = ViewRequest(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                LinkedHashMap<String?, String?>().also { map ->
                    repeat(parcel.readInt()) {
                        map[parcel.readString()] = parcel.readString()
                    }
                } as Map<String, String>,
                LinkedHashMap<String?, String?>().also { map ->
                    repeat(parcel.readInt()) {
                        map[parcel.readString()] = parcel.readString()
                    }
                } as Map<String, String>,
                parcelableCreator<ViewConfiguration>().createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ViewRequest>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // A presence flag precedes the sequence value
        if (sequence == null) {
            // For example, sequence 7 writes 1 then 7, while null writes only 0.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequence)
        }
        // Each size is written before its pairs, so the reader knows how many key and value
        // strings to read.
        parcel.writeInt(headers.size)
        for ((key, value) in headers) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(cookies.size)
        for ((key, value) in cookies) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        viewConfiguration.writeToParcel(parcel, flags)
    }
}
