/*
 * Adapts an ActivateAccountCallback to a plain (Result) -> Unit and forwards each result to it
 * unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

@PublishedApi
internal class ActivateAccountResultDelegate(
    private val activateCallback: ActivateAccountCallback,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        activateCallback.invoke(result)
    }
}
