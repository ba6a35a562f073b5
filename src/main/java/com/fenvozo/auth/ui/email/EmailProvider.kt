/*
 * Email sign-in provider with code "SM" and type 1. If login already holds a non-empty map, it
 * reports success with that map.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.MapResultForwarder
import com.fenvozo.base.result.Result

open class EmailProvider : Provider {

    companion object {
        const val ProviderType = 1
    }

    override var map: Map<String, String> = mapOf()

    override fun login(activity: Activity, listener: ((Result, Map<String, String>) -> Unit)) {
        if (map.isNotEmpty()) {
            listener.invoke(Result.successResult, map)

            return
        }

        // Otherwise it opens the email login UI, and results are forwarded to listener.
        EmailUI.login(activity, MapResultForwarder(listener))
    }

    override val providerCode get() = "SM"

    override val providerType get() = ProviderType

}
