/*
 * After a successful token fetch, deletes that token's push recipients at the gateway and logs the
 * outcome.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result

internal class DeleteRecipientsAction(private val firebase: Firebase): (Result, String?) -> Unit {

    override fun invoke(result: Result, token: String?) {
        if (result.isSuccessful()) {
            val gatewayUrl = Constants.get("gateway_url", "https://api.gamehub.example")
            // A null token here throws at !!.
            Gateway.deleteRecipients(gatewayUrl, token!!, DeleteRecipientsLogger(firebase, token))
        }
    }
}
