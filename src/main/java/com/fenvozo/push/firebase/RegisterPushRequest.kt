/*
 * Builds the push registration body for a token, then asks firebase whether that data is already
 * registered. RegisteredCheckHandler then either reports success or puts the data to the gateway.
 */
package com.fenvozo.push.firebase

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class RegisterPushRequest(
    private val pushToken: String,
    private val context: Context,
    private val firebase: Firebase,
    private val callback: (Result) -> Unit
) : () -> Unit {

    override fun invoke() {
        val gatewayUrl = Constants.get("gateway_url", "https://api.gamehub.example")
        val accessToken = Auth.getAccessToken()
        val gameProfile = accessToken?.user?.gameProfile
        // With no signed-in user, the member number falls back to 0.
        val memberNumber = accessToken?.user?.memberNumber ?: 0L

        val pushData = JSONObject()
        pushData.putIgnoreException("push_token", pushToken)
        pushData.putIgnoreException("lang", Localization.getLanguageString(context))
        pushData.putIgnoreException("push_type", "F")
        // nickname_no and server_id are added only when the game profile has them. Without a
        // profile, the body holds just push_token, lang and push_type.
        gameProfile?.characterNumber?.let {
            pushData.putIgnoreException("nickname_no", it)
        }
        gameProfile?.world?.let {
            pushData.putIgnoreException("server_id", it)
        }

        firebase.isRegistered(context, memberNumber, pushData, RegisteredCheckHandler(callback, gatewayUrl, accessToken, pushData, firebase, memberNumber, context))
    }
}
