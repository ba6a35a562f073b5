/*
 * Reports a canceled login with an empty credential map to AppleProvider's waiting listeners.
 */
package com.fenvozo.auth.apple

import com.fenvozo.base.result.Result

internal object CanceledLoginCallback : () -> Unit {
    override fun invoke() {
        AppleProvider.Companion.loginResult(Result.canceledResult, emptyMap())
    }
}
