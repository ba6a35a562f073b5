/*
 * Logs a gateway recipient-deletion result together with its token, tagged as the
 * removeRegisteredPushData step of the owning firebase.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class DeleteRecipientsLogger(private val firebase: Firebase, private val token: String): (Result) -> Unit {
    override fun invoke(result: Result) {
        Logger.trace(null, "${firebase.tag}.removeRegisteredPushData", logTagList("fetchToken", "Gateway.deleteRecipients"), mapOf("result" to result.toJSONObject(), "token" to token))
    }
}
