/*
 * Inverts the Boolean it receives and passes it on with the fixed tag, so true becomes (false,
 * tag).
 */
package com.fenvozo.member.auth

internal class NegatedBooleanHandler(private val callback: (Boolean, String) -> Unit, private val tag: String) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if(result)
            callback(false, tag)
        else
            callback(true, tag)
    }

}
