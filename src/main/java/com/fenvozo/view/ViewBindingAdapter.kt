/*
 * Data binding adapters let layout XML set localized HTML text, ConstraintLayout ratios, margins
 * and the top close button background on views. The text adapters read a string from
 * ViewUI.viewUIResourceMap by key, optionally format it, and render it as HTML. The layout
 * adapters edit the view's existing layout params in place. The close button adapter picks a
 * bundled drawable per template, or hands a custom image to CloseButtonImageLoader on the IO
 * thread. getPictureFromUrl fetches an image while blocking, through the shared Volley request
 * queue.
 */
package com.fenvozo.view

import android.graphics.Bitmap
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.network.Network

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal object ViewBindingAdapter {

    @JvmStatic
    @BindingAdapter("setStoveText")
    fun setStoveText(view: View, key: String) {

        // An unknown key returns early, so the view keeps whatever text it already had.
        val resource = ViewUI.viewUIResourceMap[key] ?: return

        @Suppress("DEPRECATION")
        val text = Html.fromHtml(resource, Html.FROM_HTML_MODE_LEGACY)

        // Button and EditText both extend TextView, so this is in effect a TextView check; any
        // other view is left unchanged.
        if (view is Button || view is EditText || view is TextView) {
            (view as TextView).text = text
        }
    }

    @JvmStatic
    @BindingAdapter("setStoveText", "formatterParams")
    fun setStoveText(view: View, key: String, args: Any?) {

        var resource: Any? = ViewUI.viewUIResourceMap[key] ?: return

        if (args != null) {
            // args is passed as a single vararg element, so "Hi %s" with "Ann" gives "Hi Ann".
            // Formatting runs before HTML parsing, so markup inside args is rendered too. With
            // null args, format specifiers stay in the text as written.
            resource = String.format(resource as String, args)
        }

        @Suppress("DEPRECATION")
        val text = Html.fromHtml(resource as String, Html.FROM_HTML_MODE_LEGACY)

        if (view is Button || view is EditText || view is TextView) {
            (view as TextView).text = text
        }
    }

    @JvmStatic
    @BindingAdapter("layoutConstraintDimensionRatio")
    fun setConstraintDimensionRatio(view: View, ratio: String) {
        (view.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            // Expects a ConstraintLayout ratio string such as "16:9"; a view with null layout
            // params is left alone.
            dimensionRatio = ratio
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginTop")
    fun setLayoutMarginTop(view: View, dimen: Float) {
        (view.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            // The Float is truncated, not rounded, so 12.7 becomes 12 px. Reassigning the params
            // makes the view request a new layout, so the new margin takes effect.
            topMargin = dimen.toInt()
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginBottom")
    fun setLayoutMarginBottom(view: View, dimen: Float) {
        (view.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            bottomMargin = dimen.toInt()
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginStart")
    fun setLayoutMarginStart(view: View, dimen: Float) {
        (view.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            // marginStart follows layout direction, so in right-to-left layouts it is applied on
            // the right side.
            marginStart = dimen.toInt()
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginEnd")
    fun setLayoutMarginEnd(view: View, dimen: Float) {
        (view.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            marginEnd = dimen.toInt()
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("topCloseButtonType", "closeButtonImage")
    fun setTopCloseButton(
        view: View,
        topCloseButtonType: TopCloseButtonType,
        closeButtonImage: CloseButtonImage?
    ) {
        when (topCloseButtonType) {
            TopCloseButtonType.Custom -> {
                // Custom loads an image only when one is supplied; a null image falls back to the
                // first template drawable.
                closeButtonImage?.let {
                    val loader = CloseButtonImageLoader(it, view)
                    // The loader runs off the main thread, so this adapter returns before the
                    // loader finishes.
                    ThreadHelper.runOnIoThread(loader)
                } ?: run {
                    view.setBackgroundResource(R.drawable.stove_view_close_button_template_1)
                }
            }
            // Each template maps to its own bundled drawable; any constant not listed reaches the
            // empty else branch and keeps the current background.
            TopCloseButtonType.Template1 -> view.setBackgroundResource(R.drawable.stove_view_close_button_template_1)
            TopCloseButtonType.Template2 -> view.setBackgroundResource(R.drawable.stove_view_close_button_template_2)
            TopCloseButtonType.Template3 -> view.setBackgroundResource(R.drawable.stove_view_close_button_template_3)
            TopCloseButtonType.Template4 -> view.setBackgroundResource(R.drawable.stove_view_close_button_template_4)
            TopCloseButtonType.Template5 -> view.setBackgroundResource(R.drawable.stove_view_close_button_template_5)
            TopCloseButtonType.Template6 -> view.setBackgroundResource(R.drawable.stove_view_close_button_template_6)
            else -> {}
        }
    }

    // Loads the image synchronously, waiting at most one second; returns null on failure.
    internal fun getPictureFromUrl(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // The future serves as both success and error listener, so get either returns the
            // bitmap or throws an ExecutionException that wraps the Volley error.
            val future = RequestFuture.newFuture<Bitmap>()
            // A max width and height of 0 tell Volley not to downscale; RGB_565 uses two bytes per
            // pixel and has no alpha channel.
            val request = ImageRequest(
                url, future, 0, 0, ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.RGB_565, future
            )
            Network.getRequestQueue().add(request)
            bitmap = future.get(1L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
        } catch (e: TimeoutException) {
        } catch (e: ExecutionException) {
        }
        return bitmap
    }
}
