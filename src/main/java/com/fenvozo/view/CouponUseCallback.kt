package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

/**
 * Callback for coupon use result.
 *
 * Logs result and forwards to caller on the UI thread.
 */
internal class CouponUseCallback(
    private val context: Context,
    private val callback: (Result) -> Unit
) : (Result) -> Unit {
    /**
     * Tracing and the log event run on the calling thread before the hand-off, so both are
     * recorded before the caller sees the result on the main thread.
     */
    override fun invoke(result: Result) {
        Logger.trace(LogLevel.INFO, "View.useCoupon", logTagList(LogTag.CALLBACK), mapOf("result" to result.toJSONObject()))
        View.addLogEvent(context, "View.useCoupon", null, result)
        // Forward the result on the main thread
        ThreadHelper.runOnUiThread { callback.invoke(result) }
    }
}
