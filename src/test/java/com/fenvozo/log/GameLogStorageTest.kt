/*
 * Checks GameLogRepository's storage in GameLogDatabase. Each saved log is kept encrypted and read
 * back as plain text through getData, and the save after a thousand rows trims the table.
 */
package com.fenvozo.log

import com.fenvozo.base.constants.Constants
import com.fenvozo.log.game.database.GameLogDatabase
import com.fenvozo.log.game.repository.GameLogRepository
import com.fenvozo.log.game.repository.GameLogSender
import com.fenvozo.testing.offMainThread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameLogStorageTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun logsAreStoredEncryptedAndTrimmedAtAThousand() = offMainThread {
        Constants.constants = JSONObject() // batch size 0: game logging is off, nothing is sent
        val repository = GameLogRepository(context, GameLogSender())
        val dao = GameLogDatabase.getDatabase(context).gameLogDao()

        repeat(1000) { repository.saveLog(context, """{"n":$it}""") }
        assertEquals(1000, dao.getLogCount())
        val first = dao.getLogData(1)[0]
        assertEquals("""{"n":0}""", first.getData(context))
        assert(first.encryptedData != """{"n":0}""")

        repository.saveLog(context, """{"n":1000}""")
        // Worked: 1000 rows plus one more save leave a count of 1, so reaching the limit empties
        // the table instead of dropping only the oldest row.
        assertEquals(1, dao.getLogCount())
    }
}
