package com.fenvozo.unity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.startup.AppInitializer
import com.fenvozo.auth.Auth
import com.fenvozo.base.BaseInitializer
import com.fenvozo.base.constants.Constants
import com.fenvozo.log.LogInitializer
import com.fenvozo.testing.withDeviceId
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * Each job of AuthWrapper as the game calls it, against the stand-in server: the reply is the
 * message UnitySendMessage hands to StoveSDK. GUID mode runs com.fenvozo.auth's own flow; with it
 * off the calls go down to com.fenvozo.member.auth.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the SDK's singletons (Constants, Auth, the log database) stay out of other classes.
@Config(instrumentedPackages = ["com.fenvozo.unity."])
class AuthWrapperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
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

    private fun assertOk(value: JSONObject) = assertEquals(value.toString(), 0, value.code())

    /** Constants keeps the mode it downloaded with over the setter's, so both are set. */
    private fun useGuid(guid: Boolean) {
        Constants.setEnableGUID(guid)
        Constants.constants.put("enable_guid", guid)
    }

    /** Initializes in the given mode and starts signed out. */
    private fun initialize(guid: Boolean) {
        useGuid(guid)
        AuthWrapper.initialize("init")
        assertOk(reply("init"))
        AuthWrapper.logout()
    }

    /** The register terms the server offers, all agreed, as the game sends them back. */
    private fun agreedTerms(): String {
        UnityPlayer.clearMessages() // the replies that follow reuse their identifiers
        AuthWrapper.fetchForRegister("terms")
        val value = reply("terms")
        assertOk(value)
        val list = value.getJSONArray("termsOfServiceDataList")
        assertTrue(list.length() > 0)
        for (i in 0 until list.length()) list.getJSONObject(i).put("isAgreed", true)
        return list.toString()
    }

    private fun registerGuest() {
        AuthWrapper.register(Guest, agreedTerms(), "register")
        assertOk(reply("register"))
    }

    private fun token() = JSONObject(AuthWrapper.getAccessToken()!!)

    @Test
    fun initializeWithAndWithoutVersion() {
        useGuid(true)
        AuthWrapper.initialize("1.9.1", "versioned")
        assertOk(reply("versioned"))
        AuthWrapper.initialize("plain")
        assertOk(reply("plain"))
    }

    @Test
    fun maintenanceAndAForcedUpdateStopInitialize() {
        useGuid(true)
        try {
            Auth.isInitialized = false
            server.gameNotice("""{"game_notice":{"title":"maintenance"}}""")
            AuthWrapper.initialize("maintenance")
            assertEquals(30003, reply("maintenance").code())

            server.gameNotice("""{"game_update":{"update_type":"ENFORCE_UPDATE"}}""")
            AuthWrapper.initialize("update")
            assertEquals(30004, reply("update").code())

            server.gameNotice("""{"game_update":{"update_type":"OPTIONAL_UPDATE"}}""")
            AuthWrapper.initialize("optional")
            val optional = reply("optional")
            assertOk(optional)
            assertTrue(optional.getJSONObject("result").getJSONObject("userInfo").has("update_config"))
        } finally {
            server.gameNotice(null)
        }
    }

    @Test
    fun guestRegistersLogsInRefreshesAndLogsOut() {
        initialize(true)
        AuthWrapper.login(Guest, "unregistered")
        assertEquals(45006, reply("unregistered").code())

        AuthWrapper.register(Guest, agreedTerms(), "register")
        val registered = reply("register")
        assertOk(registered)
        val token = token()
        assertEquals(registered.getJSONObject("accessToken").getString("token"), token.getString("token"))

        AuthWrapper.refresh("refresh")
        assertOk(reply("refresh"))
        assertNotEquals(token.getString("token"), token().getString("token"))

        AuthWrapper.logout()
        assertNull(AuthWrapper.getAccessToken())
        AuthWrapper.setAccessToken(token.toString())
        assertEquals(token.getString("token"), token().getString("token"))
    }

    @Test
    fun refreshWithARevokedTokenFails() {
        initialize(true)
        AuthWrapper.registerGeneric(StoveApp, """{"user_id":"sa-refresh"}""", agreedTerms(), "register")
        assertOk(reply("register"))
        val stale = token().put("refresh_token", "revoked").put("expires_in", 3600)
        AuthWrapper.setAccessToken(stale.toString())
        AuthWrapper.refresh("refresh")
        assertEquals(40103, reply("refresh").code())
    }

    @Test
    fun termsAreFetchedAndSaved() {
        initialize(true)
        registerGuest()
        AuthWrapper.fetch("fetch")
        val fetched = reply("fetch")
        assertOk(fetched)
        assertEquals(0, fetched.getJSONArray("termsOfServiceDataList").length())

        AuthWrapper.save(agreedTerms(), "save")
        assertOk(reply("save"))
        assertTrue(server.received("/stove-terms/v3.0/agree").any { it.method == "POST" })
    }

    @Test
    fun operationIsFetchedAndReportsASanction() {
        initialize(true)
        AuthWrapper.registerGeneric(StoveApp, """{"user_id":"sa-ban"}""", agreedTerms(), "register")
        assertOk(reply("register"))
        AuthWrapper.fetchOperation("operation")
        assertOk(reply("operation"))

        assertTrue(server.restrict("SA", "sa-ban", "B01"))
        AuthWrapper.fetchOperation("sanctioned")
        val sanctioned = reply("sanctioned")
        assertEquals(43104, sanctioned.code())
        val restrict = JSONObject(sanctioned.getJSONObject("result").getJSONObject("userInfo").getString("restrict"))
        assertEquals("B01", restrict.getString("banCd"))
        assertTrue(restrict.getString("message").contains("B01"))
    }

    @Test
    fun gameProfileAndItsPropertiesAreSet() {
        initialize(true)
        registerGuest()
        AuthWrapper.setGameProfile("""{"characterNumber":7,"world":"w1"}""")
        AuthWrapper.setGameProfileProperties("""{"level":"12"}""")
        val profile = Auth.getAccessToken()!!.user.gameProfile!!
        assertEquals("w1", profile.world)
        assertEquals("12", profile.properties.getString("level"))
        AuthWrapper.setGameProfile("")
        assertNull(Auth.getAccessToken()!!.user.gameProfile)
    }

    @Test
    fun playTimeListenerGetsTheFirstNoticeInTheVnRegion() {
        initialize(true)
        Constants.constants.put("service_region", "vn")
        AuthWrapper.setPlaytimeListener("playtime")
        registerGuest()
        assertTrue(reply("playtime").has("message"))
        Constants.constants.put("service_region", "global")
    }

    @Test
    fun memberLayerGuestLogsInRefreshesFetchesTermsAndLogsOut() {
        initialize(false)
        AuthWrapper.login(Guest, "login")
        assertOk(reply("login"))
        assertTrue(AuthWrapper.getAccessToken() != null)

        AuthWrapper.refresh("refresh")
        assertOk(reply("refresh"))

        AuthWrapper.fetch("fetch")
        assertOk(reply("fetch"))

        AuthWrapper.fetchOperation("operation")
        assertOk(reply("operation"))

        AuthWrapper.logout()
        assertNull(AuthWrapper.getAccessToken())
    }

    @Test
    fun providerMapRegistersLogsInAndAGuestLinksToIt() {
        initialize(true)
        AuthWrapper.registerGeneric(StoveApp, """{"user_id":"sa-1"}""", agreedTerms(), "register")
        assertOk(reply("register"))
        AuthWrapper.logout()
        AuthWrapper.loginGeneric(StoveApp, """{"user_id":"sa-1"}""", "login")
        assertOk(reply("login"))
        assertTrue(AuthWrapper.isMain("SA"))

        AuthWrapper.logout()
        registerGuest()
        AuthWrapper.linkGeneric(StoveApp, """{"user_id":"sa-1"}""", "link")
        assertOk(reply("link"))
        assertTrue(server.received("/sign/v1.0/game/link_member").isNotEmpty())
    }

    @Test
    fun memberLayerRegistersWithTermsAndSavesThem() {
        initialize(false)
        val terms = agreedTerms()
        AuthWrapper.register(Guest, terms, "register")
        assertOk(reply("register"))
        assertTrue(AuthWrapper.getAccessToken() != null)
        AuthWrapper.save(terms, "save")
        assertOk(reply("save"))
    }

    @Test
    fun memberLayerInitializesWithVersionSetsTheGameProfileAndNotifiesPlayTime() {
        initialize(false)
        AuthWrapper.initialize("1.9.1", "versioned")
        assertOk(reply("versioned"))
        Constants.constants.put("service_region", "vn")
        try {
            AuthWrapper.setPlaytimeListener("playtime")
            AuthWrapper.login(Guest, "login")
            assertOk(reply("login"))
            assertTrue(reply("playtime").has("message"))
        } finally {
            Constants.constants.put("service_region", "global")
        }
        AuthWrapper.setGameProfile("""{"characterNumber":8,"world":"w2","properties":{"level":"3"}}""")
        assertEquals("w2", Auth.getAccessToken()!!.user.gameProfile!!.world)
    }

    @Test
    fun memberLayerGuestLinksAProvider() {
        initialize(false)
        AuthWrapper.login(Guest, "login")
        assertOk(reply("login"))
        AuthWrapper.linkGeneric(StoveApp, """{"user_id":"sa-member"}""", "link")
        assertOk(reply("link"))
        // The older layer keeps the provider by its type (100) only.
        assertTrue(Auth.getAccessToken()!!.user.providerUsers.any { it.type == 100 })
    }

    private companion object {
        const val Guest = "com.fenvozo.auth.GuestProvider"
        const val StoveApp = "com.fenvozo.auth.StoveAppProvider"

        /** One server for the sandbox, as Constants keeps the hosts it served across tests. */
        val server: StandInServer by lazy { StandInServer.start(0) }
    }
}
