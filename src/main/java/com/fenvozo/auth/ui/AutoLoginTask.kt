/*
 * Runs as a task that either opens the login activity or refreshes an existing access token,
 * depending on whether Auth returns one.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Intent
import com.fenvozo.auth.Auth
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel

internal class AutoLoginTask(
    private val activity: Activity,
    private val uiCallback: LoginCallbackDispatcher,
) : () -> Unit {
    override fun invoke() {
        val token = Auth.getAccessToken()
        // With no token, the UI listener is set in AuthUI before the activity starts, so the login
        // screen can report back to it.
        if (token == null) {
            AuthUI.loginListener = uiCallback
            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            activity.startActivity(intent)
        } else {
            Logger.trace(LogLevel.INFO, "AuthUI.autoLogin", map = mapOf("access_token" to token.toJSONObject()))
            // PostLoginHandler receives the refresh outcome along with the activity and callback.
            token.refresh(activity.applicationContext, PostLoginHandler(activity, uiCallback, token))
        }
    }
}
