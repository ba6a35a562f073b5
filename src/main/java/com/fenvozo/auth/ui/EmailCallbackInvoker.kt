/*
 * Holds a result and a map, and when run looks up the email UI's listener at that moment and
 * delivers both to it.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.result.Result

internal class EmailCallbackInvoker internal constructor(private val result: Result, private val map: Map<String, String>) : () -> Unit {
    override operator fun invoke() {
        EmailUI.callbackListener().invoke(result, map)
    }
}
