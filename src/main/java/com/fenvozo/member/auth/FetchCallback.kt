/*
 * Wraps a fetch listener so each Result is first traced at INFO level with the callback tag on the
 * calling thread, then handed to the wrapped function on the UI thread.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class FetchCallback(
    private val function: (Result) -> Unit) : (Result) -> Unit {

    override fun invoke(result: Result) {
        Logger.trace(
            LogLevel.INFO,
            "MemberOperation.fetch",
            logTagList(LogTag.CALLBACK),
            mapOf("result" to result.toJSONObject())
        )

        ThreadHelper.runOnUiThread {
            function(result)
        }
    }
}
