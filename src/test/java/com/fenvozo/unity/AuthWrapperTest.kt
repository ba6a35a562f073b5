package com.fenvozo.unity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.startup.AppInitializer
import com.fenvozo.base.BaseInitializer
import com.fenvozo.base.constants.Constants
import com.fenvozo.log.LogInitializer
import com.fenvozo.testing.withDeviceId
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Each job of AuthWrapper as the game calls it, against the stand-in server: the reply is the
 * message UnitySendMessage hands to StoveSDK.
 */
@RunWith(RobolectricTestRunner::class)
class AuthWrapperTest {
    private lateinit var server: StandInServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply {
                putString("com.fenvozo.constants_url", server.url())
                putString("com.fenvozo.environment", "live")
            }
        context.withDeviceId()
        AppInitializer.getInstance(context).initializeComponent(BaseInitializer::class.java)
        AppInitializer.getInstance(context).initializeComponent(LogInitializer::class.java)
        UnityPlayer.clearMessages()
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /** Waits for the reply to the call with this identifier, running the main looper meanwhile. */
    private fun reply(identifier: String): JSONObject {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            UnityPlayer.getMessages().map { JSONObject(it.message) }
                .firstOrNull { it.optString("identifier") == identifier }?.let { return it.getJSONObject("value") }
            Thread.sleep(20)
        }
        throw AssertionError("no reply to $identifier; got ${UnityPlayer.getMessages()}")
    }

    private fun JSONObject.code() = getJSONObject("result").getInt("errorCode")

    private fun initialize(guid: Boolean) {
        Constants.setEnableGUID(guid)
        AuthWrapper.initialize("init")
        assertEquals(0, reply("init").code())
    }

    /** The register terms the server offers, all agreed, as the game sends them back. */
    private fun agreedTerms(): String {
        AuthWrapper.fetchForRegister("terms")
        val value = reply("terms")
        assertEquals(value.toString(), 0, value.code())
        val list = value.getJSONArray("termsOfServiceDataList")
        assertTrue(list.length() > 0)
        for (i in 0 until list.length()) list.getJSONObject(i).put("isAgreed", true)
        return list.toString()
    }

    @Test
    fun guestRegistersLogsInRefreshesAndLogsOutInGuidMode() {
        initialize(true)
        AuthWrapper.login(Guest, "unregistered")
        assertEquals(45006, reply("unregistered").code())

        AuthWrapper.register(Guest, agreedTerms(), "register")
        val registered = reply("register")
        assertEquals(registered.toString(), 0, registered.code())
        val token = JSONObject(AuthWrapper.getAccessToken()!!)
        assertEquals(registered.getJSONObject("accessToken").getString("token"), token.getString("token"))
        assertTrue(AuthWrapper.isMain("GUEST"))

        AuthWrapper.refresh("refresh")
        assertEquals(0, reply("refresh").code())
        assertNotEquals(token.getString("token"), JSONObject(AuthWrapper.getAccessToken()!!).getString("token"))

        AuthWrapper.logout()
        assertNull(AuthWrapper.getAccessToken())
        AuthWrapper.setAccessToken(token.toString())
        assertEquals(token.getString("token"), JSONObject(AuthWrapper.getAccessToken()!!).getString("token"))
    }

    private companion object {
        const val Guest = "com.fenvozo.auth.GuestProvider"
    }
}
