/*
 * Holds which of four web navigation buttons are enabled, all true by default, and converts that
 * state to and from a Parcel and JSON. writeToParcel and Creator must keep the same order of four
 * ints: back, forward, refresh, home. from reads the JSON written by toJSONObject and returns null
 * when any key is missing or the text is not valid JSON.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

data class Navigation(
  val enableBackButton: Boolean = true,
  val enableForwardButton: Boolean = true,
  val enableRefreshButton: Boolean = true,
  val enableHomeButton: Boolean = true,
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Each flag is written as 1 or 0, and createFromParcel treats any nonzero int as true.
    parcel.writeInt(if (this.enableBackButton) 1 else 0)
    parcel.writeInt(if (this.enableForwardButton) 1 else 0)
    parcel.writeInt(if (this.enableRefreshButton) 1 else 0)
    parcel.writeInt(if (this.enableHomeButton) 1 else 0)
  }

  fun toJSONObject(): JSONObject {
    return JSONObject().also {
      it.putIgnoreException("enableBackButton", this.enableBackButton)
      it.putIgnoreException("enableForwardButton", this.enableForwardButton)
      it.putIgnoreException("enableRefreshButton", this.enableRefreshButton)
      it.putIgnoreException("enableHomeButton", this.enableHomeButton)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Navigation> = Creator()

    fun from(jsonString: String): Navigation? {
      return try {
        JSONObject(jsonString).let {
          Navigation(
            enableBackButton = it.getBoolean("enableBackButton"),
            enableForwardButton = it.getBoolean("enableForwardButton"),
            enableRefreshButton = it.getBoolean("enableRefreshButton"),
            enableHomeButton = it.getBoolean("enableHomeButton"),
          )
        }
      } catch (e: JSONException) {
        // Silently ignore it
        null
      }
    }
  }

  class Creator : Parcelable.Creator<Navigation> {
    override fun createFromParcel(parcel: Parcel) = Navigation(
      enableBackButton = parcel.readInt() != 0,
      enableForwardButton = parcel.readInt() != 0,
      enableRefreshButton = parcel.readInt() != 0,
      enableHomeButton = parcel.readInt() != 0,
    )

    override fun newArray(size: Int): Array<Navigation?> {
      return arrayOfNulls(size)
    }
  }
}
