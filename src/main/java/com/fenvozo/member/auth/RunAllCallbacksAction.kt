/*
 * Runs each callback in array order; an exception stops the rest.
 */
package com.fenvozo.member.auth

internal class RunAllCallbacksAction(
    private val callbacks: Array<(() -> Unit)>
) : (() -> Unit) {

    override fun invoke() {
        callbacks.forEach { it() }
    }
}
