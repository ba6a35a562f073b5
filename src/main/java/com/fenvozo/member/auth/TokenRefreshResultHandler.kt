/*
 * Final stage of a token refresh, reached through the three refresh relay classes. It traces the
 * Result under the token's tag, adds an access-token log event, and then posts the Result to the
 * callback on the UI thread.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TokenRefreshResultHandler(
    private val accessToken: AccessToken,
    private val context: Context,
    private val callback: ((Result) -> Unit)
) : ((Result) -> Unit) {

    override fun invoke(result: Result) {
        Logger.trace(
            level = LogLevel.INFO,
            tag = "${accessToken.tag}.refresh",
            tags = logTagList(LogTag.CALLBACK),
            params = mapOf("result" to result.toJSONObject())
        )

        accessToken.addLogEvent(
            context = context,
            result = result
        )

        // The callback gets the same Result whether the refresh succeeded or failed.
        ThreadHelper.runOnUiThread(
            ResultDeliveryAction(
                callback = callback,
                result = result
            )
        )
    }
}
