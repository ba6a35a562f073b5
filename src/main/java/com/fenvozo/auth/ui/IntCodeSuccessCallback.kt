/*
 * Adapts an int-taking callback: the int is ignored and the wrapped callback always gets the
 * success result.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class IntCodeSuccessCallback internal constructor(private val callback: ForwardSuccessCallbackAlt) : (Int) -> Unit {
    override operator fun invoke(value: Int) {
        callback.invoke(Result.successResult)
    }
}
