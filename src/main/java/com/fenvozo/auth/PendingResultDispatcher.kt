/*
 * Delivers one result to whichever pending handlers StoveAppProvider holds, clearing each field
 * before calling it so that each handler fires at most once.
 */
package com.fenvozo.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

object PendingResultDispatcher : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        StoveAppProvider.pendingResultHandler?.let { callback ->
            StoveAppProvider.pendingResultHandler = null
            callback.invoke(map)
        }
        StoveAppProvider.pendingLoginListener?.let { listener ->
            StoveAppProvider.pendingLoginListener = null
            // The listener is wrapped together with the result and map and handed to
            // ThreadHelper.runOnUiThread.
            ThreadHelper.runOnUiThread(DeferredResultCallback2(listener, result, map))
        }
    }
}
