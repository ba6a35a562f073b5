/*
 * Runs a browser-based authorization-code sign-in in a custom tab and turns its outcome into a
 * call to GoogleProvider.loginResult. A launch with no action or data opens the authorization URL,
 * and an ACTION_VIEW launch reads the redirect URI's error or code parameter. Outcomes are queued
 * in pendingCallback and run from onDestroy after finish. If onStop is followed by onResume, the
 * user left the tab without a redirect, and a cancel is queued.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

internal class CustomTabActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientId = intent.getStringExtra(GoogleProvider.ClientIdKey) ?: ""
        val callbackUrl = intent.getStringExtra(GoogleProvider.CallbackUrlKey) ?: ""
        val action = intent.action
        val data = intent.data
        Logger.trace(
            LogLevel.DEBUG,
            "${logTag}.onCreate",
            params = mapOf(
                "client_id" to clientId,
                "callback_url" to callbackUrl,
                "action" to action,
                "data" to data,
            )
        )
        when {
            // No redirect data yet: open the Google sign-in page in a custom tab
            action == null || data == null -> {
                if (clientId.isEmpty() || callbackUrl.isEmpty()) {
                    finish()
                    return
                }
                val builder = CustomTabsIntent.Builder()
                val intent = builder.build()
                intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Pins the tab to the package chosen by getCustomTabsPackage; when that returns
                // null, the system picks the handler for the URL.
                val customTabsPackage = GoogleProvider.getCustomTabsPackage(applicationContext)
                if (customTabsPackage != null) {
                    intent.intent.setPackage(customTabsPackage)
                }
                // Asks for an authorization code with email scope. The callback URL is itself a
                // URL inside a query parameter, so it goes through Utils.percentEncode, while
                // clientId is appended as is.
                val url =
                    "${GoogleProvider.GoogleWebSignInUrl}?scope=email&response_type=code&state=stove-$packageName&redirect_uri=${
                        Utils.percentEncode(callbackUrl)
                    }&client_id=$clientId"
                Logger.trace(LogLevel.DEBUG, "${logTag}.onCreate", params = mapOf("url" to url))
                intent.launchUrl(this, Uri.parse(url))
            }
            // Redirect back from the browser carrying either an error or an authorization code
            action == Intent.ACTION_VIEW -> {
                val error = data.getQueryParameter("error")
                // Any non-empty error value is reported as a cancel, not as a server error.
                if (error.isNullOrEmpty().not()) {
                    pendingCallback = {
                        GoogleProvider.loginResult(Result.canceledResult, emptyMap())
                    }
                    finish()
                    return
                }
                val code = data.getQueryParameter("code")
                // A redirect carrying neither error nor code is also a cancel.
                if (code.isNullOrEmpty()) {
                    pendingCallback = {
                        GoogleProvider.loginResult(Result.canceledResult, emptyMap())
                    }
                    finish()
                } else {
                    pendingCallback = {
                        GoogleProvider.loginResult(Result.successResult, mapOf("code" to code))
                    }
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared before invoking, so the queued outcome is delivered at most once.
        pendingCallback?.let {
            pendingCallback = null
            it()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning here after the custom tab was shown without a redirect means the user backed out
        if (wasStopped) {
            pendingCallback = {
                GoogleProvider.loginResult(Result.canceledResult, emptyMap())
            }
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // Lets onResume tell a return from the covering tab apart from the activity's first
        // resume.
        wasStopped = true
    }

    /**
     * Holds one pending outcome; a later assignment replaces an earlier one before onDestroy runs
     * it.
     */
    private var pendingCallback: (() -> Unit)? = null
    private val logTag = "CustomTabActivity"
    private var wasStopped = false
}
