package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.constants.Constants
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that sends a play-time body to the gateway URL taken from Constants, using the
 * given token as a bearer Authorization header, through Log.measurePlayTime.
 */
internal class PlayTimeRequest(
  private val context: Context,
  private val body: String,
  private val token: String,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val baseUrl = Constants.get(
      "mega_gateway_url",
      "https://api.gateway.example",
    )
    Log.measurePlayTime(
      context = context,
      baseUrl = baseUrl,
      body = body.toByteArray(Charsets.UTF_8),
      headers = mapOf(
        "Authorization" to "bearer $token",
      ),
    )
  }
}
