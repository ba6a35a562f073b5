/*
 * Checks BaseWrapper's start-up. initialize downloads constants from a path built from the SDK
 * version and package name, which setBuildConfiguration can override, and reports the outcome as a
 * JSON reply under its tag. After a successful download, get, getDeviceId and getVersion return
 * the loaded values and the GUID mode that enableGUID set. A failed download reports Network's
 * domain and its no-connection code.
 */
package com.fenvozo.unity

import com.fenvozo.base.network.Network
import com.fenvozo.testing.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseWrapperTest : TestApp() {
    @Test
    fun initializeDownloadsTheConstantsForThisAppAndGuidMode() {
        BaseWrapper.enableGUID()
        BaseWrapper.initialize("live", "init")

        assertEquals("com.fenvozo.success", message("init").getJSONObject("result").getString("domain"))
        assertTrue(server.received("/ssg/access/clients/sdk/1.9.1/com.quaradex.lordnine.stove.google").isNotEmpty())
        assertEquals("LORDNINE", BaseWrapper.get("service_id"))
        assertTrue(BaseWrapper.get("enable_guid", false))
        assertEquals("0123456789abcdef", BaseWrapper.getDeviceId())
        assertEquals("2.9.0", BaseWrapper.getVersion())
    }

    @Test
    fun theBuildConfigurationChoosesVersionAndPackage() {
        BaseWrapper.setBuildConfiguration("""{"version":"3.0.0","packageName":"com.example.other"}""")
        try {
            BaseWrapper.initialize("live", "init")
            message("init")
            assertTrue(server.received("/ssg/access/clients/sdk/3.0.0/com.example.other").isNotEmpty())
        } finally {
            // Resetting to an empty object in finally keeps later tests on the default version and
            // package.
            BaseWrapper.setBuildConfiguration("{}")
        }
    }

    @Test
    fun aFailedConstantsDownloadIsReportedToTheGame() {
        // Points the constants URL in the app's manifest metadata at port 1 on localhost, where
        // nothing listens, so the download fails.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
            .metaData.putString("com.fenvozo.constants_url", "http://127.0.0.1:1")
        BaseWrapper.initialize("live", "init")

        val result = message("init").getJSONObject("result")
        assertEquals(Network.Domain, result.getString("domain"))
        assertEquals(Network.NoConnectionError, result.getInt("errorCode"))
    }

    @Test
    fun theLanguageTheGameSetsIsTheSdkLanguage() {
        BaseWrapper.setLanguage(3)
        // setLanguage takes effect later, so the test polls instead of reading at once.
        waitFor { BaseWrapper.getLanguage() == 3 }
        assertEquals(3, BaseWrapper.getLanguage())

        BaseWrapper.setLanguage(99)
        // A rejected value gives nothing to poll for, so a fixed wait gives any late change time
        // to show before 3 is checked.
        Thread.sleep(200)
        assertEquals(3, BaseWrapper.getLanguage())
    }
}
