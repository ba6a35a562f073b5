/*
 * Ignores the incoming Int; a non-null callback always receives Result.successResult.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class IntToSuccessForwarderAlt(
    private val callback: ((Result) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        callback?.invoke(Result.successResult)
    }
}
