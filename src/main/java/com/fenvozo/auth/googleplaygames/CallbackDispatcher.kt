/*
 * Delivers the outcome for the single pending GPGProvider listener on the UI thread, choosing a
 * runner by result code. A call made when no listener is pending does nothing.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel

internal object CallbackDispatcher: (Int) -> Unit {
    override fun invoke(resultCode: Int) {
        val callback = GPGProvider.pendingListener
        if (callback != null) {
            // The listener is cleared before dispatch, so a second call finds null and cannot
            // deliver twice.
            GPGProvider.pendingListener = null
            Logger.trace(LogLevel.DEBUG, GPGProvider.TAG + ".getCallbackFun", null, mapOf("result_code" to resultCode))
            // Code 1 reports success with the pending provider. Code 2 reports success with no
            // provider. Anything else, such as 0 or -1, reports cancellation.
            when (resultCode) {
                1 -> {
                    ThreadHelper.runOnUiThread(SuccessCallbackRunner(callback))
                }
                2 -> {
                    ThreadHelper.runOnUiThread(SuccessNullResultRunner(callback))
                }
                else -> {
                    ThreadHelper.runOnUiThread(CanceledResultRunner(callback))
                }
            }
        }
    }
}
