/*
 * Delivers an email result and its extra map to the single pending listener, running the delivery
 * on the UI thread.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

object EmailResultDispatcher : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        EmailUI.pendingListener?.let { listener ->
            EmailUI.pendingListener = null
            ThreadHelper.runOnUiThread(CancelAwareResultCallback(result, map, listener))
        }
    }
}
