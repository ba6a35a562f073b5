/*
 * Wraps a login callback so that each result is first recorded as an "AuthUI.login" event and
 * traced, then handed on with its token.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.AccessToken
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class LoginCallbackDispatcher(
    private val activity: Activity,
    private val callback: (Result, AccessToken?) -> Unit
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, token: AccessToken?) {
        AuthUI.logEvent(activity.applicationContext, "AuthUI.login", result)
        // A missing token is traced as null.
        Logger.trace(LogLevel.INFO, "AuthUI.login", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "access_token" to token?.toJSONObject()))
        // The callback is reached only through runOnUiThread, so callers may report from any
        // thread.
        ThreadHelper.runOnUiThread(LoginResultDispatch(callback, result, token))
    }
}
