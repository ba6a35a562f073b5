/*
 * Sends the outcome of a provider login to the next account-linking step. Provider type 101 may
 * pass a recall token to the access token listener and restart the refresh timer, then it reports.
 * Failures are reported together with the login environment. A success goes to a v4 link on first
 * play, a v5 link for provider 1 with an access token result, a Mega login for the vn region, or
 * otherwise a terms fetch for registration. Every path ends in callback, either directly or
 * through a wrapping callback.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ProviderLoginResultHandler(
        private val provider: Provider,
        private val user: User,
        private val activity: Activity,
        private val callback: LinkAccountCallback) : Function2<Result, Map<String, String>, Unit> {
    override fun invoke(result: Result, providerLoginMap: Map<String, String>) {
        // This branch returns before the result is checked, so type 101 reports without any login
        // environment.
        if (provider.providerType == 101) {
            val recallToken = (providerLoginMap["recall_token"] as String?) ?: ""

            // Hand the recall token to the access token listener and restart the refresh timer
            val isGooglePlayLoginProviderToken: Boolean = Auth.accessToken!!.isGooglePlayGamesLogin
            if (recallToken.isNotEmpty() && isGooglePlayLoginProviderToken) {
                val newToken = Auth.accessToken!!.toJSONObject()
                newToken.putIgnoreException("recall_token", recallToken)
                user.accessTokenChangedListener?.invoke(newToken)
                Auth.runTokenRefreshTimer(activity.applicationContext)
            }
            callback(result, null, null)
            return
        }

        val loginEnvironment = providerLoginMap["loginEnvironment"] as String?
        if (!result.isSuccessful) {
            callback(result, loginEnvironment, null)
            return
        }

        val appContext = activity.applicationContext

        val providerType = provider.providerType

        // Only the exact value "Y" selects the v4 first-play link; when the token is absent, it
        // falls back to empty.
        if (providerLoginMap.containsKey("game_first_play_yn") && providerLoginMap["game_first_play_yn"] == "Y") {
            val token = (providerLoginMap["token"] as String?) ?: ""
            user.doLink(appContext, "v4", providerType, providerLoginMap, token,
                    TokenLinkCallback(callback, loginEnvironment))
        } else if (providerLoginMap.containsKey("access_token_result") && provider.providerType == 1) {
            val authAccePasstokenJSONStr = providerLoginMap["access_token_result"] as String
            val accessTokenObj = JSONObject(authAccePasstokenJSONStr)
            // The shape of the response picks the converter: with no account_info object
            // MegaGateway is used, otherwise Gateway.
            var accountInfo = accessTokenObj.optJSONObject("account_info")
            val accessToken: AccessToken =
                    if (accountInfo == null) {
                        val megaRespJSONObj = MegaGateway.convert(accessTokenObj)
                        AccessToken(megaRespJSONObj)
                    } else {
                        val megaRespJSONObj = Gateway.convert(accessTokenObj)
                        AccessToken(megaRespJSONObj)
                    }

            user.doLink(appContext, "v5", providerType, providerLoginMap , accessToken.token, TokenLinkV5Callback(callback, loginEnvironment))
        } else {
            // When service_region is missing it defaults to global, which takes the terms path.
            if (Constants.get("service_region", "global")  == "vn") {
                user.performMegaLoginWithLink(appContext, provider, providerLoginMap, AuthCallbackBinder(callback, loginEnvironment))
            } else {
                user.getTermsOfServiceDataListForRegister(appContext,
                    TermsAgreementHandler(TermsRegisterHandler(
                        providerType, appContext, provider, callback, user, loginEnvironment, providerLoginMap
                    ))
                )
            }
        }
    }
}
