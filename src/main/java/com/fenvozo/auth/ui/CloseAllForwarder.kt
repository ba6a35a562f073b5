/*
 * Ignores the incoming result and always passes EmailUI.closeAllResult to the wrapped callback.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

class CloseAllForwarder(
    private val callback: (Result) -> Unit,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        callback.invoke(EmailUI.closeAllResult)
    }
}
