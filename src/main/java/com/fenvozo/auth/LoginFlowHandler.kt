/*
 * Routes a provider login's outcome to the matching follow-up step and reports through a
 * ChannelLinkCallback. Provider type 101 only applies a returned recall token to the current
 * access token, then reports the original result. For other types a failure is reported with the
 * login environment. On success one path is picked in order: first game play, provider type 1,
 * guest user, or the default channel link. Each path wraps the login callback and environment in
 * its own callback.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result

internal class LoginFlowHandler(
    private val provider: Provider,
    private val user: User,
    private val activity: Activity,
    private val loginCallback: ChannelLinkCallback,
    private val agreementList: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>,
    private val birthRef: String,
    private val nationRef: String,
    private val emailVerifyTokenRef: String
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
            // Type 101 skips all linking, and a missing recall_token becomes empty so the check
            // below fails.
            if (provider.providerType == 101) {
                // recall_token 내려온 케이스 처리
                val recallToken = map["recall_token"] ?: ""
                // Auth.accessToken must be set here, or the double-bang throws.
                val isGooglePlayGamesLogin = Auth.accessToken!!.isGooglePlayGamesLogin

                if (recallToken.isNotEmpty() && isGooglePlayGamesLogin) {
                    // The listener gets the current token's JSON with the new recall token added.
                    val tokenJson = Auth.accessToken!!.toJSONObject()
                    tokenJson.putIgnoreException("recall_token", recallToken)
                    user.accessTokenChangedListener?.invoke(tokenJson)

                    // The refresh timer restarts only when a recall token was applied.
                    Auth.runTokenRefreshTimer(activity.applicationContext)
                }

                // The original result is reported with no environment, whether or not a token was
                // applied.
                loginCallback(result, null, null)
                return
            }

            val tempLoginEnvironment = map["loginEnvironment"]
            // This is null when the map has no loginEnvironment, and that null is passed to every
            // callback below.
            val loginEnvironment = tempLoginEnvironment

            if (!result.isSuccessful) {
                loginCallback(result, loginEnvironment, null)
                return
            }

            val context = activity.applicationContext
            val providerType = provider.providerType

            // A first-play flag of exactly "Y" wins over the provider type and guest checks.
            if (map.containsKey("game_first_play_yn") && map["game_first_play_yn"] == "Y") {
                val linkCallback = SignupResultCallback(loginCallback, loginEnvironment)
                user.linkGameMember(context, provider, map, linkCallback)
            } else if (provider.providerType == 1) {
                val linkCallback = SigninResultCallback(loginCallback, loginEnvironment)
                user.linkGameMember(context, provider, map, linkCallback)
            } else if (user.isGuest) {
                val tempMap = map.toMutableMap()
                // The flag goes only on the copy sent to registration; the map given to
                // RegisterLinkCallback does not have it.
                tempMap["regist_flag"] = "1"

                val registerCallback = RegisterLinkCallback(
                    user,
                    context,
                    provider,
                    map,
                    loginCallback,
                    loginEnvironment
                )

                // Registration also gets the agreement list and the birth, nation and email-verify
                // strings held by this handler.
                Auth.doRegisterMember(
                    context, providerType, tempMap, agreementList,
                    birthRef, nationRef, emailVerifyTokenRef,
                    registerCallback
                )
            } else {
                // 연동 전 처리
                val linkCallback = LinkResultCallback(loginCallback, loginEnvironment)

                // Any other non-guest user with a successful login links the provider to the game
                // channel.
                user.linkGameChannel(context, provider, map, linkCallback)
            }
    }
}
