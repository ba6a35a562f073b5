/*
 * Builds and sends a wakeup request for a member. The headers carry the access token and the
 * device language, and the JSON body carries the member number and the market game id. The reply
 * reaches the ActivateAccountCallback through an ActivateAccountResultHandler.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

internal class WakeupRequest(
    val context: Context,
    val accessToken: String,
    val memberNo: Long,
    val activateAccountCallback: ActivateAccountCallback
) : () -> Unit {

    override fun invoke() {
        // This reads the gateway_url key, which differs from the mega_gateway_url key read by the
        // captcha tasks.
        val megaGatewayUrl = Constants.get("gateway_url", "https://api.gateway.example")
        val language = Localization.getLanguageString(context)
        val headerList = Gateway.makeHeaders(context, accessToken, language)
        val param = JSONObject()
        param.putIgnoreException("member_no", memberNo)
        param.putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
        Gateway.wakeup(
            megaGatewayUrl,
            headerList,
            param,
            ActivateAccountResultHandler(activateAccountCallback)
        )
    }
}
