/*
 * Final step of the account-activation chain: it takes the wakeup Result, writes it to the auth
 * log and a trace entry, then passes the caller's callback and the result to
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

// ************************************************************
//  Wakeup result callback chain
// ************************************************************

/**
 * Forwards a wakeup (account activation) result to [callback], logging the
 * auth event.
 */
@PublishedApi
internal class ActivateAccountCallback(
    private val context: Context,
    private val time: Long,
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Auth.addAuthLog(context, "Auth.activateAccount", result, time)
        Logger.trace(
            LogLevel.INFO, "Auth.activateAccount", logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject()),
        )
        // Logging runs on whatever thread delivers the result. Only the caller's callback is
        // handed off, wrapped with the result in a DeferredResultCallback.
        ThreadHelper.runOnUiThread(DeferredResultCallback(callback, result))
    }
}
