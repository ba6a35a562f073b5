/*
 * Handles a token fetch outcome by tracing the result and token, recording a Push.fetchToken log
 * event through Firebase, and then handing the same result and token to the listener on the UI
 * thread through TokenCallbackDispatch.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

class FetchTokenCallback(private val firebase: Firebase, private val context:Context, private val listener:(Result, String?) -> Unit): (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        Logger.trace(LogLevel.INFO, firebase.tag + ".fetchToken", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "token" to token))

        firebase.addLogEvent(context, "Push.fetchToken", result)

        ThreadHelper.runOnUiThread(TokenCallbackDispatch(listener, result, token))
    }
}
