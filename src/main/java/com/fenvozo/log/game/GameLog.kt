/*
 * Static entry point that forwards add and flush to a GameLogger, which init must install first;
 * until then both calls do nothing. The batch size is read from Constants on every access, and a
 * missing or non-positive setting turns logging off.
 */
package com.fenvozo.log.game

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result
import com.fenvozo.log.game.domain.GameLogEvent
import org.json.JSONException

object GameLog {
    const val API_URL_KEY = "game_log_url"
    const val MAX_DB_COUNT = 1000
    const val MAX_EVENT_JSON_BYTES = 50 * 1024

    private var logger: GameLogger? = null

    internal fun getBatchSize(): Int {
        val value = Constants.get("game_log_batch_size", 0)
        // Positive values are clamped, so 80 becomes 50, while 0 or -3 gives 0, which isDisabled
        // reads as off.
        return if (value > 0) value.coerceIn(1, 50) else 0
    }

    internal val batchSize: Int
        /**
         * Renamed on the JVM because its default getter name would clash with getBatchSize().
         */
        @JvmName("batchSizeValue") get() = getBatchSize()

    internal val isDisabled: Boolean
        get() = getBatchSize() == 0

    internal fun init(logger: GameLogger) {
        this.logger = logger
    }

    @JvmStatic
    @JvmOverloads
    @Throws(JSONException::class)
    fun add(
        context: Context,
        event: GameLogEvent,
        listener: ((Result) -> Unit)? = null,
    ) {
        logger?.add(context, event, listener)
    }

    @JvmStatic
    fun flush(context: Context) {
        Logger.trace(LogLevel.TEST, "GameLog.flush")
        logger?.flush(context)
    }
}
