/*
 * Routes the result of a provider login to the next auth step. Provider type 101 is finished here
 * with only a recall-token update; for other providers a failure is reported at once, and a
 * success leads to a game-member link, a terms fetch for a guest or a game-channel link, each
 * handler carrying the login environment back to the callback.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result

internal class ProviderLoginHandler(
    private val provider: Provider,
    private val user: User,
    private val activity: Activity,
    private val loginCallback: LinkCallback
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        // Handled whether or not the result succeeded; the callback gets null for both extra
        // arguments.
        if (provider.providerType == 101) {
            val recallTokenValue = map["recall_token"] as String? ?: ""

            val isGooglePlayLogin = Auth.accessToken!!.isGooglePlayGamesLogin

            // Runs only when the map brings a non-empty recall token and the current token is a
            // Google Play Games login.
            if (recallTokenValue.isNotEmpty() && isGooglePlayLogin) {
                val accessTokenChanged = Auth.accessToken!!.toJSONObject()
                accessTokenChanged.putIgnoreException("recall_token", recallTokenValue)

                user.accessTokenChangedListener?.invoke(accessTokenChanged)

                // start auth refresh token timer
                Auth.runTokenRefreshTimer(activity.applicationContext)
            }

            loginCallback.invoke(result, null, null)
            return
        }

        // Read before the success check so failures report it too; null when the map lacks it.
        val loginEnvironment = map["loginEnvironment"] as String?
        if (!result.isSuccessful) {
            loginCallback.invoke(result, loginEnvironment, null)
            return
        }

        val applicationContext = activity.applicationContext
        val providerType = provider.providerType

        when {
            // The first matching branch wins, so a first-play flag of exactly Y takes priority
            // over provider type 1 and the guest check, and uses the signup handler.
            map.containsKey("game_first_play_yn") && map["game_first_play_yn"] == "Y" -> user.linkGameMember(
                applicationContext,
                provider,
                map,
                SignupResultHandler(loginCallback, loginEnvironment)
            )
            provider.providerType == 1 -> user.linkGameMember(
                applicationContext,
                provider,
                map,
                SigninResultHandler(loginCallback, loginEnvironment)
            )
            // On this build, guests link as game members directly; otherwise the register terms
            // are fetched first, with the required ones agreed.
            user.isGuest -> if (Auth.isVtcoBuild()) {
                user.linkGameMember(
                    applicationContext,
                    provider,
                    map,
                    SigninResultRelay(loginCallback, loginEnvironment)
                )
            } else {
                user.getTermsOfServiceDataListForRegister(
                    applicationContext,
                    TermsAgreedCallback(TermsOfServiceRegisterCallback(
                        loginCallback,
                        loginEnvironment,
                        map,
                        provider,
                        applicationContext,
                        providerType,
                        user
                    ))
                )
            }
            else -> user.linkGameChannel(
                applicationContext,
                provider,
                map,
                LoginResultCallback2(loginCallback, loginEnvironment)
            )
        }
    }
}
