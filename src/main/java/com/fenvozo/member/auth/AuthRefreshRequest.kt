/*
 * Builds a token-refresh request body from stored constants, the refresh token of the current
 * access token and device info without carrier, then sends it through MegaGateway.authRefresh with
 * the context's language string, and ResultAdapter relays the reply to the optional callback.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.member.auth.operation.Operation
import org.json.JSONException
import org.json.JSONObject

internal class AuthRefreshRequest(
    private val context: Context,
    private val callback: FetchCallback?
) : () -> Unit {

    override fun invoke() {
        val authSignUrl = Constants.get("auth_sign_url", "https://s-api.gateway.example")
        val marketGameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        val body = JSONObject()
        body.putIgnoreException("refresh_token", Auth.getAccessToken()?.refreshToken)
        body.putIgnoreException("client_id", marketGameId)
        body.putIgnoreException("service_id", serviceId)
        body.putIgnoreException("device_info", Operation.getDeviceInfoWithoutCarrier())

        // The gds constant defaults to an empty JSON object, and if its text is not valid JSON the
        // JSONObject constructor throws, so gds_info is left out while the rest of the body is
        // still sent.
        val gdValue = Constants.get("gds", "{}")
        try {
            body.putIgnoreException("gds_info", JSONObject(gdValue))
        } catch (e: JSONException) {
            // ignore
        }

        val lang = Localization.getLanguageString(context)
        MegaGateway.authRefresh(context, authSignUrl, body, lang, ResultAdapter(callback))
    }
}
