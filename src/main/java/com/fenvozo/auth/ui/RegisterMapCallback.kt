/*
 * Passes each generated result and map straight through to the given RegisterResultCallback
 * without change.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class RegisterMapCallback(
    private val registerCallback: RegisterResultCallback
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(generateResult: Result, map: Map<String, String>) {
        registerCallback(generateResult, map)
    }
}
