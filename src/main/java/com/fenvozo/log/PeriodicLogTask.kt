package com.fenvozo.log

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.Date

/**
 * Reports play time in a loop until the coroutine is cancelled: it stamps the start time, waits
 * one interval and then calls Log.reportPlayTime.
 */
internal class PeriodicLogTask(
  private val intervalSeconds: Int,
  private val context: Context,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    while (true) {
      // The start is stored in whole seconds, e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
      Log.playStartMillis = (Date().time / 1000)
      // An interval of 60 gives a delay of 60,000 ms; delay is also where cancellation of the
      // scope ends the loop.
      delay(intervalSeconds * 1000L)
      Log.reportPlayTime(context)
    }
  }
}
