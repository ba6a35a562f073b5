/*
 * Receives the outcome of a push token fetch and traces it. On success, it tells the gateway that
 * notificationId was read and passes the token along.
 */
package com.fenvozo.push.firebase

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class MarkNotificationReadCallback(private val firebase: Firebase, private val gatewayUrl: String, private val notificationId: String) : (Result, String?) -> Unit {

    /**
     * [FirebaseMessaging] token 조회 성공 시 [notificationId] 읽음처리 진행
     */
    override fun invoke(result: Result, token: String?) {
        Logger.trace(LogLevel.INFO, "${firebase.tag}.handleIntent", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "token" to token))

        // A failed token fetch is only logged, and no read mark is sent.
        if (result.isSuccessful()) {
            // 읽음 처리 작업은 callback 으로 받지 않는다.
            Gateway.notificationsRead(gatewayUrl, notificationId, token)
        }
    }
}
