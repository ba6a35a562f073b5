package com.fenvozo.member.auth

/**
 * Passes the flag unchanged, and the wrapped handler does the negation.
 */
internal class BooleanForwarder(private val handler: NegatedBooleanHandler) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        handler(result)
    }

}
