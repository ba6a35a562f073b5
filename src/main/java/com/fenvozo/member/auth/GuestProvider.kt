/*
 * Guest sign-in provider with type 0, the account type convert treats as guest, and code "SG".
 * login succeeds at once without using the activity and returns empty user_id and password values.
 */
package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal open class GuestProvider : Provider {
    override val providerType: Int
        get() = 0

    override val providerCode: String
        get() = "SG"

    override var map: Map<String, String> = mapOf()

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        listener(
            Result.successResult,
            mapOf(
                "user_id" to "",
                "password" to "",
            ),
        )
    }

}
