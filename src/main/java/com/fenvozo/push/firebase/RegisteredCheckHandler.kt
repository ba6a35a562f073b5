/*
 * Acts on the registration check. An already registered entry succeeds at once. Otherwise the push
 * data is put to the gateway and saved on success.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.auth.AccessToken
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class RegisteredCheckHandler(
    private val callback: (Result) -> Unit,
    private val gatewayUrl: String,
    private val accessToken: AccessToken?,
    private val pushData: JSONObject,
    private val firebase: Firebase,
    private val memberNumber: Long,
    private val context: Context
) : (Boolean) -> Unit {

    override fun invoke(registered: Boolean) {
        if (registered) {
            callback(Result.successResult)
        } else {
            // With no access token, the put is sent with an empty bearer string.
            val bearer = accessToken?.token ?: ""
            Gateway.putRecipients(gatewayUrl, bearer, pushData, RecipientsPutResultHandler(firebase, memberNumber, pushData, context, callback))
        }
    }
}
