/*
 * Robolectric tests, run on the app TestApp starts, call SecurityWrapper's static methods in the
 * order a game does (start, then sui, before pause and resume) and read a packaged PNG asset
 * through RHAssetStream.
 */
package com.fenvozo.securitysdk

import com.fenvozo.testing.TestApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityWrapperTest : TestApp() {
    @Test
    fun theGameStartsPausesAndResumesTheAntiCheatWithItsUser() {
        assertTrue(SecurityWrapper.start("1.9.1"))
        assertTrue(SecurityWrapper.sui("player-1"))
        assertEquals(1, SecurityWrapper.gus())
        assertEquals("player-1", JSONObject(SecurityWrapper.gcs()).getString("userId"))
        assertTrue(SecurityWrapper.pause())
        assertEquals(2, SecurityWrapper.gus())
        // A second pause while already paused answers false.
        assertFalse(SecurityWrapper.pause())
        assertTrue(SecurityWrapper.resume())
        assertEquals(1, SecurityWrapper.gus())
    }

    @Test
    fun anAssetIsReadThroughTheAntiCheatStream() {
        val stream = RHAssetStream()
        // After a failed open, the same stream still opens the next asset.
        assertFalse(stream.open("no/such/asset", 2))
        assertTrue(stream.open("images/android-logo-mask.png", 2))
        // The first two bytes of the PNG signature, 0x89 then 'P'.
        assertEquals(0x89, stream.read())
        assertEquals('P'.code, stream.read())
    }
}
