/*
 * Runs at app startup through androidx.startup with no dependencies and wires the game log chain:
 * a GameLogSender feeds a GameLogRepository, which backs the GameLogger handed to GameLog.init.
 */
package com.fenvozo.log.game.initializer

import android.content.Context
import androidx.startup.Initializer
import com.fenvozo.log.game.GameLog
import com.fenvozo.log.game.GameLogger
import com.fenvozo.log.game.repository.GameLogRepository
import com.fenvozo.log.game.repository.GameLogSender

class GameLogInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        setUpLogger(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    private fun setUpLogger(context: Context) {
        val appContext = context.applicationContext
        val api = GameLogSender()
        // Only the application context is passed to the repository, so it holds no Activity
        // context.
        val gameLogRepository = GameLogRepository(context = appContext, api = api)
        val gameLogger = GameLogger(gameLogRepository)
        GameLog.init(gameLogger)
    }
}
