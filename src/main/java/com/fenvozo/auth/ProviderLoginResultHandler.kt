/*
 * Handles the result of provider.login and reports through a RegisterCallback. It first removes
 * any Captcha-Token from the provider's map and then reports failures directly. For provider types
 * 1 and 101, a returned access_token_result is parsed, stored through Auth.setAccessToken and
 * reported as success. Otherwise registration runs: doRegisterGUID for types 0, 16 and 100 and
 * doRegisterMember for every other type, and their callbacks finish the report.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ProviderLoginResultHandler(
    private val provider: Provider,
    private val callback: RegisterCallback,
    private val activity: Activity,
    private val agreementList: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>,
    private val birthRef: String,
    private val nationRef: String,
    private val emailVerifyTokenRef: String
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
                // This is null when the login map has no loginEnvironment, and it is passed on as
                // is.
                val loginEnvironment = map["loginEnvironment"]

                // 보안키가 들어가면 안됨.
                if (provider.map["Captcha-Token"] != null) {
                    val tempMap = provider.map.toMutableMap()
                    tempMap.remove("Captcha-Token")
                    provider.map = tempMap
                }

                if (!result.isSuccessful) {
                    callback.invoke(result, null, loginEnvironment)
                } else if (map.containsKey("access_token_result") && (provider.providerType == 1 || provider.providerType == 101)) {
                    val access_token_result = map["access_token_result"]
                    // The value must be JSON text that JSONObject can parse; a null value fails
                    // the double-bang.
                    val atJson = MegaGateway.convert(JSONObject(access_token_result!!))
                    val accessToken = AccessToken(atJson)

                    // The token is stored before the callback runs, so the callback sees it
                    // already saved.
                    Auth.setAccessToken(activity.applicationContext, accessToken)
                    callback.invoke(Result.successResult, accessToken, loginEnvironment)
                } else {
                    // Types 0, 16 and 100 take the GUID path below; every other type registers a
                    // member with the stripped birth, nation and email-verify strings.
                    if (provider.providerType != 0 && provider.providerType != 16 && provider.providerType != 100) {
                        val context = activity.applicationContext
                        val providerType = provider.providerType

                        val guidRegisterCallback = GuidRegisterCallback(
                            activity,
                            provider,
                            map,
                            agreementList,
                            callback,
                            loginEnvironment
                        )
                        // The login map is sent unchanged, together with GuidRegisterCallback,
                        // which gets the same map and agreement list.
                        Auth.doRegisterMember(
                            context, providerType, map, agreementList, birthRef, nationRef,
                            emailVerifyTokenRef, guidRegisterCallback
                        )
                    } else {
                        val context = activity.applicationContext

                        val joinResultCallback = JoinResultCallback(
                            provider,
                            activity,
                            callback,
                            loginEnvironment
                        )
                        // The GUID path gets neither the birth, nation nor email-verify strings,
                        // only the provider, map and agreements.
                        Auth.doRegisterGUID(
                            context,
                            provider,
                            map,
                            agreementList,
                            joinResultCallback
                        )
                    }
            }
    }
}
