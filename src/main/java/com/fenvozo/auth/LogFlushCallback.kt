/*
 * Ignores the result it is given and flushes the Log with the stored context each time it is
 * called.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log

internal class LogFlushCallback(private val context: Context) : (Result) -> Unit {
    override fun invoke(result: Result) { Log.flush(context) }
}
