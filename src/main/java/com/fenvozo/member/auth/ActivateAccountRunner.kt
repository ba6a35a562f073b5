/*
 * Holds a result together with its callback so the pair can be posted as one no-argument task.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

class ActivateAccountRunner(val callback: (Result) -> Unit, val result: Result) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
