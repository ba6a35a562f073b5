/*
 * The fragment is always popped first. The listener then receives either a success result with the
 * current token, or the failed refresh result with a null token.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result

/**
 * 액세스 토큰 갱신후 콜백 처리
 */
class LoginRefreshResultHandler(
    private val fragment: NewLoginFragment
) : (Result) -> Unit {

    override fun invoke(refreshResult: Result) {
        if (refreshResult.isSuccessful) {
            fragment.popBackStack()
            fragment.listener?.invoke(Result.successResult, Auth.getAccessToken(), emptyMap())
        } else {
            fragment.popBackStack()
            fragment.listener?.invoke(refreshResult, null, emptyMap())
        }
    }
}
