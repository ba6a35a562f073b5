/*
 * Provides data-binding adapters that let layout XML set sizes, margins, hints and texts. Size and
 * margin values arrive as Floats, are cut to whole pixels with toInt and are written back through
 * the layout params. Text and hint adapters look up the key in AuthUI.authUIResourceMap and render
 * the string as legacy-mode HTML. A key missing from the map leaves the view unchanged.
 */
package com.fenvozo.auth.ui

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.BindingAdapter

internal object ResourceBindingAdapter {
    @BindingAdapter("android:layout_width")
    @JvmStatic
    fun setLayoutWidth(view: View, width: Float) {
        // The edited params are assigned back so that the view takes the new size. The view must
        // already have layout params. Example: 12.7 becomes 12 pixels.
        val layoutParam = view.layoutParams
        layoutParam.width = width.toInt()
        view.layoutParams = layoutParam
    }

    @BindingAdapter("android:layout_height")
    @JvmStatic
    fun setLayoutHeight(view: View, height: Float) {
        val layoutParam = view.layoutParams
        layoutParam.height = height.toInt()
        view.layoutParams = layoutParam
    }

    @BindingAdapter("setStoveHint")
    @JvmStatic
    fun setStoveHint(view: View, key: String) {
        AuthUI.authUIResourceMap[key]?.let {
            // The map value must be a String, or the cast throws.
            val sourceHint = it as String
            val html = Html.fromHtml(sourceHint, Html.FROM_HTML_MODE_LEGACY)
            // Button and EditText are TextView subclasses, so for every TextView this raw hint is
            // replaced right after by the HTML-rendered one.
            if (view is TextView) {
                view.hint = sourceHint
            }
            when (view) {
                is Button, is EditText, is TextView -> (view as TextView).hint = html
            }
        }
    }

    @BindingAdapter("setStoveText")
    @JvmStatic
    fun setStoveText(view: View, key: String) {
        AuthUI.authUIResourceMap[key]?.let {
            val sourceString = it as String
            val html = Html.fromHtml(sourceString, Html.FROM_HTML_MODE_LEGACY)
            (view as? TextView)?.text = html
        }
    }

    @BindingAdapter(value = ["setStoveText", "formatterParams"])
    @JvmStatic
    fun setStoveText(view: View, key: String, formatterParams: Any?) {
        AuthUI.authUIResourceMap[key]?.let {
            // Only one argument is passed, so a single format specifier is filled. Example: "Hi
            // %s" with "user" gives "Hi user".
            val sourceString = if (formatterParams != null) {
                String.format(it as String, formatterParams)
            } else {
                it as String
            }
            val html = Html.fromHtml(sourceString, Html.FROM_HTML_MODE_LEGACY)
            (view as? TextView)?.text = html
        }
    }

    @BindingAdapter("layoutMarginEnd")
    @JvmStatic
    fun setLayoutMarginEnd(view: View, dimen: Float) {
        // Only null params are skipped; params of another type fail the cast.
        val layoutParam = view.layoutParams as ViewGroup.MarginLayoutParams?
        if (layoutParam != null) {
            layoutParam.marginEnd = dimen.toInt()
            view.layoutParams = layoutParam
        }
    }

    @BindingAdapter("layoutMarginStart")
    @JvmStatic
    fun setLayoutMarginStart(view: View, dimen: Float) {
        val layoutParam = view.layoutParams as ViewGroup.MarginLayoutParams?
        if (layoutParam != null) {
            layoutParam.marginStart = dimen.toInt()
            view.layoutParams = layoutParam
        }
    }

    @BindingAdapter("layoutMarginBottom")
    @JvmStatic
    fun setLayoutMarginBottom(view: View, dimen: Float) {
        val layoutParam = view.layoutParams as ViewGroup.MarginLayoutParams?
        if (layoutParam != null) {
            layoutParam.bottomMargin = dimen.toInt()
            view.layoutParams = layoutParam
        }
    }

    @BindingAdapter("layoutMarginTop")
    @JvmStatic
    fun setLayoutMarginTop(view: View, dimen: Float) {
        val layoutParam = view.layoutParams as ViewGroup.MarginLayoutParams?
        if (layoutParam != null) {
            layoutParam.topMargin = dimen.toInt()
            view.layoutParams = layoutParam
        }
    }
}
