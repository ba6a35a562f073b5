/*
 * Adapts an AuthCallback2 to a plain (Result) -> Unit function by passing each result straight
 * through.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

class UnregisterResultCallback(private val callback: AuthCallback2) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(result)
    }
}
