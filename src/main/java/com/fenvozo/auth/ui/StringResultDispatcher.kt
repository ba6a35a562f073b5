/*
 * Has the same logic as StringResultCallback: on a failed result the listener gets null instead of
 * the string.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class StringResultDispatcher(private val listener: (Result, String?) -> Unit) : (Result, String?) -> Unit {
    override fun invoke(result: Result, value: String?) {
        if (result.isSuccessful()) {
            listener(result, value)
        } else {
            listener(result, null)
        }
    }
}
