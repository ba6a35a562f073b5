/*
 * Checks the saving side of LogRepository against its Room database. saveLog is expected to return
 * true once the stored count reaches flushCount, and the table is expected to stop growing at 100
 * rows.
 */
package com.fenvozo.base

import com.fenvozo.base.log.LogRepository
import com.fenvozo.base.log.model.LogPayload
import com.fenvozo.base.log.room.SdkLogDatabase
import com.fenvozo.testing.offMainThread
import com.quaradex.lordnine.stove.google.start.bootLikeADevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogRepositoryTest {
    @Test
    fun savedLogsAskForAFlushAtTheFlushCountAndStopAtTheQueueLimit() = runBlocking {
        val repository = LogRepository(RuntimeEnvironment.getApplication().bootLikeADevice())
        repository.flushCount = 3
        // Room refuses queries on the main thread by default, hence offMainThread; clearing the
        // tables makes the counts below start from zero.
        offMainThread { SdkLogDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }

        assertFalse(repository.saveLog(LogPayload(name = "one")))
        assertFalse(repository.saveLog(LogPayload(name = "two")))
        assertTrue(repository.saveLog(LogPayload(name = "three")))

        // Worked: 123 saves in all leave 100 rows, and getLogs(1) still returns the "one" log, its
        // name read from inside client_log.
        repeat(120) { repository.saveLog(LogPayload(name = "more $it")) }
        assertEquals(100, offMainThread { repository.logDao.getLogCount() })
        assertEquals("one", org.json.JSONObject(offMainThread { runBlocking { repository.logDao.getLogs(1) } }[0].content!!)
            .getJSONObject("client_log").getString("name"))
    }
}
