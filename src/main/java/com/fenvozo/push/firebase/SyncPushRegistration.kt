package com.fenvozo.push.firebase

import android.content.Context

internal class SyncPushRegistration(private val firebase: Firebase, private val context: Context) : () -> Unit {

    /**
     * 로그아웃 상태면 등록된 푸시 데이터 삭제, 아니면 푸시 토큰 받아와서 등록 진행
     */
    override fun invoke() {
        // Login state is read on each call, so one instance may remove or register on different
        // runs.
        if (firebase.isLogout()) {
            // 로그아웃 되어 있는 경우
            firebase.removeRegisteredPushData(context)
        } else {
            // 로그인 된 상태인 경우
            firebase.fetchTokenAndRegisterPush(context)
        }
    }
}
