/*
 * Lets layouts bind an imageUrl attribute on an ImageView, fetching the bitmap through the shared
 * Volley request queue.
 */
package com.fenvozo.auth.ui.captcha

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.fenvozo.base.network.Network

object ViewBindingAdapter {
    private fun applyBitmap(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }

    @BindingAdapter("imageUrl")
    @JvmStatic fun setImageUrl(imageView: ImageView, imageUrl: String) {
        // A maximum width and height of zero decode the image at full size, and RGB_565 halves
        // memory use compared with ARGB_8888 but drops alpha. With a null error listener, a failed
        // load leaves the view unchanged.
        val imageReq = ImageRequest(
            imageUrl,
            Response.Listener { applyBitmap(imageView, it) },
            0, 0,
            ImageView.ScaleType.CENTER_INSIDE,
            Bitmap.Config.RGB_565, null
        )
        Network.getRequestQueue().add(imageReq)
    }
}
