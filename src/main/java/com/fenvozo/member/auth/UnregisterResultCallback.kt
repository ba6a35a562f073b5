/*
 * Defers delivery of a fixed Result to a listener until invoked.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class UnregisterResultCallback(val listener: (Result) -> Unit, val result: Result) :
    () -> Unit {
    override fun invoke() {
        listener.invoke(result)
    }
}
