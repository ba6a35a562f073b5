/*
 * Passes each result unchanged to the wrapped ActivateAccountCallback, which does the logging and
 * the UI-thread dispatch.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ActivateAccountResultHandler(val activateAccountCallback: ActivateAccountCallback) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        activateAccountCallback.invoke(result)
    }
}
