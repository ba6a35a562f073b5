/*
 * Sends Auth.firstTimeMessage, read at call time, to any play-time listener.
 */
package com.fenvozo.auth

internal object AuthMessageNotifier : () -> Unit {
    override fun invoke() {
        Auth.playTimeListener?.invoke(mutableMapOf("message" to Auth.firstTimeMessage))
    }
}
