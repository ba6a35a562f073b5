/*
 * Filters a result-and-string callback. The string reaches the listener only on success, and any
 * failure delivers null.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class StringResultCallback(
    private val listener: (Result, String?) -> Unit
) : (Result, String?) -> Unit {

    override operator fun invoke(result: Result, value: String?) {
        if (result.isSuccessful()) {
            listener(result, value)
        } else {
            listener(result, null)
        }
    }
}
