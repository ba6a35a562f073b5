/*
 * Does the same logging as AuthUILinkCallbackListener, with the same tag and tag list. The
 * difference is that it posts ResultCallbackTask2, not ResultCallbackInvoker, to the UI thread
 * with the callback and result.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class AuthUILinkListener(private val context: Context, private val callback: (Result) -> Unit) :
    (Result, String?) -> Unit {
    override fun invoke(result: Result, providerCode: String?) {
        // The provider code goes only to the log event and trace, never to the callback.
        AuthUI.addLogEvent(context, "AuthUI.link", result, providerCode)
        Logger.trace(
            tag = "AuthUI.link",
            tagList = logTagList(LogTag.CALLBACK, "linkFragment.listener"),
            extraData = mapOf("result" to result.toJSONObject(), "provider_code" to providerCode)
        )
        ThreadHelper.runOnUiThread(ResultCallbackTask2(callback, result))
    }
}
