/*
 * Restates the member module's Provider contract in this package and adds the key names used for
 * token, user ID and password entries in map.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

interface Provider : com.fenvozo.member.auth.Provider {

    companion object {
        const val TokenKey = "token"
        const val UserIdKey = "user_id"
        const val PasswordKey = "password"
    }

    override val providerType: Int

    override val providerCode: String

    override var map: Map<String, String>

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit)
}
