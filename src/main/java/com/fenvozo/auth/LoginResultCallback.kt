/*
 * Records each login result in the login history and traces it with the token JSON on the calling
 * thread. It then forwards the result and token to the callback through
 * ThreadHelper.runOnUiThread, wrapped in a ResultDispatch.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LoginResultCallback(private val loginHistory: LoginHistory, private val context: Context, private val callback: (Result, AccessToken?) -> Unit) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        loginHistory.addLogEvent(context, result)
        Logger.trace(LogLevel.INFO, "${loginHistory.tag}.login", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "access_token" to token?.toJSONObject()))
        ThreadHelper.runOnUiThread(ResultDispatch(callback, result, token))
    }
}
