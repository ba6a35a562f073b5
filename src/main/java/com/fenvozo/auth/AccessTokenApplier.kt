/*
 * Applies a changed access token: if Auth holds one, it is saved to storage, traced, set as the
 * log client's user and added to login history.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import kotlin.collections.mapOf

internal class AccessTokenApplier(private val context: Context) : () -> Unit {
    override fun invoke() {
        Auth.accessToken?.let { at ->
            at.saveAtStorage(context = context)
            Logger.trace(
                message = "Auth.setAccessToken",
                logTags = logTagList("accessTokenChangedListener"),
                data = mapOf(
                    "access_token" to at.toJSONObject()
                )
            )

            // Update identity on log client
            Auth.updateLogUserInfo(context, at)

            // Add the token to the login history.
            Auth.addLoginHistories(context, at)
        }

        // Called even when Auth.accessToken is null, so observers hear of every change.
        AuthObserver.callback()
    }
}
