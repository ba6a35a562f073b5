/*
 * Handles what a provider's own login returns and turns it into an AccessToken for
 * ProviderLoginCallback. It first removes any captcha token from the provider's map and traces the
 * result for most provider types. A failure is forwarded directly. On success, types 1 and 101
 * that already carry an access token result are converted and stored locally. Every other success
 * goes through Auth.doMegaLogin with AccessTokenLoginCallback, which stores the token and calls
 * the same loginCallback.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ProviderLoginResultCallback(
    private val activity: Activity,
    private val loginCallback: ProviderLoginCallback,
    private val provider: Provider
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, providerLoginMap: Map<String, String>) {
        // A missing "loginEnvironment" key gives null, and that value is passed on every path
        // below.
        val loginEnvironment =
            providerLoginMap["loginEnvironment"] as String?

        if (provider.map["Captcha-Token"] != null) {
            // The map is replaced by a copy without "Captcha-Token" rather than edited in place,
            // so later reads of provider.map no longer see it.
            provider.map = provider.map.toMutableMap().apply {
                remove("Captcha-Token")
            }
        }

        // These provider types are not traced here
        if (!listOf(0, 1, 16, 100).contains(provider.providerType)) {
            Logger.trace(
                tag = "Provider.login",
                logTagList = logTagList("callback"),
                parameters = mapOf(
                    "provider_code" to provider.providerCode,
                    "provider_result" to result.toJSONObject(),
                    "provider_login_map" to providerLoginMap
                )
            )
        }

        if (!result.isSuccessful) {
            loginCallback(result, null, loginEnvironment)
        } else {
            // Local conversion needs both the "access_token_result" entry and provider type 1 or
            // 101. For example, type 1 without the entry uses the gateway login below.
            if (providerLoginMap.containsKey("access_token_result") && (provider.providerType == 1 || provider.providerType == 101)) {
                val accessTokenResult =
                    providerLoginMap["access_token_result"] as String
                val accessTokenJson = JSONObject(accessTokenResult)

                // The JSON shape picks the parser: with no "account_info" object it goes to
                // MegaGateway.convert, otherwise to Gateway.convert.
                val gateway = if (accessTokenJson.optJSONObject("account_info") == null)
                    MegaGateway.convert(accessTokenJson)
                else
                    Gateway.convert(accessTokenJson)

                val token = AccessToken(gateway)
                // The token is stored before loginCallback runs, the same order
                // AccessTokenLoginCallback uses.
                Auth.setAccessToken(activity.applicationContext, token)

                loginCallback(
                    Result.successResult,
                    token,
                    loginEnvironment
                )
            } else {
                Auth.doMegaLogin(
                    context = activity.applicationContext,
                    provider = provider,
                    providerLoginMap = providerLoginMap,
                    listener = AccessTokenLoginCallback(
                        activity,
                        loginCallback,
                        loginEnvironment
                    )
                )
            }
        }
    }
}
