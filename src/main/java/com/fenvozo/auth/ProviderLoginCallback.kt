/*
 * Turns a provider's login outcome into an AccessToken for the LoginCallback. It first strips any
 * Captcha-Token from the provider's map. It traces the outcome unless the provider type is 0, 1,
 * 16 or 100. Failures return with a null token. For types 1 and 101 with an access_token_result,
 * the token is built locally through MegaGateway and stored. Otherwise the map goes to Auth.login
 * with an AuthResultCallback.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ProviderLoginCallback(private val activity: Activity, private val callback: LoginCallback, private val provider: Provider) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, providerLoginMap: Map<String, String>) {
        val loginType = providerLoginMap["loginEnvironment"] as String?
        if (provider.map["Captcha-Token"] != null) {
            // The map is replaced with an edited copy rather than changed in place. The provider
            // keeps the copy without Captcha-Token for later use.
            val mutableCopy = provider.map.toMutableMap()
            mutableCopy.remove("Captcha-Token")
            provider.map = mutableCopy
        }
        // Provider login results are traced for all provider types except these
        if (!listOf(0, 1, 16, 100).contains(provider.providerType)) {
            Logger.trace(name = "Provider.login", tags = logTagList("callback"), data = mapOf("provider_code" to provider.providerCode, "provider_result" to result.toJSONObject(), "provider_login_map" to providerLoginMap))
        }
        if (!result.isSuccessful) {
            callback(result, null, loginType)
            return
        }
        if (providerLoginMap.containsKey("access_token_result") && (provider.providerType == 1 || provider.providerType == 101)) {
            val json = JSONObject(providerLoginMap["access_token_result"] as String)
            val megaJson = MegaGateway.convert(json)
            val accessToken = AccessToken(megaJson)
            Auth.setAccessToken(activity.applicationContext, accessToken)
            callback(Result.successResult, accessToken, loginType)
            return
        }
        Auth.login(activity.applicationContext, provider, providerLoginMap, listener = AuthResultCallback(activity, callback, loginType))
    }
}
