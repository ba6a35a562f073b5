/*
 * Carries the link URL, link button text, image URL and action-view flag for an exit view. It
 * writes these fields to a Parcel and reads them back in one fixed order.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable

data class ExitViewData(
    val linkUrl: String,
    val linkButtonText: String,
    val imageUrl: String,
    val enableActionView: Boolean = true,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkUrl)
        parcel.writeString(linkButtonText)
        parcel.writeString(imageUrl)
        // The flag goes into the Parcel as an int, with true stored as 1 and false as 0.
        parcel.writeInt(if (enableActionView) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExitViewData> = Creator()
    }

    class Creator : Parcelable.Creator<ExitViewData> {
        override fun createFromParcel(parcel: Parcel): ExitViewData {
            // Fields are read in the order writeToParcel wrote them, and any nonzero int counts as
            // true.
            return ExitViewData(
                linkUrl = parcel.readString()!!,
                linkButtonText = parcel.readString()!!,
                imageUrl = parcel.readString()!!,
                enableActionView = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ExitViewData?> {
            return arrayOfNulls(size)
        }
    }
}
