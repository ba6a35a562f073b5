/*
 * Adapts a plain result callback to TermsOfServiceSaveCallback and forwards the result unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class TermsAgreeCallback(
    private val callback: TermsOfServiceSaveCallback
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(result)
    }
}
