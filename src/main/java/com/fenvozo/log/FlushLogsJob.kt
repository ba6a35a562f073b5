/*
 * Flushes pending logs when run as a coroutine job: first the optional platform logger, if one is
 * set, then the base Logger.
 */
package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.log.Logger
import kotlinx.coroutines.CoroutineScope

internal class FlushLogsJob(
  private val context: Context,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    Log.platformLogger?.flush(context)
    Logger.flush()
  }
}
