/*
 * Runs a password check against the gateway for the current account. It reads the access token and
 * language and builds headers through MegaGateway.makeHeaders. It then fills a JSON body with the
 * account type, market game id, member number and password. Finally it calls
 * MegaGateway.checkPassword, whose reply goes to EmailConfirmPasswordHandler with the original
 * callback.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class PasswordCheckTask(private val context: Context, private val password: String, private val callback: (Result) -> Unit) :
    () -> Unit {
    override fun invoke() {
        val accessToken = Auth.accessToken

        // Falls back to a built-in default when no gateway_url constant is set.
        val gatewayUrl = Constants.get("gateway_url", "https://api.gateway.example")
        val languageString = Localization.getLanguageString(context)
        val token = accessToken?.token
        val headers = MegaGateway.makeHeaders(context, token, languageString)

        val paramData = JSONObject().apply {
            putIgnoreException(this, "accountType", 1)
            putIgnoreException(this, "market_game_id", Constants.get("market_game_id", ""))
            putIgnoreException(
                this,
                "member_no",
                accessToken?.user?.memberNumber ?: 0L
            )
            putIgnoreException(this, "password", password)
        }
        MegaGateway.checkPassword(gatewayUrl, headers, paramData, EmailConfirmPasswordHandler(context, callback))
    }
}
