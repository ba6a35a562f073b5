package com.fenvozo.push.firebase

import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.put

internal class RegistrationCheckCallback(
    private val callback: (Boolean) -> Unit,
    private val token: String,
    private val currentToken: String,
    private val preferences: SharedPreferences,
    private val context: Context,
    private val firebase: Firebase
) : (Result, String) -> Unit {

    /**
     * 서버에서 받은 [registeredDataFromServer] 데이터와 [currentToken] 을 대조한다.
     * 동일하다면, 푸시 재등록 필요하지 않으므로 [callback] 호출
     * @param result 서버에 등록된 데이터를 가져오는 요청의 성공 여부
     */
    override fun invoke(result: Result, registeredDataFromServer: String) {
        // A failed server lookup is not treated as "unregistered". The two local tokens decide
        // instead.
        if (!result.isSuccessful()) {
            // 조회 실패 시 [token] 과 [currentToken] 의 일치 여부를 전달
            callback(token == currentToken)
        } else {
            val isRegistered = (registeredDataFromServer == currentToken)
            if (isRegistered) {
                // Today is stored as the last update day only on a confirmed server match. A
                // failure or mismatch leaves it unchanged.
                preferences.put(context, "lastUpdateDay", firebase.today())
            }
            callback(isRegistered)
        }
    }
}
