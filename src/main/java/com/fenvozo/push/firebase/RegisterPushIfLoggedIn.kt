package com.fenvozo.push.firebase

import android.content.Context

internal class RegisterPushIfLoggedIn(private val firebase: Firebase, private val context: Context) : () -> Unit {

    /**
     * 로그인된 상태라면, 푸시 등록
     */
    override fun invoke() {
        // When logged out this does nothing, and registered data is left in place.
        if (!firebase.isLogout()) {
            // 로그인 되어 있는 경우
            firebase.fetchTokenAndRegisterPush(context)
        }
    }
}
