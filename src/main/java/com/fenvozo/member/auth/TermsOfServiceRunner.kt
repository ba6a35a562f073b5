/*
 * Holds a terms-of-service login result and its callback so they can run later as a no-argument
 * task.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

class TermsOfServiceRunner(val callback: (Result) -> Unit, val result: Result) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
