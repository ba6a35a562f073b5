/*
 * Defers a result and its parameters, then delivers them to whatever listener
 * EmailUI.callbackListener() returns at invocation time.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

class EmailCallbackTask(
    private val result: Result,
    private val params: Map<String, String>,
) : () -> Unit {
    override fun invoke() {
        EmailUI.callbackListener().invoke(result, params)
    }
}
