package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList

/**
 * Runs when the access token changes. Persists the current token, sets the log user
 * info, adds a login history entry, then notifies [AuthObserver].
 */
internal class AccessTokenSaveAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val token = Auth.accessToken
        // With no token, nothing is saved or logged.
        if (token != null) {
            token.saveAtStorage(context = context)
            Logger.trace(
                tag = "MemberAuth.setAccessToken",
                logTagList = logTagList("accessTokenChangedListener"),
                param = mapOf("access_token" to token.toJSONObject())
            )
            Auth.setLogUserInfo(context, token)
            Auth.addLoginHistory(context = context, token = token)
        }
        // The observer is notified even when Auth.accessToken is null.
        AuthObserver.callback()
    }
}
