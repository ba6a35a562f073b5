/*
 * Finishes a VTCO link request. It records an AuthUI.link log event and a trace tagged with the
 * VTCO provider code. It then posts the result to the caller's callback on the UI thread through
 * ResultDispatchTask2. The access token and profile it receives are not passed on.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.AccessToken
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class VtcoLinkCallback(
    private val context: Context,
    private val callback: (Result)->Unit
) : (Result, AccessToken?, Map<String, String>)->Unit {

    override fun invoke(result: Result, accessToken: AccessToken?, profile: Map<String, String>){

        AuthUI.addLogEvent(context, "AuthUI.link", result, "VTCO")

        Logger.trace(
            null,
            "AuthUI.link",
            logTagList(LogTag.CALLBACK, "VTCOFragment.listener"),
            mapOf("result" to result.toJSONObject(), "provider_code" to "VTCO")
        )

        ThreadHelper.runOnUiThread(ResultDispatchTask2(callback, result))
    }
}
