package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * Starts the token refresh timer when the result is successful.
 */
internal class RefreshTimerStarter(
    private val context: Context
) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        // A failed result leaves any running timer as it is; nothing here cancels it.
        if (result.isSuccessful) {
            Auth.runTokenRefreshTimer(context = context)
        }
    }
}
