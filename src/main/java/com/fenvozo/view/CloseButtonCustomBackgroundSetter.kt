/*
 * Sets two loaded bitmaps as a press-aware background on a view when invoked, and gives the view
 * the custom close-button accessibility description.
 */
package com.fenvozo.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

internal class CloseButtonCustomBackgroundSetter(
    private val view: android.view.View,
    private val pressedBitmap: Bitmap,
    private val normalBitmap: Bitmap
) : () -> Unit {

    override fun invoke() {
        view.background = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_pressed),
                BitmapDrawable(view.resources, pressedBitmap)
            )
            // StateListDrawable uses the first state that matches, so the wildcard entry must come
            // after the pressed entry or it would hide it.
            addState(
                StateSet.WILD_CARD,
                BitmapDrawable(view.resources, normalBitmap)
            )
        }

        view.contentDescription =
            Utils.getString(view.context, "stove_view_close_button_custom")
    }
}
