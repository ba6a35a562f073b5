/*
 * Holds the immutable, parcelable settings for how a view is shown: display type, close buttons,
 * navigation and disallowedDay. toJSONObject writes the enum fields as ordinal positions and nests
 * the navigation and close button image objects. from reads that same shape back, so the two must
 * change together. full and partial return preset configurations.
 */
package com.fenvozo.view

import android.os.Parcelable

import com.fenvozo.base.json.putIgnoreException

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class ViewConfiguration(
    val displayType: DisplayType = DisplayType.Partial,
    val bottomCloseButtonType: BottomCloseButtonType = BottomCloseButtonType.None,
    val enableNavigation: Boolean = true,
    val enableTopCloseButton: Boolean = true,
    val navigation: Navigation? = Navigation(),
    val topCloseButtonType: TopCloseButtonType = TopCloseButtonType.Template1,
    val closeButtonImage: CloseButtonImage? = null,
    val disallowedDay: Int? = -1
) : Parcelable {

    fun toJSONObject(): JSONObject? {
        return JSONObject().apply {
            // Ordinals depend on the order the enum constants are declared, so reordering or
            // inserting constants changes what stored JSON decodes to.
            putIgnoreException("displayType", displayType.ordinal)
            putIgnoreException("bottomCloseButtonType", bottomCloseButtonType.ordinal)
            putIgnoreException("enableNavigation", enableNavigation)
            putIgnoreException("enableTopCloseButton", enableTopCloseButton)
            // When navigation, closeButtonImage or disallowedDay is null, its key is left out.
            // from then restores a default Navigation, a null image and a null disallowedDay. The
            // constructor's default of -1 for disallowedDay is written out like any other value.
            navigation?.let { putIgnoreException("navigation", it.toJSONObject()) }
            putIgnoreException("topCloseButtonType", topCloseButtonType.ordinal)
            closeButtonImage?.let { putIgnoreException("closeButtonImage", it.toJSONObject()) }
            disallowedDay?.let { putIgnoreException("disallowedDay", disallowedDay) }
        }
    }

    companion object {

        fun from(jsonString: String): ViewConfiguration? {
            // Any JSONException makes the whole result null rather than a partial configuration. A
            // missing displayType, bottomCloseButtonType, enableNavigation or enableTopCloseButton
            // key raises one.
            return try {
                val json = JSONObject(jsonString)
                ViewConfiguration(
                    displayType = getDisplayType(json.getInt("displayType")),
                    bottomCloseButtonType = getBottomCloseButtonType(json.getInt("bottomCloseButtonType")),
                    enableNavigation = json.getBoolean("enableNavigation"),
                    enableTopCloseButton = json.getBoolean("enableTopCloseButton"),
                    navigation = when {
                        json.has("navigation") -> Navigation.from(
                            json.getJSONObject("navigation").toString()
                        )
                        else -> Navigation()
                    },
                    topCloseButtonType = when {
                        json.has("topCloseButtonType") -> {
                            // An ordinal that TopCloseButtonType.from does not map also falls back
                            // to Template1.
                            TopCloseButtonType.from(json.getInt("topCloseButtonType"))
                                ?: TopCloseButtonType.Template1
                        }
                        else -> TopCloseButtonType.Template1
                    },
                    closeButtonImage = when {
                        json.has("closeButtonImage") -> CloseButtonImage.from(
                            json.getJSONObject("closeButtonImage").toString()
                        )
                        else -> null
                    },
                    disallowedDay = if (json.has("disallowedDay")) {
                        json.getInt("disallowedDay")
                    } else {
                        null
                    }
                )
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Full-screen preset with an image bottom close button and no top close button; the other
         * fields keep their constructor defaults.
         */
        fun full(): ViewConfiguration = ViewConfiguration(
            displayType = DisplayType.Full,
            bottomCloseButtonType = BottomCloseButtonType.Image,
            enableTopCloseButton = false,
        )

        /**
         * Equals the constructor defaults, since Partial is already the default displayType.
         */
        fun partial(): ViewConfiguration = ViewConfiguration(
            displayType = DisplayType.Partial,
        )

        // <editor-fold defaultstate="collapsed" desc="private methods">
        private fun getDisplayType(displayTypeInt: Int): DisplayType {
            val values = DisplayType.values()
            // An ordinal at or past the end of the enum maps to the first constant; with four
            // constants, for example, 7 yields values[0].
            return if (displayTypeInt >= values.size) {
                values[0]
            } else {
                values[displayTypeInt]
            }
        }

        private fun getBottomCloseButtonType(bottomCloseButtonTypeInt: Int): BottomCloseButtonType {
            // Uses the same clamping rule as getDisplayType.
            val values = BottomCloseButtonType.values()
            return if (bottomCloseButtonTypeInt >= values.size) {
                values[0]
            } else {
                values[bottomCloseButtonTypeInt]
            }
        }
        // </editor-fold>
    }
}
