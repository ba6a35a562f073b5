/*
 * When invoked, sends a withdrawal request to the gateway URL from Constants. The headers are
 * built from the current access token and language, and WithdrawalResultHandler handles the
 * response.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization

internal class WithdrawalRequest(private val context: Context, private val callback: WithdrawResultHandler) : () -> Unit {
    override operator fun invoke() {
        val url = Constants.get("gateway_url", "https://api.vendor.example")
        val accessToken = Auth.accessToken?.token
        val languageCode = Localization.getLanguageString(context)
        Gateway.withdrawal(url, Gateway.makeHeaders(context, accessToken, languageCode), WithdrawalResultHandler(context, callback))
    }
}
