/*
 * Logs an account-activation result, adds it to the auth log with the member number, and then
 * posts an ActivateAccountRunner. The runner gives the caller's callback the same result on the UI
 * thread.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class ActivateAccountCallback(val context: Context, val memberNo: Long, val callback: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(LogLevel.INFO, "MemberAuth.activateAccount", logTagList(LogTag.CALLBACK), mapOf(
                "result" to result.toJSONObject()
        ))

        Auth.addAuthLog(context, "Auth.activateAccount", result, memberNo)
        // The callback is queued only after both logging calls return, so it always receives the
        // result that was logged.
        ThreadHelper.runOnUiThread(ActivateAccountRunner(callback, result))
    }
}
