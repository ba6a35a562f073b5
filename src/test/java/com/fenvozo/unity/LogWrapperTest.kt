/*
 * Tests LogWrapper under Robolectric against the TestApp server. Each test adds a platform or game
 * log under an identifier and reads the SDK's reply for that identifier through message. It then
 * flushes and checks the server's received posts for the entry. Some tests change values in
 * Constants.constants before adding, and their expected outcome depends on those values.
 */
package com.fenvozo.unity

import com.fenvozo.base.constants.Constants
import com.fenvozo.log.LogRoomDatabase
import com.fenvozo.log.SdkVersionReporter
import com.fenvozo.log.room.PlatformLogData
import com.fenvozo.testing.TestApp
import com.fenvozo.testing.offMainThread
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogWrapperTest : TestApp() {
    @Before
    fun initialize() {
        // Every test starts from an initialized BaseWrapper, and message("init") reads the reply
        // tied to the "init" identifier before the test's own calls.
        BaseWrapper.initialize("live", "init")
        message("init")
    }

    /**
     * sent is a lambda rather than a value, so each call re-reads the posts to the std_stove
     * multiline path. Each post body is a JSON array of log objects, flattened into one list, so
     * two posts holding 3 and 2 logs give 5 objects.
     */
    private val sent = { server.received("/platform-log/multiline/std_stove").flatMap { post ->
        JSONArray(post.body).let { logs -> (0 until logs.length()).map { logs.getJSONObject(it) } } } }

    @Test
    fun platformLogsAreAddedAndFlushedToTheLogServer() {
        // With isCustomAction false the entry is looked for under action_info, while the
        // game-event test below finds its custom action under custom_action_info.
        LogWrapper.add("""{"name":"tutorial.start","parameters":{"step":1},"isCustomAction":false}""", "log")
        assertEquals("com.fenvozo.success", message("log").getJSONObject("result").getString("domain"))
        LogWrapper.flush()

        // optJSONObject lets entries without action_info be skipped instead of throwing, so custom
        // actions in the same batch do not break the check.
        assertTrue(waitFor { sent().any { it.optJSONObject("action_info")?.getString("action_type") == "tutorial.start" } })
    }

    @Test
    fun aStoredBatchThatCannotBeReadDoesNotHoldBackLaterLogs() {
        Constants.constants.put("minimum_log_fire_count", 1)
        // A PlatformLogData built from a non-JSON string puts a row into the log table that cannot
        // be parsed. The test then requires the valid log added after it to still reach the
        // server.
        offMainThread { LogRoomDatabase.getDatabase(context).logDao().insert(PlatformLogData("unreadable")) }
        LogWrapper.add("""{"name":"tutorial.start","parameters":{"step":1},"isCustomAction":false}""", "log")
        message("log")
        LogWrapper.flush()

        assertTrue(waitFor { sent().any { it.optJSONObject("action_info")?.getString("action_type") == "tutorial.start" } })
    }

    @Test
    fun gameEventsReachTheLogServerWithTheirCategoriesAndValue() {
        // category1, category2, simpleValue and parameters come back as action_category1,
        // action_category2, action_simple_value and action_param inside custom_action_info, as
        // asserted below.
        LogWrapper.add("""{"name":"shop.open","category1":"shop","category2":"main","simpleValue":2.5,"parameters":{"slot":1}}""", "log")
        message("log")
        LogWrapper.flush()

        assertTrue(waitFor { sent().any { it.optJSONObject("custom_action_info")?.optString("action_type") == "shop.open" } })
        // first runs only after waitFor has seen a matching entry, so it does not throw
        // NoSuchElementException.
        val info = sent().first { it.optJSONObject("custom_action_info")?.optString("action_type") == "shop.open" }.getJSONObject("custom_action_info")
        assertEquals("shop", info.getString("action_category1"))
        assertEquals("main", info.getString("action_category2"))
        // A delta of 0.0 demands exact equality, which holds because 2.5 is exactly representable
        // as a double.
        assertEquals(2.5, info.getDouble("action_simple_value"), 0.0)
        assertEquals(1, info.getJSONObject("action_param").getInt("slot"))
    }

    @Test
    fun theSdkVersionsReportedOnceAreGivenToTheGame() {
        // The versions are reported before getSDKVersions is read, and that call returns a JSON
        // string expected to hold a "Log" entry.
        SdkVersionReporter(context).invoke()
        val versions = JSONObject(LogWrapper.getSDKVersions())
        assertEquals("2.9.0", versions.getString("Log"))
    }

    @Test
    fun gameLogsCarryTheExternalIdToTheGameLogServer() {
        // The external id is set before the game log is added, and the check below needs
        // "player-1" in the same post body as the event.
        LogWrapper.setExternalId("player-1")
        LogWrapper.addGameLog("""{"parameters":{"event":"stage.clear","stage":3}}""", "game")
        assertEquals("com.fenvozo.success", message("game").getJSONObject("result").getString("domain"))
        LogWrapper.flushGameLog()

        // Game logs go to /game-log/LORDNINE, not the platform-log path, and are matched by
        // substring in the raw body rather than parsed.
        assertTrue(waitFor { server.received("/game-log/LORDNINE").any { it.body.contains("stage.clear") && it.body.contains("player-1") } })
        // This is the app's first launch on the device, and the log says so.
        assertTrue(server.received("/game-log/LORDNINE").any { it.body.contains("\"is_first_execute\":1") })
    }

    @Test
    fun eventsThatCannotBeReadOrSentAreCanceled() {
        // Input that is not JSON is answered at add time with the cancel domain instead of
        // success.
        LogWrapper.addGameLog("not json", "bad")
        assertEquals("com.fenvozo.cancel", message("bad").getJSONObject("result").getString("domain"))

        // With game_log_batch_size at 0, a well-formed event is also answered with cancel.
        Constants.constants.put("game_log_batch_size", 0)
        LogWrapper.addGameLog("""{"parameters":{"event":"stage.clear","stage":3}}""", "off")
        assertEquals("com.fenvozo.cancel", message("off").getJSONObject("result").getString("domain"))
    }
}
