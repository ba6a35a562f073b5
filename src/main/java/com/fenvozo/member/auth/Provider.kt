package com.fenvozo.member.auth

import android.app.Activity
import com.fenvozo.base.result.Result

/**
 * A Provider needs to provide an activity to log in with it's own service.
 * The user can get information they have obtained from the service through the Provider.
 */
interface Provider {
    companion object {
        const val UserIdKey = "user_id"
        const val TokenKey = "token"
        const val PasswordKey = "password"
    }

    var map: Map<String, String>

    /**
     * The type is what recent-login records store; the code is what auth logs record.
     */
    val providerType: Int

    val providerCode: String

    fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit)
}
