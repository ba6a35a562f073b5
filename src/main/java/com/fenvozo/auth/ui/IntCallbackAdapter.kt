/*
 * Passes an Int to the callback if one is present, otherwise does nothing.
 */
package com.fenvozo.auth.ui

class IntCallbackAdapter(
    private val callback: ((Int) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        callback?.invoke(result)
    }
}
