package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log

/**
 * Flushes the log when [flushEnabled] is set; the result itself is ignored.
 */
@PublishedApi
internal class LogFlushCallback2(
    private val flushEnabled: Boolean,
    private val context: Context,
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        // This runs for success and failure alike. Only flushEnabled decides whether to flush.
        if (flushEnabled) {
            Log.flush(context)
        }
    }
}
