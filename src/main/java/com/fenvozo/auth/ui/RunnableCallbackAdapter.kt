/*
 * Lets a no-argument callback stand in for an Int listener; the Int is ignored.
 */
package com.fenvozo.auth.ui

class RunnableCallbackAdapter(
    private val callback: () -> Unit
) : (Int) -> Unit {

    override fun invoke(view: Int) {
        callback()
    }
}
