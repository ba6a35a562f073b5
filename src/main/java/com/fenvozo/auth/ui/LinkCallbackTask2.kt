/*
 * Deferred action that, when run, calls AuthUI.linkCallback with the stored result and callback
 * key.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class LinkCallbackTask2(
    private val result: Result,
    private val callbackKey: String?
) : () -> Unit {
    override fun invoke() {
        AuthUI.linkCallback(result, callbackKey)
    }
}
