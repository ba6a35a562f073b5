/*
 * Picks the next login step after a terms-of-service prompt, based on the provider type and the
 * returned values. Type 101 only refreshes the stored token with a recall token. Other types
 * either link the account through user.doLink or sign up through Auth.doJoin. The three Ref
 * holders are read only when doJoin is called.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData

internal class TermsLinkLoginCallback(
    private val provider: Provider, private val user: User,
    private val activity: Activity,
    private val callback: ProviderLoginCallback2,
    private val extras: List<TermsOfServiceData>,
    private val firstRef: Ref.ObjectRef<String>,
    private val secondRef: Ref.ObjectRef<String>,
    private val thirdRef: Ref.ObjectRef<String>
) : Function2<Result, Map<String, String>, Unit> {
    override fun invoke(result: Result, values: Map<String, String>) {
        // Type 101 reports back with null environment and tag whether or not the result succeeded.
        if (provider.providerType == 101) {
            val recallToken = values["recall_token"] ?: ""
            val isGooglePlayGamesLogin = Auth.getAccessToken()!!.isGooglePlayGamesLogin
            // The token changes only for a non-empty recall_token on a Google Play Games login.
            // The listener then gets the updated JSON, and the refresh timer is started.
            if (recallToken.isNotEmpty() && isGooglePlayGamesLogin) {
                val token = Auth.getAccessToken()
                val accessTokenJson = token!!.toJSONObject()
                putIgnoreException(accessTokenJson, "recall_token", recallToken)
                user.accessTokenChangedListener?.invoke(accessTokenJson)

                Auth.runTokenRefreshTimer(activity.applicationContext)
            }
            callback.invoke(result, null, null)
        } else {
            val environment = values["loginEnvironment"]
            // A failure is passed on with the login environment taken from values.
            if (!result.isSuccessful) {
                callback.invoke(result, environment, null)
            } else {
                val context = activity.applicationContext
                val providerType = provider.providerType
                // A first play (game_first_play_yn is "Y") links through "v4" with the token from
                // values, or an empty string if there is none.
                if (values.containsKey("game_first_play_yn") && values["game_first_play_yn"] == "Y") {
                    val token = values["token"] ?: ""
                    val listener = SignupResultCallback(callback, environment)
                    user.doLink(
                        context,
                        "v4",
                        providerType,
                        values,
                        token,
                        listener
                    )
                } else if (values.containsKey("access_token_result")
                    && (provider.providerType == 1
                            || provider.providerType == 101)
                ) {
                    val resultValue = values["access_token_result"]!!
                    val resultJson = JSONObject(resultValue)
                    // A missing account_info object selects MegaGateway.convert, otherwise
                    // Gateway.convert. The converted data builds the AccessToken whose token
                    // drives the "v5" link.
                    val data = if (resultJson.optJSONObject("account_info") == null) {
                        MegaGateway.convert(resultJson)
                    } else {
                        Gateway.convert(resultJson)
                    }

                    val accessToken = AccessToken(data)
                    val token = accessToken.token
                    val listener = SigninResultCallback(callback, environment)
                    user.doLink(
                        context,
                        "v5",
                        providerType,
                        values,
                        token,
                        listener
                    )
                } else {
                    // Any other success signs the user up. Only the copy gets regist_flag, so the
                    // captcha retry handler still receives the original values.
                    val doJoinValues = values.toMutableMap()
                    doJoinValues["regist_flag"] = "1"
                    val listener = SignUpCaptchaRetryHandler(
                        providerType, context,
                        provider, callback, user, environment, values
                    )
                    Auth.doJoin(
                        context,
                        providerType, doJoinValues, extras,
                        firstRef.element, secondRef.element, thirdRef.element,
                        listener
                    )
                }
            }
        }
    }
}
