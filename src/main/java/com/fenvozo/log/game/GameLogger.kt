/*
 * Checks game log events and stores them through the repository on one background thread. add
 * reports a canceled result on the UI thread when logging is off, when the event has no
 * parameters, or when its built JSON is too large. Otherwise it saves the JSON off the UI thread
 * and reports success afterwards. flush asks the repository to send the stored logs.
 */
package com.fenvozo.log.game

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.log.game.domain.GameLogBuilder
import com.fenvozo.log.game.domain.GameLogEvent
import com.fenvozo.log.game.repository.GameLogRepository
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONException

internal class GameLogger(
    private val repository: GameLogRepository,
) {
    /**
     * One worker thread runs saves and sends in the order they are launched, and SupervisorJob
     * stops one failed coroutine from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    private val builder = GameLogBuilder()

    @Throws(JSONException::class)
    fun add(
        context: Context,
        event: GameLogEvent,
        listener: ((Result) -> Unit)? = null,
    ) {
        if (GameLog.isDisabled) {
            ThreadHelper.runOnUiThread {
                listener?.invoke(Result.canceledResult)
            }
            return
        }

        if ((event.parameters?.length() ?: 0) == 0) {
            ThreadHelper.runOnUiThread {
                listener?.invoke(Result.canceledResult)
            }
            return
        }

        val json = builder.buildGameLog(context, event)

        // The limit counts UTF-8 bytes, not characters, so a JSON of 51,201 bytes is canceled and
        // one of 51,200 bytes is kept.
        if (json.toString().toByteArray(Charsets.UTF_8).size > GameLog.MAX_EVENT_JSON_BYTES) {
            ThreadHelper.runOnUiThread {
                listener?.invoke(Result.canceledResult)
            }
            return
        }

        scope.launch {
            repository.saveLog(context, json.toString())
            ThreadHelper.runOnUiThread {
                listener?.invoke(Result.successResult)
            }
        }
    }

    fun flush(context: Context) {
        if (GameLog.isDisabled) {
            return
        }
        scope.launch {
            repository.sendLog(context, true)
        }
    }
}
