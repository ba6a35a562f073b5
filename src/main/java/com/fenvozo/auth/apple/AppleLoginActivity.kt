/*
 * Shows the Apple login page in a full-screen WebView, using the login URL from the intent, with a
 * progress view visible while pages load. When the redirect URL starts loading, it asks the page
 * for its result through JavaScript, and the page answers through a bridge whose listener holds
 * this activity. Every way of closing the activity (back, back gesture, close button, or a result
 * callback through setCallbackAndFinish) stores an action in pendingAction and finishes. onDestroy
 * then runs that one action, and it substitutes a default action when the activity was destroyed
 * without finish().
 */
package com.fenvozo.auth.apple

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.fenvozo.auth.apple.databinding.StoveAuthAppleLoginBinding
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList

@SuppressLint("SetJavaScriptEnabled")
internal class AppleLoginActivity : Activity() {
    private val tag: String = "AppleLoginActivity"

    /**
     * Becomes true once finish() has run on this instance. onDestroy uses it to tell a requested
     * close from a destruction the activity did not request.
     */
    private var finished: Boolean = false
    /**
     * The action run once in onDestroy. Each exit path stores its own action, and the last one
     * stored before onDestroy is the one that runs.
     */
    private var pendingAction: (() -> Unit)? = null
    private var binding: StoveAuthAppleLoginBinding? = null
    private var backCallback: OnBackInvokedCallback? = null

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // This is set after super.onBackPressed(), which by default finishes the activity, so it
        // replaces any action stored earlier.
        pendingAction = AppleCancelAction
    }

    override fun finish() {
        super.finish()
        // The flag is set only here, so it stays false when the activity is destroyed without
        // finish() being called.
        finished = true
    }

    /**
     * Lets the bridge-side result handling store the action to run on destruction and close the
     * activity in one step.
     */
    internal fun setCallbackAndFinish(callback: () -> Unit) {
        pendingAction = callback
        finish()
    }

    companion object {
        internal fun setCallbackAndFinish(activity: AppleLoginActivity, callback: () -> Unit) =
            activity.setCallbackAndFinish(callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = StoveAuthAppleLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string rather than null.
        val loginUrl = intent.getStringExtra(AppleProvider.LoginURLKey).orEmpty()
        val callbackUrl = intent.getStringExtra(AppleProvider.LoginCallbackURLKey).orEmpty()

        binding.run {
            closeButton.setOnClickListener(::onCloseClicked)

            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(
                JavaScriptInterface(AppleLoginResultCallback(this@AppleLoginActivity)),
                JavaScriptInterface.InterfaceName
            )
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    Logger.trace(LogLevel.DEBUG, "$tag.onCreated", logTagList("onPageFinished"), mapOf("url" to url))
                    this@AppleLoginActivity.binding?.progress?.root?.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView, url: String, favIcon: Bitmap?) {
                    super.onPageStarted(view, url, favIcon)
                    Logger.trace(LogLevel.DEBUG, "$tag.onPageStarted", parameters = mapOf("url" to url))
                    this@AppleLoginActivity.binding?.progress?.root?.visibility = View.VISIBLE
                    // The match uses exact string equality. A URL that differs only by a query
                    // string or a trailing slash does not trigger the JavaScript call.
                    if (url == callbackUrl) {
                        view.evaluateJavascript("javascript:getAppleIdResult()", null)
                    }
                }
            }
        }

        // The field is set before loadUrl because the WebViewClient callbacks read the progress
        // view through this field, not through the local.
        this.binding = binding
        binding.webView.loadUrl(loginUrl)

        // On API 33 and later, a back callback is also registered. It is kept in backCallback so
        // onDestroy can unregister it.
        if (SDK_INT >= 33) {
            val callback = OnBackInvokedCallback { onBackInvoked() }
            backCallback = callback
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
        }
    }

    override fun onDestroy() {
        if (SDK_INT >= 33) {
            val callback = backCallback
            if (callback != null) {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
            }
            backCallback = null
        }

        super.onDestroy()

        // If the activity is destroyed without finish(), the default action replaces whatever was
        // stored before.
        if (!finished) {
            pendingAction = AppleCancelDefaultAction
        }
        val action = pendingAction
        if (action != null) {
            // The field is cleared before the action runs, so this instance can never run the same
            // action twice.
            pendingAction = null
            action()
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is installed again on every resume. It puts immersive mode back whenever
        // the system bars reappear.
        window.decorView.setOnSystemUiVisibilityChangeListener(::onSystemUiVisibilityChanged)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Bars are hidden again each time the window regains focus.
        if (hasFocus) {
            hideSystemBars()
        }
    }

    private fun onBackInvoked() {
        // This is the exit path for the API 33+ back callback. It stores a different action from
        // the close button and onBackPressed.
        pendingAction = AppleCancelFallbackAction
        finish()
    }

    private fun onCloseClicked(view: View) {
        pendingAction = AppleCancelRetryAction
        finish()
    }

    private fun hideSystemBars() {
        val decorView = window.decorView
        // Posting to the decor view applies the flags on a later pass of the message loop, not
        // inside the focus or visibility callback.
        decorView.post { applyImmersiveFlags(decorView) }
    }

    @Suppress("deprecation")
    private fun applyImmersiveFlags(view: View) {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        view.systemUiVisibility = flags
    }

    @Suppress("deprecation")
    private fun onSystemUiVisibilityChanged(visibility: Int) {
        // Re-hides the bars only when the fullscreen bit is clear. For example, visibility 0
        // triggers hideSystemBars, while a value that includes SYSTEM_UI_FLAG_FULLSCREEN does
        // nothing.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            hideSystemBars()
        }
    }
}
