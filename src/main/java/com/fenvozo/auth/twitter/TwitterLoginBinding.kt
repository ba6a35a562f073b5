package com.fenvozo.auth.twitter

import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the stove_auth_twitter_login layout, as TwitterLoginActivity binds them.
 */
internal class TwitterLoginBinding(
    val root: ConstraintLayout,
    val backButton: Button,
    val background: ImageView,
    val closeButton: Button,
    val titleBottom: ImageView,
    val titleText: TextView,
    val webView: WebView
)

/** Debug lines of the Twitter provider go to the SDK's trace log. */
internal fun com.fenvozo.base.log.Logger.d(message: String) = trace(name = message)
