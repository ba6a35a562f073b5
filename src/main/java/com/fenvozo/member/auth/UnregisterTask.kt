/*
 * When invoked, sends an unregister-cancel request with an empty JSON body. The headers are built
 * from the context, the access token and the device language, and the outcome is reported through
 * ResultForwarder2.
 */
package com.fenvozo.member.auth

import android.content.Context

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization

import org.json.JSONObject

internal class UnregisterTask(private val context: Context, private val accessToken: String?, private val callback: CancelWithdrawalCallback) : () -> Unit {
    override fun invoke() {
        val gatewayUrl = Constants.get("gateway_url", "https://gateway.example")
        val languageCode = Localization.getLanguageString(context)
        // accessToken may be null and is passed to makeHeaders as it is.
        Gateway.unregisterCancel(gatewayUrl, Gateway.makeHeaders(context, accessToken, languageCode), JSONObject(), ResultForwarder2(callback))
    }
}
