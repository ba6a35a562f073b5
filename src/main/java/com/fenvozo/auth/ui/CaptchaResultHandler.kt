/*
 * Forwards a result to the wrapped callback, passing the value only when the result is successful
 * and null otherwise.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class CaptchaResultHandler(
    private val callback: (Result, String?) -> Unit
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, value: String?) {
        if (result.isSuccessful) {
            callback(result, value)
        } else {
            callback(result, null)
        }
    }
}
