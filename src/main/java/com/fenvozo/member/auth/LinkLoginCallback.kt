/*
 * Handles the login that comes before account linking. A failed login is forwarded to listener
 * with null. A successful one calls user.doLink with API version "v5", the provider type, a copy
 * of the provider login map and the token string, and SignInLinkCallback delivers the final
 * result.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result
import kotlin.collections.toMutableMap

internal class LinkLoginCallback(
    private val user: User,
    private val context: Context,
    private val provider: Provider,
    private val providerLoginMap: Map<String, String>,
    private val listener: (Result, String?) -> Unit,
) : Function2<Result, AccessToken?, Unit> {
    override fun invoke(loginResult: Result, accessToken: AccessToken?) {
        if (!loginResult.isSuccessful) {
            listener(loginResult, null)
        } else {
            // With a null token, doLink receives an empty string.
            val token = accessToken?.token ?: ""

            // link시에도 저장되어 있는 user_id를 사용한다.
            val providerLoginMap = this.providerLoginMap.toMutableMap()

            if (Auth.isVtcoBuild()) {
                // vtco일 경우, 로그인한 첫 provider user의 user_id를 사용한다.
                val userId = accessToken?.user?.providerUsers?.first()?.userId
                if (userId != null) {
                    providerLoginMap["user_id"] = userId
                }
            }

            user.doLink(
                context,
                apiVersion = "v5",
                provider.providerType,
                providerLoginMap,
                token,
                SignInLinkCallback(
                    listener,
                )
            )
        }
    }
}
