/*
 * Sends an account withdrawal request to the gateway with headers built from the context, the
 * current access token and the device language. WithdrawalResultHandler then clears local login
 * state on success.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization

internal class WithdrawalRequestAction(
    private val context: Context,
    private val callback: WithdrawResultHandler
) : (() -> Unit) {

    override fun invoke() {
        val url = Constants.get(key = "gateway_url", defaultValue = "https://api.gateway.example")
        val token = Auth.accessToken?.token
        val lang = Localization.getLanguageString(context)

        Gateway.withdrawal(
            serverUrl = url,
            headers = Gateway.makeHeaders(
                context,
                token,
                lang
            ),
            listener = WithdrawalResultHandler(context, callback)
        )
    }
}
