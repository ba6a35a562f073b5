/*
 * Defers a call that fetches EmailUI's callback listener only when run, then passes it the
 * captured result and data.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class EmailCallbackInvoker3(
    private val result: Result,
    private val data: Map<String, String>
) : () -> Unit {

    override operator fun invoke() {
        EmailUI.callbackListener()(result, data)
    }
}
