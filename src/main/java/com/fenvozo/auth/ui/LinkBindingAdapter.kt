/*
 * Lets data binding layouts set an ImageView's android:src from an integer drawable resource id.
 */
package com.fenvozo.auth.ui

import android.widget.ImageView
import androidx.databinding.BindingAdapter

object LinkBindingAdapter {

    @BindingAdapter(value = ["android:src"])
    @JvmStatic
    fun setImageViewResource(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }
}
