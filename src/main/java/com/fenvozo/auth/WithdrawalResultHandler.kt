/*
 * On a successful withdrawal, clears the local login histories and the stored access token before
 * passing the result on. A failed result is passed on without clearing anything.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class WithdrawalResultHandler(private val context: Context, private val callback: WithdrawResultHandler) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        if (result.isSuccessful) {
            Auth.deleteLoginHistoriesForWithdrawal(context)
            Auth.deleteAccessToken(context)
        }
        callback.invoke(result)
    }
}
