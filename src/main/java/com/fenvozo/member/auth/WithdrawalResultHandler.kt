/*
 * Applies a withdrawal reply. On success it deletes login histories and then the stored access
 * token. The callback gets the Result in every case, on the calling thread.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class WithdrawalResultHandler(
    private val context: Context,
    private val callback: ((Result) -> Unit)
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        if (result.isSuccessful()) {
            Auth.deleteLoginHistoriesForWithdrawal(context)
            Auth.deleteAccessToken(context)
        }

        callback(result)
    }
}
