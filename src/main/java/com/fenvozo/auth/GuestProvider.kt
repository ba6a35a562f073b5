/*
 * Provides guest login by handing out a random UUID as the user id with an empty password, and can
 * persist that id under one storage key. A fresh id is made on each construction, so
 * restoreForMaintainGuest must run before login to reuse a saved guest; if nothing is stored, the
 * fresh id stays. providerCode depends on GUID mode.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import java.util.UUID

internal open class GuestProvider : Provider {
    companion object {}

    override var map = mapOf<String, String>()
    override val providerType: Int
        get() {
            return 0
        }

    override val providerCode: String
        get() {
            return if (Constants.enableGUID) "GUEST" else "SG"
        }

    var guestId: String

    init {
        guestId = UUID.randomUUID().toString()
    }

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        listener(
            Result.successResult, mapOf(
                "user_id" to guestId,
                "password" to ""
            )
        )
    }

    internal fun save(context: Context) {
        AuthHelper.saveAtStorage(context, "guest_uuid", guestId)
    }

    internal fun restoreForMaintainGuest(context: Context): String {
        AuthHelper.loadFromStorage(context, "guest_uuid", null)?.let {
            guestId = it
        }

        return guestId
    }

    internal fun remove(context: Context) {
        AuthHelper.deleteFromStorage(context, "guest_uuid")
    }
}
