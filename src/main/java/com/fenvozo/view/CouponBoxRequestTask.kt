/*
 * Builds and sends a coupon request: when invoked, it gathers the gateway URL, request headers and
 * a JSON body from Constants, Auth and Localization, then hands them to Gateway.couponBox and
 * passes the gateway's Result unchanged to the supplied callback. The access token is read once
 * for the header and again for the game profile, so nothing here holds state between calls.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

/**
 * Task for calling the coupon redemption API.
 *
 * Builds the URL, headers, and JSON body and invokes Gateway.couponBox.
 */
internal class CouponBoxRequestTask(
    private val context: Context,
    private val couponNo: String,
    private val callback: (com.fenvozo.base.result.Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val gatewayUrl = Constants.get("mega_gateway_url", "https://api.gateway.example")
        val tokenHeader = Auth.getAccessToken()?.tokenHeader
        // If Auth.getAccessToken() returns null, both tokenHeader and gameProfile are null, so the
        // token header and the world_no and character_no fields are simply left out.
        val gameProfile = Auth.getAccessToken()?.user?.gameProfile

        val headers: MutableMap<String, String> = LinkedHashMap()
        // Access token header, if signed in
        if (tokenHeader != null) {
            headers[tokenHeader.first] = tokenHeader.second
        }
        headers["authorization-type"] = "MOBILE"
        headers["X-Device-Type"] = "M02"
        // Regional and language headers
        headers["X-Nation"] = Constants.get("nation", "")
        headers["X-Timezone"] = Constants.get("timezone", "")
        headers["X-Utc-Offset"] = Constants.get("utc_offset", "")
        headers["X-Lang"] = Constants.get("lang", "")
        headers["X-Client-Lang"] = Localization.getLanguageString(context)

        // Request body, with the player's world and character if known
        val body = JSONObject()
        body.putIgnoreException("game_id", Constants.get("service_id", ""))
        body.putIgnoreException("coupon_no", couponNo)
        body.putIgnoreException("client_ipaddr", Constants.get("ip", ""))
        gameProfile?.world?.let { body.putIgnoreException("world_no", it) }
        // characterNumber is converted with toLong before it is put, so the body carries it as a
        // Long.
        gameProfile?.characterNumber?.let { body.putIgnoreException("character_no", it.toLong()) }

        Gateway.couponBox(gatewayUrl, headers, body) { result -> callback(result) }
    }
}
