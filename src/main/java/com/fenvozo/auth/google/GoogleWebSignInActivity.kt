/*
 * Runs the Google OAuth authorization-code flow inside an embedded WebView shown in sticky
 * immersive full-screen mode. onCreate takes clientId and callbackUrl from the intent extras,
 * builds the authorization URL and loads it. The WebViewClient inspects each page start, and once
 * a URL begins with callbackUrl it reads the code query parameter and finishes. Back, the close
 * button, bad extras and the callback URL each store a report in pendingCallback and then finish.
 * onDestroy runs that report, replacing it with canceled if the activity was not finished.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvozo.auth.google.databinding.StoveAuthGoogleWebSignInBinding
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

internal class GoogleWebSignInActivity : Activity() {
    private val logTag = "GoogleWebSignInActivity"
    private var finished: Boolean = false
    private var pendingCallback: (() -> Unit)? = null

    override fun finish() {
        super.finish()
        this.finished = true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Activity's default back handling calls finish, so finished is already true; the canceled
        // callback set next is the one onDestroy runs later.
        super.onBackPressed()
        // Pend result with canceled.
        this.pendingCallback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = StoveAuthGoogleWebSignInBinding.inflate(this.layoutInflater)
        this.setContentView(binding.root)

        // A missing extra becomes an empty string, which sends onCreate to the canceled branch
        // below.
        val clientId = this.intent.getStringExtra("clientId") ?: ""
        val callbackUrl = this.intent.getStringExtra("callbackUrl") ?: ""
        Logger.trace(
            tag = "$logTag.onCreate",
            result = mapOf("client_id" to clientId as Any, "callback_url" to callbackUrl as Any)
        )

        binding.closeButton.setOnClickListener { view -> this.onCloseClicked(view) }
        if (clientId.length > 0 && callbackUrl.length > 0) {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // The callback URL carries the authorization code, so its query is not logged.
                    val loggedUrl = if (url.startsWith(callbackUrl)) url.substringBefore('?') else url
                    Logger.trace(
                        tag = "$logTag.onPageStarted",
                        tags = logTagList(LogTag.WEBVIEW),
                        result = mapOf("url" to loggedUrl as Any)
                    )
                    // Prefix match: with callbackUrl X, a page X?code=abc reports success with
                    // code abc, while a missing or empty code (for example X?error=access_denied)
                    // reports canceled. super is not called for the callback page.
                    if (url.startsWith(callbackUrl)) {
                        val code = Uri.parse(url).getQueryParameter("code")
                        if (code != null && !code.isEmpty()) {
                            this@GoogleWebSignInActivity.pendingCallback = {
                                GoogleProvider.loginResult(
                                    Result.successResult,
                                    mapOf("code" to code)
                                )
                            }
                            finish()
                        } else {
                            this@GoogleWebSignInActivity.pendingCallback = {
                                GoogleProvider.loginResult(
                                    Result.canceledResult,
                                    emptyMap()
                                )
                            }
                            finish()
                        }
                    } else {
                        super.onPageStarted(view, url, favicon)
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Shows the title of each loaded page in the header.
                    binding.titleText.text = binding.webView.title
                }
            }

            // The callback URL is percent-encoded because it becomes a query value; clientId is
            // inserted as is.
            val f = Utils.percentEncode(callbackUrl)
            // response_type=code makes Google redirect to the callback with an authorization code;
            // state carries the package name.
            val url = "https://accounts.google.com/o/oauth2/v2/auth?scope=email&response_type=code&state=stove-${this.packageName}&redirect_uri=${f}&client_id=${clientId}"
            Logger.trace(
                tag = "$logTag.onCreate",
                result = mapOf("url" to url as Any)
            )
            binding.webView.loadUrl(url)
        } else {
            // Pend result with canceled.
            this.pendingCallback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
            this.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only an unfinished destruction forces canceled; a finished instance runs whatever report
        // was stored.
        if (!this.finished) {
            // Pend callback with canceled result.
            this.pendingCallback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
        }

        val callback = this.pendingCallback
        if (callback != null) {
            this.pendingCallback = null
            callback.invoke()
        }
    }

    protected override fun onResume() {
        super.onResume()
        Logger.trace(
            LogLevel.INFO,
            logTag,
            tags = logTagList(LogTag.VIEW)
        )

        // Registered on every resume so bars the user reveals are hidden again.
        this.window.decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            this.onSystemUiVisibilityChange(visibility)
        }
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Pend result with canceled.
        this.pendingCallback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
        this.finish()
    }

    private fun onSystemUiVisibilityChange(visibility: Int) {
        // A cleared FULLSCREEN bit means the bars came back, so immersive flags are reapplied.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Fullscreen flag was cleared; re-apply immersive mode.
            this.hideSystemUi()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            this.hideSystemUi()
        }
    }

    // Hide the system bars (sticky immersive mode).
    private fun hideSystemUi() {
        val decor = this.window.decorView
        // post defers the flag change through the decor view's message queue, so it runs after the
        // current focus or visibility callback returns.
        decor.post({ applyImmersiveFlags(decor) })
    }

    private fun applyImmersiveFlags(decor: View) {
        // The LAYOUT flags keep content laid out as if the bars were hidden, and IMMERSIVE_STICKY
        // lets a swipe show them only temporarily.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
