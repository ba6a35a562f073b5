/*
 * Holds the normal and pressed image URLs for a close button and converts them to and from JSON
 * and Parcel form. from returns null instead of throwing when the JSON cannot be used, and the
 * Parcel methods keep the two URLs in a fixed order.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class CloseButtonImage(
    val normalImageUrl: String,
    val pressedImageUrl: String
) : Parcelable {

    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException("normalImageUrl", normalImageUrl)
        putIgnoreException("pressedImageUrl", pressedImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloseButtonImage> = Creator()

        /**
         * Malformed JSON or a missing key makes JSONObject throw JSONException, which is caught
         * below so the result is null; for example, {"normalImageUrl":"a"} gives null.
         */
        fun from(jsonString: String): CloseButtonImage? {
            return try {
                JSONObject(jsonString).run {
                    CloseButtonImage(
                        normalImageUrl = getString("normalImageUrl"),
                        pressedImageUrl = getString("pressedImageUrl")
                    )
                }
            } catch (ignored: JSONException) {
                null
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(normalImageUrl)
        parcel.writeString(pressedImageUrl)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CloseButtonImage> {
        /**
         * Reads normal then pressed, matching the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) =
            CloseButtonImage(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<CloseButtonImage>(size)
    }
}
