/*
 * On success the listener gets the user id, the password and a first-play flag of Y, with server
 * registration fields overriding keys of the same name. On failure it gets the server fields
 * unchanged.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class MemberResultCallback(
    private val userId: String,
    private val password: String,
    private val listener: EmailRegisterHandler
) : (Result, Map<String, String>) -> Unit {

    override fun invoke(result: Result, registrationInfo: Map<String, String>) {
        val resultInfo = if (result.isSuccessful) {
            mapOf(
                "user_id" to userId,
                "password" to password,
                "game_first_play_yn" to "Y"
            ).plus(registrationInfo)
        } else {
            registrationInfo
        }
        listener(result, resultInfo)
    }
}
