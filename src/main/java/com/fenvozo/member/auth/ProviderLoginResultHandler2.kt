/*
 * Handles a provider's login reply in one of three ways. A failure goes straight to the register
 * callback, a ready access token for provider types 1 or 101 is stored and reported, and anything
 * else goes on to Auth.doJoin. The join gets the birth, nation and email-verify values that the
 * caller put into the Ref holders before the login started.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.result.Result
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class ProviderLoginResultHandler2(
    private val loginCallback: RegisterCallback,
    private val provider: Provider,
    private val activity: Activity,
    private val joinKeys: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>,
    private val birthRef: Ref.ObjectRef<String>,
    private val nationRef: Ref.ObjectRef<String>,
    private val emailVerifyTokenRef: Ref.ObjectRef<String>,
) : (Result, Map<String, String>) -> Unit {

    override fun invoke(result: Result, map: Map<String, String>) {
        val result_: Result = result
        val map_: Map<String, String> = map

        val loginEnvironment: String? = map_["loginEnvironment"]
        if (!result_.isSuccessful) {
            // A failed login passes no token, but the loginEnvironment from the map, possibly
            // null, is still returned.
            loginCallback.invoke(result_, null as AccessToken?, loginEnvironment)
        } else if (map_.containsKey("access_token_result") && (provider.providerType == 1 || provider.providerType == 101)) {
            val accessTokenJsonData = map_["access_token_result"] as String

            val accessTokenJson = JSONObject(accessTokenJsonData)
            var account: JSONObject
            // A reply without an account_info object is converted by MegaGateway.convert and one
            // with it by Gateway.convert, and either result is the account JSON that AccessToken
            // is built from.
            if (accessTokenJson.optJSONObject("account_info") == null) {
                account = MegaGateway.convert(accessTokenJson)
            } else {
                account = Gateway.convert(accessTokenJson)
            }

            val accessToken: AccessToken = AccessToken(account)
            val context: Context = activity.applicationContext
            // The token is stored before the callback is told of success.
            Auth.setAccessToken(context, accessToken)
            loginCallback.invoke(Result.getSuccessResult(), accessToken, loginEnvironment)
        } else {
            var loginMap = map_
            // Only provider type 0 copies a non-empty Captcha-Token from the provider's own map
            // into the join map, so {id: x} with token t becomes {id: x, Captcha-Token: t}.
            if (provider.providerType == 0) {
                val captchaToken = provider.map.get("Captcha-Token")
                if (!captchaToken.isNullOrEmpty()) {
                    val mutableMap = loginMap.toMutableMap()
                    mutableMap.put("Captcha-Token", captchaToken)
                    loginMap = mutableMap
                }
            }
            // For any provider type, a present Captcha-Token is then removed by replacing
            // provider.map, so that map no longer carries it into a later login.
            if (provider.map.get("Captcha-Token") != null) {
                val capMutableMap = provider.map.toMutableMap()
                capMutableMap.remove("Captcha-Token")
                provider.map = capMutableMap
            }
            // The join runs on the application context, and JoinResultHandler reports its outcome
            // to the same callback with this reply's loginEnvironment.
            Auth.doJoin(
                activity.applicationContext,
                provider.providerType,
                loginMap,
                joinKeys,
                birthRef.element,
                nationRef.element,
                emailVerifyTokenRef.element,
                JoinResultHandler(activity, loginCallback, loginEnvironment)
            )
        }
    }
}
