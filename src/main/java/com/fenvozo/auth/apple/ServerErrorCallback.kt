/*
 * Reports an Apple server error to AppleProvider with the code AppleServerError and an empty
 * credential map. The error text is passed in a map under the key error.
 */
package com.fenvozo.auth.apple

import com.fenvozo.base.result.Result

internal class ServerErrorCallback(private val error: String) : () -> Unit {
    override fun invoke() {
        AppleProvider.Companion.loginResult(
            Result.makeServerErrorResult(
                AppleProvider.Companion.AppleServerError,
                "ServerError",
                mapOf("error" to error)
            ), emptyMap()
        )
    }
}
