/*
 * Delivers a provider result to whichever listeners StoveAppProvider left pending: the map
 * listener runs at once on the calling thread, and the login listener is posted to the UI thread.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

internal object PendingResultDispatcher : (Result, Map<String, String>) -> Unit {

    override fun invoke(result: Result, map: Map<String, String>) {

        val pendingMapListener = StoveAppProvider.pendingMapListener
        if (pendingMapListener != null) {
            // Each slot is cleared before its listener runs, so a stored listener receives at most
            // one result.
            StoveAppProvider.pendingMapListener = null
            pendingMapListener(map)
        }

        val pendingLoginListener = StoveAppProvider.pendingLoginListener
        if (pendingLoginListener != null) {
            StoveAppProvider.pendingLoginListener = null
            ThreadHelper.runOnUiThread(ResultDispatchTask2(pendingLoginListener, result, map))
        }
    }
}
