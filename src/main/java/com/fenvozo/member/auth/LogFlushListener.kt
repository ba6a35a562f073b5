package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log

/**
 * Flushes the log whenever a result arrives, regardless of its outcome.
 */
internal class LogFlushListener(
    private val context: Context
) : (Result) -> Unit {
    /**
     * The result is unused; it is only there to fit the (Result) -> Unit callback type.
     */
    override operator fun invoke(result: Result) {
        Log.flush(context)
    }
}
