/*
 * Ignores the result it receives and flushes the log for the context only when it was constructed
 * with flushEnabled true.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log

internal class LogFlushCallback(val flushEnabled: Boolean, val context: Context) : (Result) -> Unit {
    override operator fun invoke(result: Result) {
        if (flushEnabled) {
            Log.flush(context)
        }
    }
}
