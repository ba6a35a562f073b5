/*
 * Drives a Twitter OAuth sign-in through a Custom Tab and reports the outcome to
 * TwitterProvider.loginResult. Created with an "oauth_token" extra and no action or data, the
 * activity opens the authorize page in a tab. Created with a VIEW intent carrying a redirect URI,
 * it reads the result from that URI instead. Each outcome is stored in pendingCallback and runs
 * only in onDestroy, after finish, so the provider hears back once the activity is gone.
 */
package com.fenvozo.auth.twitter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.fenvozo.base.result.Result

class CustomTabActivity : Activity() {

    /**
     * Outcome to report when this instance is destroyed; null means nothing is reported.
     */
    private var pendingCallback: (() -> Unit)? = null
    /**
     * Set by onStop and never cleared, so any later onResume is treated as a return from the
     * closed tab.
     */
    private var stopped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val action = intent.action
        val uri = intent.data
        val token = intent.getStringExtra("oauth_token")
        if (uri == null || action == null) {
            if (token != null) {
                // start custom tab
                val builder = CustomTabsIntent.Builder().build()
                // The tab is launched from the application context rather than the activity, which
                // needs the new-task flag.
                builder.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val context = applicationContext
                // When TwitterProvider names a package that serves Custom Tabs, the tab is pinned
                // to it; otherwise the system picks the handler.
                TwitterProvider.getCustomTabsPackage(context)?.also {
                    builder.intent.setPackage(it)
                }
                builder.launchUrl(context, Uri.parse("https://api.twitter.com/oauth/authorize?oauth_token=$token"))
            } else {
                finish()
            }
        } else {
            if (action == Intent.ACTION_VIEW) {
                // finish with success or cancel
                val denied = uri.getQueryParameter("denied")
                // Only a non-empty "denied" value counts as a refusal; "denied=" with no value
                // falls through to the success branch.
                if (denied != null && denied.isNotEmpty()) {
                    pendingCallback = CustomTabCancelCallback
                    finish()
                } else {
                    // Missing parameters become empty strings, so success is still reported when
                    // the redirect lacks a token or verifier.
                    val oauthToken = uri.getQueryParameter("oauth_token") ?: ""
                    val oauthVerifier = uri.getQueryParameter("oauth_verifier") ?: ""
                    pendingCallback = CustomTabSuccessCallback(oauthToken, oauthVerifier)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (stopped) {
            // resumed after having been stopped: the custom tab was dismissed
            pendingCallback = CustomTabDismissCallback
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onDestroy() {
        super.onDestroy()
        val callback = pendingCallback
        if (callback != null) {
            // Cleared before the call, so the outcome runs at most once per instance.
            pendingCallback = null
            callback()
        }
    }

    object CustomTabCancelCallback : () -> Unit {
        override fun invoke() {
            TwitterProvider.loginResult(Result.canceledResult, emptyMap())
        }
    }

    class CustomTabSuccessCallback(private val token: String,
                                   private val verifier: String) : () -> Unit {
        override fun invoke() {
            TwitterProvider.loginResult(Result.successResult, mapOf(
                "oauth_token" to token,
                "oauth_verifier" to verifier
            ))
        }
    }

    /**
     * Reports the same canceled result as CustomTabCancelCallback, with no parameters.
     */
    object CustomTabDismissCallback : () -> Unit {
        override fun invoke() {
            // custom tab dismissed
            TwitterProvider.loginResult(Result.canceledResult, emptyMap())
        }
    }
}
