/*
 * Hosts the LINE SDK login for LineProvider and turns its outcome into a single report. onCreate
 * reads the channel id and scopes from the intent and starts the SDK login. onActivityResult maps
 * the response code to a success, cancel or server-error task, stores that task in pendingAction
 * and finishes the activity. The task runs only in onDestroy. A destroy that finish did not
 * precede, and that is not a configuration change, substitutes a cancel task instead.
 */
package com.fenvozo.auth.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger

class LineLoginActivity : Activity() {
    private val tag = "LineLoginActivity"
    private var channelId: String = ""
    /**
     * Set in finish, so that onDestroy can tell a login that ended with a result from an activity
     * torn down without one.
     */
    private var finished: Boolean = false
    /**
     * Holds the outcome until onDestroy, so LineProvider hears the result only once this activity
     * is being destroyed.
     */
    private var pendingAction: (() -> Unit)? = null

    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val loginMap: Map<String, String>
        val loginResult = LineLoginApi.getLoginResultFromIntent(data)
        Logger.trace(
            tag = "$tag.onActivityResult",
            map = mapOf("login_result" to loginResult.responseCode.toString())
        )

        pendingAction = when (loginResult.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                val userProfile = loginResult.lineProfile
                // A missing profile or id token becomes an empty string, so the success map always
                // carries all four keys.
                val userId = userProfile?.userId ?: ""

                val lineIdToken = loginResult.lineIdToken
                val token = lineIdToken?.rawString ?: ""

                Logger.trace(
                    tag = "$tag.onActivityResult",
                    map = mapOf("user_id" to userId)
                )

                loginMap = mapOf(
                    "user_id" to userId,
                    "password" to userId,
                    "token" to token,
                    "sns_client_id" to channelId
                )
                // The task is created first and finish runs right after; the task itself waits in
                // pendingAction for onDestroy.
                LoginSuccessTask(loginMap = loginMap).also { finish() }
            }
            LineApiResponseCode.CANCEL -> {
                LoginCancelTask.also { finish() }
            }
            else -> {
                // Every response code other than SUCCESS and CANCEL ends as a server error that
                // carries that code.
                ServerErrorTask(loginResult = loginResult).also { finish() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras give an empty channel id and an empty scope list.
        channelId = intent?.getStringExtra("channelId") ?: ""
        val scopes = intent?.getStringArrayExtra("scopes") ?: arrayOf()

        val converted = arrayListOf<Scope>()
        // PROFILE is always requested first. Each passed name is added only if findScope returns a
        // scope for it, so unrecognised names are dropped.
        converted.add(Scope.PROFILE)
        scopes.forEach { Scope.findScope(it)?.let { result -> converted.add(result) } }
        Logger.trace(
            tag = "$tag.onCreate",
            map = mapOf("channel_id" to channelId, "scopes" to converted)
        )

        val lineAuthentication = LineAuthenticationConfig.Builder(channelId).build()
        val launchIntent = LineLoginApi.getLoginIntent(
            this.applicationContext,
            lineAuthentication,
            LineAuthenticationParams.Builder()
                .scopes(converted)
                .uiLocale(Localization.getLanguageLocale(applicationContext))
                .build()
        )

        // A recreated activity still receives the result of the login started by its predecessor.
        if (savedInstanceState == null) {
            startActivityForResult(launchIntent, LineProvider.RequestCodeSignIn)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Destroyed without a result reaching finish, and not for recreation, so the login is reported as cancelled.
        if (!finished && !isChangingConfigurations) {
            pendingAction = DestroyCancelTask
        }

        // Clearing the field before invoking means the task runs at most once.
        pendingAction?.also {
            pendingAction = null
            it.invoke()
        }
    }
}
