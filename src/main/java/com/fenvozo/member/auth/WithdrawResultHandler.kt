/*
 * Wraps the withdraw callback: each result, successful or not, is traced, added to the auth log,
 * then passed to the consumer on the UI thread.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

/**
 * Withdraw callback that adds the auth log event before invoking the consumer
 * callback on the UI thread.
 */
internal class WithdrawResultHandler(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        Logger.trace(
            logLevel = LogLevel.INFO,
            tag = "MemberAuth.withdraw",
            logTagList = logTagList(LogTag.CALLBACK),
            param = mapOf("result" to result.toJSONObject())
        )
        // This is the only step that uses the held context; the logged event is named
        // Auth.withdraw.
        Auth.addAuthLog(
            context = context,
            event = "Auth.withdraw",
            result = result
        )
        // Posted last, so the callback sees the result only after both logging calls have
        // returned.
        ThreadHelper.runOnUiThread { callback(result) }
    }
}
