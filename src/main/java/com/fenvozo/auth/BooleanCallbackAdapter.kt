/*
 * Wraps a BooleanNegatingCallback as a plain (Boolean) -> Unit, passing the value straight
 * through.
 */
package com.fenvozo.auth

class BooleanCallbackAdapter(private val callback: BooleanNegatingCallback) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        callback.invoke(value)
    }
}
