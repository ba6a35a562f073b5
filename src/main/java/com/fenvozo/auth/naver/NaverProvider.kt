/*
 * Signs a user in through the Naver ID SDK and turns the outcome into a Result plus a credential
 * map. login reuses any map from an earlier success, then checks three manifest meta-data values.
 * It then initializes the SDK, logs out and authenticates on the UI thread, and on success fetches
 * the profile from the default thread. It stores user_id, password and token in map before
 * answering on the UI thread. Failures become canceledResult or a Result in the Naver domain
 * carrying the SDK's last error code and description.
 */
package com.fenvozo.auth.naver

import android.app.Activity
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class NaverProvider : Provider {
    override val providerCode: String
        get() = "NAVER"

    override val providerType: Int
        get() = 6

    /**
     * Holds the credentials from the last successful profile fetch; while it is non-empty, login
     * returns it without contacting Naver.
     */
    override var map: Map<String, String> = mapOf()

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        if (map.isNotEmpty()) {
            // 이전 로그인 정보가 남아 있는 경우 즉시 반환
            listener(Result.successResult, map)
        } else {
            val ctx = activity.applicationContext
            // Each value comes from the application's manifest meta-data under the companion keys;
            // a null or empty one stops login before the SDK is touched.
            val clientId = Utils.getStringFromMetaData(ctx, ClientIdKey)
            val clientSecret = Utils.getStringFromMetaData(ctx, ClientSecretKey)
            val clientName = Utils.getStringFromMetaData(ctx, ClientNameKey)
            if (clientId.isNullOrEmpty() || clientSecret.isNullOrEmpty() || clientName.isNullOrEmpty()) {
                // This configuration error reaches the listener synchronously on the caller's
                // thread, unlike the SDK paths below.
                listener(naverConfigErrorResult, mapOf())
            } else {
                // initialize, logout and authenticate run in this order, so authenticate always
                // starts after the SDK has been set up and signed out.
                ThreadHelper.runOnUiThread {
                    NaverIdLoginSDK.initialize(activity, clientId, clientSecret, clientName)
                    NaverIdLoginSDK.logout() // 네이버 계정 정보 초기화
                    NaverIdLoginSDK.authenticate(activity, object : OAuthLoginCallback {
                        override fun onSuccess() {
                            // A null access token becomes an empty string rather than failing the
                            // login.
                            val token = NaverIdLoginSDK.getAccessToken() ?: ""
                            // The profile request is started from the default thread, and each
                            // profile callback hops back to the UI thread before calling listener.
                            ThreadHelper.runOnDefaultThread {
                                NidOAuthLogin().callProfileApi(object : NidProfileCallback<NidProfileResponse> {
                                    override fun onSuccess(response: NidProfileResponse) {
                                        val id = response.profile?.id ?: ""
                                        // map is assigned before the listener runs, so a later
                                        // login returns these same values; user_id and password
                                        // both take the profile id, which is empty when the
                                        // response has no profile.
                                        map = mapOf("user_id" to id, "password" to id, "token" to token)
                                        ThreadHelper.runOnUiThread {
                                            listener(Result.successResult, map)
                                        }
                                    }
                                    override fun onError(errorCode: Int, message: String) {
                                        onFailure(errorCode, message)
                                    }
                                    override fun onFailure(httpStatus: Int, message: String) {
                                        ThreadHelper.runOnUiThread {
                                            // httpStatus and message are ignored; the reported
                                            // code and description come from the SDK's last
                                            // recorded error.
                                            listener(
                                                makeServerErrorResult(
                                                    NaverIdLoginSDK.getLastErrorCode().code,
                                                    NaverIdLoginSDK.getLastErrorDescription() ?: ""
                                                ), mapOf())
                                        }
                                    }
                                })
                            }
                        }

                        override fun onFailure(httpStatus: Int, message: String) {
                            val errorCode = NaverIdLoginSDK.getLastErrorCode().code
                            // A user cancel gets canceledResult with an empty map; any other code
                            // becomes a NaverServerError Result.
                            if (errorCode == NidOAuthErrorCode.CLIENT_USER_CANCEL.code) {
                                listener(Result.canceledResult, mapOf())
                            } else {
                                listener(
                                    makeServerErrorResult(
                                        errorCode,
                                        NaverIdLoginSDK.getLastErrorDescription() ?: ""
                                    ), mapOf())
                            }
                        }

                        override fun onError(errorCode: Int, message: String) {
                            // Authentication errors share the onFailure handling, including the
                            // cancel check.
                            onFailure(errorCode, message)
                        }
                    })
                }
            }
        }
    }

    companion object {
        const val ClientIdKey = "com.fenvozo.auth.naver.client_id"
        const val ClientSecretKey = "com.fenvozo.auth.naver.client_secret"
        const val ClientNameKey = "com.fenvozo.auth.naver.client_name"
        const val Domain = "com.fenvozo.auth.naver"
        const val NaverConfigError = 30501
        const val NaverServerError = 30502

        /**
         * The SDK error code and description go into the Result's extra map under errorCode and
         * errorDesc.
         */
        private fun makeServerErrorResult(errorCode: String, errorDesc: String): Result =
            Result(
                Domain,
                NaverServerError, "NaverServerError",
                mapOf("errorCode" to errorCode, "errorDesc" to errorDesc)
            )

        /**
         * Built once on first use; its suggestion names the three manifest keys that login reads.
         */
        private val naverConfigErrorResult: Result by lazy {
            Result(
                Domain,
                NaverConfigError,
                "NaverConfigError",
                mapOf(
                    "suggestion" to "set '$ClientIdKey', '$ClientSecretKey', '$ClientNameKey' to meta-data in AndroidManifest.xml"
                )
            )
        }
    }
}
