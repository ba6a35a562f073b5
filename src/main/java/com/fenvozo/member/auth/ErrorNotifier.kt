/*
 * Passes Auth.firstPlayTimeMessage, keyed as message, to any registered play-time listener.
 */
package com.fenvozo.member.auth

internal object ErrorNotifier : () -> Unit {
    override fun invoke() {
        Auth.playTimeListener?.invoke(
            mutableMapOf("message" to Auth.firstPlayTimeMessage))
    }
}
