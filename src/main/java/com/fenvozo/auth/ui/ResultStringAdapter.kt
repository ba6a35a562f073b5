/*
 * Forwards each result to the wrapped callback, with the message on success and null on any
 * failure.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

private class ResultStringAdapter(
    private val callback: (Result, String?) -> Unit
) : (Result, String?) -> Unit {

    override fun invoke(result: Result, message: String?) {
        if (result.isSuccessful) {
            callback(result, message)
        } else {
            callback(result, null)
        }
    }
}
