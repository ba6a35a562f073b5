/*
 * Shows the Twitter OAuth authorize page in an embedded WebView inside a full-screen activity and
 * reports the outcome to TwitterProvider.loginResult. The WebView client checks each page start
 * for a URL that begins with the "oauth_callback" prefix. When it finds one, it reads the redirect
 * parameters and finishes the activity. The close button, the back key and a destroy without
 * finish each set a canceled outcome instead. The last outcome set is held in pendingCallback and
 * runs only from onDestroy.
 */
package com.fenvozo.auth.twitter

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import java.util.Locale

class TwitterLoginActivity : Activity() {

    /**
     * Outcome to report in onDestroy; a later assignment replaces an earlier one.
     */
    private var pendingCallback: (() -> Unit)? = null

    /**
     * Set by finish(); a destroy that did not go through finish is reported as canceled.
     */
    private var finished: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.stove_auth_twitter_login, null, false)
        // bind the layout's views; fails on the first one that is missing
        var viewId = R.id.back_button
        val backButton = root.findViewById<Button>(viewId)
        if (backButton != null) {
            viewId = R.id.background
            val background = root.findViewById<ImageView>(viewId)
            if (background != null) {
                viewId = R.id.close_button
                val closeButton = root.findViewById<Button>(viewId)
                if (closeButton != null) {
                    viewId = R.id.title_bottom
                    val titleBottom = root.findViewById<ImageView>(viewId)
                    if (titleBottom != null) {
                        viewId = R.id.title_text
                        val titleText = root.findViewById<TextView>(viewId)
                        if (titleText != null) {
                            viewId = R.id.web_view
                            val webView = root.findViewById<WebView>(viewId)
                            if (webView != null) {
                                // Assumes the layout's root is a ConstraintLayout; any other root
                                // type throws ClassCastException here.
                                val layout = root as ConstraintLayout
                                val binding = TwitterLoginBinding(layout, backButton, background, closeButton, titleBottom, titleText, webView)
                                setContentView(layout)
                                // The "oauth_token" extra is read into url and appended as the
                                // oauth_token query value of the authorize URL.
                                val url = intent.getStringExtra("oauth_token") ?: ""
                                // Lowercased with Locale.US so the result does not depend on the
                                // device language. A missing extra gives an empty prefix, which
                                // every URL starts with.
                                val callbackUrlPrefix = (intent.getStringExtra("oauth_callback") ?: "").lowercase(Locale.US)
                                closeButton.setOnClickListener {
                                    pendingCallback = ButtonCancelCallback
                                    finish()
                                }
                                webView.settings.javaScriptEnabled = true
                                webView.webViewClient = TwitterWebViewClient(binding, callbackUrlPrefix, this)
                                webView.loadUrl("https://api.twitter.com/oauth/authorize?oauth_token=$url")
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returns null. For example, if title_text is
        // missing, viewId holds R.id.title_text and the message names that resource.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(viewId))
    }

    /**
     * While resumed, the system bars are hidden again whenever the status bar reappears; the
     * listener is reinstalled on each resume.
     */
    override fun onResume() {
        super.onResume()
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // the status bar is visible again
                hideSystemUi()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window regains focus, immersive mode is applied again.
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        val view = window.decorView
        // Posting defers the flag change to the decor view's message queue instead of applying it
        // inside the focus or visibility callback.
        view.post {
            view.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The back outcome is stored after super.onBackPressed; if that call finishes the
        // activity, onDestroy reports BackPressCallback.
        super.onBackPressed()
        pendingCallback = BackPressCallback
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so that onDestroy can tell a requested finish from other
        // destroys.
        finished = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy without finish replaces any pending outcome with DestroyCallback.
        if (!finished) {
            pendingCallback = DestroyCallback
        }
        pendingCallback?.also {
            // Cleared before the call, so the outcome runs at most once.
            pendingCallback = null
            it()
        }
    }

    /**
     * Keeps the activity so that it can store the outcome and finish once the redirect URL starts
     * loading.
     */
    private class TwitterWebViewClient(private val binding: TwitterLoginBinding, private val callbackUrlPrefix: String, private val activity: TwitterLoginActivity): WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.d("onPageStarted $url")
            when {
                url.startsWith(callbackUrlPrefix) -> {
                    val uri = Uri.parse(url)
                    val denied = uri.getQueryParameter("denied")
                    // Only a non-empty "denied" value reports a cancel; otherwise a missing token
                    // or verifier becomes an empty string.
                    if (denied != null && denied.isNotEmpty()) {
                        activity.pendingCallback = WebCancelCallback
                        activity.finish()
                    } else {
                        val oauthToken = uri.getQueryParameter("oauth_token") ?: ""
                        val oauthVerifier = uri.getQueryParameter("oauth_verifier") ?: ""
                        activity.pendingCallback = WebSuccessCallback(oauthToken, oauthVerifier)
                        activity.finish()
                    }
                }
                else -> {
                    super.onPageStarted(view, url, favicon)
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The title bar shows the page title after each page finishes loading.
            binding.titleText.text = binding.webView.title
        }

        object WebCancelCallback : () -> Unit {
            override fun invoke() {
                TwitterProvider.loginResult(Result.canceledResult, emptyMap())
            }
        }

        class WebSuccessCallback(private val token: String,
                                 private val verifier: String) : () -> Unit {
            override fun invoke() {
                TwitterProvider.loginResult(Result.successResult, mapOf(
                    "oauth_token" to token,
                    "oauth_verifier" to verifier
                ))
            }
        }
    }

    /**
     * The back, close-button and destroy outcomes all report a canceled result with no parameters;
     * they differ only in which path stored them.
     */
    object BackPressCallback : () -> Unit {
        override fun invoke() {
            TwitterProvider.loginResult(Result.canceledResult, emptyMap())
        }
    }

    object ButtonCancelCallback : () -> Unit {
        override fun invoke() {
            TwitterProvider.loginResult(Result.canceledResult, emptyMap())
        }
    }

    object DestroyCallback : () -> Unit {
        override fun invoke() {
            TwitterProvider.loginResult(Result.canceledResult, emptyMap())
        }
    }
}
