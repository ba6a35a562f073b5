/*
 * Fetches both close-button bitmaps from their URLs. It then passes a task to
 * ThreadHelper.runOnUiThread that sets either the custom pressed/normal background or the template
 * fallback.
 */
package com.fenvozo.view

import com.fenvozo.base.helper.ThreadHelper

internal class CloseButtonImageLoader(
    private val image: CloseButtonImage,
    private val view: android.view.View
) : () -> Unit {

    override fun invoke() {
        val (normalBitmap, pressedBitmap) = image.run {
            ViewBindingAdapter.getPictureFromUrl(normalImageUrl) to ViewBindingAdapter.getPictureFromUrl(pressedImageUrl)
        }

        // A single missing bitmap is enough to fall back to the template, so a half-custom button
        // is never shown.
        if (pressedBitmap == null || normalBitmap == null) {
            ThreadHelper.runOnUiThread(CloseButtonTemplateBackgroundSetter(view))
            return
        }

        ThreadHelper.runOnUiThread(
            CloseButtonCustomBackgroundSetter(
                view,
                pressedBitmap,
                normalBitmap
            )
        )
    }
}
