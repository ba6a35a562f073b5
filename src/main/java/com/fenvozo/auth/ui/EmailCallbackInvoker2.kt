/*
 * Deferred call that passes the stored result and detail map to EmailUI.callbackListener() when
 * invoked.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class EmailCallbackInvoker2(
    private val result: Result,
    private val detail: Map<String, String>
) : () -> Unit {
    override fun invoke() {
        EmailUI.callbackListener().invoke(result, detail)
    }
}
