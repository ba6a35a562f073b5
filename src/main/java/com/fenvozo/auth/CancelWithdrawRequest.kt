/*
 * Sends a cancel-withdraw request to the gateway, with headers built from the current token and an
 * empty JSON body, and routes the reply to the handler.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import org.json.JSONObject

internal class CancelWithdrawRequest(
    private val context: Context,
    private val cancelWithdrawCallback: CancelWithdrawResultHandler
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get("gateway_url", "https://api.gateway.example")
        val token = Auth.accessToken?.token

        Gateway.cancelGameWithdraw(
            url,
            Gateway.makeHeaders(context, token),
            JSONObject(),
            CancelWithdrawResultForwarder(cancelWithdrawCallback)
        )
    }
}
