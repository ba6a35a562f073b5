/*
 * Holds a result and map; the EmailUI.callbackListener it calls is looked up only when the task
 * runs.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class EmailCallbackDispatch(
    private val result: Result,
    private val map: Map<String, String>
) : () -> Unit {
    override fun invoke() = EmailUI.callbackListener()(result, map)
}
