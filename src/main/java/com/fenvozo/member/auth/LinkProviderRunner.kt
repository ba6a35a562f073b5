/*
 * Pairs a link result with its callback so they can be posted as one no-argument task.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

class LinkProviderRunner(val callback: (Result) -> Unit, val result: Result) : () -> Unit {
    override fun invoke() {
        callback.invoke(result)
    }
}
