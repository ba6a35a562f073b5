/*
 * Drives AuthWrapper's jobs end to end under Robolectric and reads each JSON reply back through
 * message() by the tag the call was given, checking the errorCode under result. Most tests first
 * call initialize, which sets GUID mode in both places Constants reads, requires a successful init
 * reply and logs out, so each test begins signed out. registerGuest, agreedTerms, server and
 * received come from TestApp. Tests that change state the SDK keeps globally (Auth.isInitialized,
 * service_region, the server's game notice) put it back afterwards. The tests run with GUID off
 * send the same calls through the member layer.
 */
package com.fenvozo.unity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.testing.TestApp
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Each job of AuthWrapper as the game calls it, against the stand-in server: the reply is the
 * message UnitySendMessage hands to StoveSDK. GUID mode runs com.fenvozo.auth's own flow; with it
 * off the calls go down to com.fenvozo.member.auth.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the SDK's singletons (Constants, Auth, the log database) stay out of other classes.
@Config(instrumentedPackages = ["com.fenvozo.unity."])
class AuthWrapperTest : TestApp() {
    /**
     * getJSONObject and getInt throw when result or errorCode is missing, so a malformed reply
     * fails the test instead of passing it.
     */
    private fun JSONObject.code() = getJSONObject("result").getInt("errorCode")

    /**
     * The whole reply is the failure message, so a non-zero code shows the server's full answer in
     * the test output.
     */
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
        assertOk(message("init"))
        // Logging out after a successful init means no token from earlier calls, or one that
        // initialize restored, carries into the test.
        AuthWrapper.logout()
    }

    /**
     * The !! makes a signed-out state fail the test with a NullPointerException instead of
     * returning null.
     */
    private fun token() = JSONObject(AuthWrapper.getAccessToken()!!)

    @Test
    fun initializeWithAndWithoutVersion() {
        useGuid(true)
        // Both overloads, with and without a version string, must answer under their own tag.
        AuthWrapper.initialize("1.9.1", "versioned")
        assertOk(message("versioned"))
        AuthWrapper.initialize("plain")
        assertOk(message("plain"))
    }

    @Test
    fun maintenanceAndAForcedUpdateStopInitialize() {
        useGuid(true)
        try {
            // Marks Auth as not initialized before the notices are installed, so each initialize
            // below starts from that state.
            Auth.isInitialized = false
            server.gameNotice("""{"game_notice":{"title":"maintenance"}}""")
            AuthWrapper.initialize("maintenance")
            // A game_notice with a title is enough to turn the init reply into error 30003.
            assertEquals(30003, message("maintenance").code())

            server.gameNotice("""{"game_update":{"update_type":"ENFORCE_UPDATE"}}""")
            AuthWrapper.initialize("update")
            // ENFORCE_UPDATE fails with 30004, while OPTIONAL_UPDATE below still succeeds.
            assertEquals(30004, message("update").code())

            server.gameNotice("""{"game_update":{"update_type":"OPTIONAL_UPDATE"}}""")
            AuthWrapper.initialize("optional")
            val optional = message("optional")
            assertOk(optional)
            // The optional update is not dropped: its config reaches the game inside userInfo.
            assertTrue(optional.getJSONObject("result").getJSONObject("userInfo").has("update_config"))
        } finally {
            // Runs even when an assertion fails, so later initializes in this class see no notice.
            server.gameNotice(null)
        }
    }

    @Test
    fun guestRegistersLogsInRefreshesAndLogsOut() {
        initialize(true)
        AuthWrapper.login(Guest, "unregistered")
        // In GUID mode a guest that was never registered is refused with 45006; the member-layer
        // test further down logs a guest in directly.
        assertEquals(45006, message("unregistered").code())

        AuthWrapper.register(Guest, agreedTerms(), "register")
        val registered = message("register")
        assertOk(registered)
        val token = token()
        // The token in the register reply is the same one getAccessToken returns.
        assertEquals(registered.getJSONObject("accessToken").getString("token"), token.getString("token"))

        AuthWrapper.refresh("refresh")
        assertOk(message("refresh"))
        // refresh must replace the token string; the old one is still held in token.
        assertNotEquals(token.getString("token"), token().getString("token"))

        AuthWrapper.logout()
        assertNull(AuthWrapper.getAccessToken())
        // setAccessToken accepts the JSON form getAccessToken produced and restores that session.
        AuthWrapper.setAccessToken(token.toString())
        assertEquals(token.getString("token"), token().getString("token"))
    }

    @Test
    fun refreshWithARevokedTokenFails() {
        initialize(true)
        AuthWrapper.registerGeneric(StoveApp, """{"user_id":"sa-refresh"}""", agreedTerms(), "register")
        assertOk(message("register"))
        // Keeps the live token but swaps its refresh_token for "revoked", so only the refresh
        // token differs from a valid session.
        val stale = token().put("refresh_token", "revoked").put("expires_in", 3600)
        AuthWrapper.setAccessToken(stale.toString())
        AuthWrapper.refresh("refresh")
        // The refresh is rejected with 40103.
        assertEquals(40103, message("refresh").code())
    }

    /** Terms are matched by number alone, so only the one the account left unagreed is fetched; saving agrees it. */
    @Test
    fun termsAreFetchedAndSaved() {
        initialize(true)
        val terms = JSONArray(agreedTerms())
        // Takes the PRIVACY term of this app's service_id from the fully agreed list; first throws
        // if there is none, failing the test early.
        val left = (0 until terms.length()).map { terms.getJSONObject(it) }
            .first { it.getString("serviceId") == Constants.get("service_id", "") && it.getString("type") == "PRIVACY" }
        left.put("isAgreed", false)
        // The guest registers with every term agreed except that one.
        AuthWrapper.register("com.fenvozo.auth.GuestProvider", terms.toString(), "register")
        assertOk(message("register"))
        AuthWrapper.fetch("fetch")
        val fetched = message("fetch").also { assertOk(it) }.getJSONArray("termsOfServiceDataList")
        // Exactly one term comes back, identified as the unagreed one by its sequence.
        assertEquals(fetched.toString(), 1, fetched.length())
        assertEquals(left.getInt("sequence"), fetched.getJSONObject(0).getInt("sequence"))

        // Saving the full agreed list closes the gap, shown both by a POST to the agree endpoint
        // and by an empty second fetch.
        AuthWrapper.save(agreedTerms(), "save")
        assertOk(message("save"))
        assertTrue(server.received("/stove-terms/v3.0/agree").any { it.method == "POST" })
        AuthWrapper.fetch("fetched again")
        assertEquals(0, message("fetched again").getJSONArray("termsOfServiceDataList").length())
    }

    @Test
    fun pushTermsAgreedAtSignUpAreThePushSettings() {
        initialize(true)
        registerGuest()
        // The settings are read through PushWrapper, yet they reflect the push terms agreed at
        // sign-up, so day and night must both be on.
        PushWrapper.fetchPushSettings("push")
        val settings = message("push").also { assertOk(it) }.getJSONObject("pushSettings")
        assertTrue(settings.getBoolean("enabledDay"))
        assertTrue(settings.getBoolean("enabledNight"))
    }

    @Test
    fun operationIsFetchedAndReportsASanction() {
        initialize(true)
        AuthWrapper.registerGeneric(StoveApp, """{"user_id":"sa-ban"}""", agreedTerms(), "register")
        assertOk(message("register"))
        AuthWrapper.fetchOperation("operation")
        assertOk(message("operation"))

        // Restricts the sa-ban user registered above with code B01; assertTrue requires the server
        // to accept the restriction.
        assertTrue(server.restrict("SA", "sa-ban", "B01", 7))
        AuthWrapper.fetchOperation("sanctioned")
        val sanctioned = message("sanctioned")
        // After the restriction the same fetch fails with 43104.
        assertEquals(43104, sanctioned.code())
        // userInfo.restrict is itself a JSON string, so it is parsed a second time to read banCd
        // and the message that names it.
        val restrict = JSONObject(sanctioned.getJSONObject("result").getJSONObject("userInfo").getString("restrict"))
        assertEquals("B01", restrict.getString("banCd"))
        assertTrue(restrict.getString("message").contains("B01"))
    }

    @Test
    fun gameProfileAndItsPropertiesAreSet() {
        initialize(true)
        registerGuest()
        AuthWrapper.setGameProfile("""{"characterNumber":7,"world":"w1"}""")
        // Properties are set in their own call, separately from the profile they belong to.
        AuthWrapper.setGameProfileProperties("""{"level":"12"}""")
        // The profile is stored with its properties: initializing again restores them.
        AuthWrapper.initialize("again")
        assertOk(message("again"))
        val profile = Auth.getAccessToken()!!.user.gameProfile!!
        assertEquals("w1", profile.world)
        assertEquals("12", profile.properties.getString("level"))
        // An empty string clears the profile rather than failing to parse.
        AuthWrapper.setGameProfile("")
        assertNull(Auth.getAccessToken()!!.user.gameProfile)
    }

    @Test
    fun playTimeListenerGetsTheFirstNoticeInTheVnRegion() {
        initialize(true)
        // The vn region is set before the listener and the registration, and registering then
        // delivers the first play-time notice under the listener's tag.
        Constants.constants.put("service_region", "vn")
        AuthWrapper.setPlaytimeListener("playtime")
        registerGuest()
        assertTrue(message("playtime").has("message"))
        Constants.constants.put("service_region", "global")
    }

    @Test
    fun memberLayerGuestLogsInRefreshesFetchesTermsAndLogsOut() {
        // With GUID off, a guest logs in without registering first, and every later call must
        // succeed through the member layer.
        initialize(false)
        AuthWrapper.login(Guest, "login")
        assertOk(message("login"))
        assertTrue(AuthWrapper.getAccessToken() != null)

        AuthWrapper.refresh("refresh")
        assertOk(message("refresh"))

        AuthWrapper.fetch("fetch")
        assertOk(message("fetch"))

        AuthWrapper.fetchOperation("operation")
        assertOk(message("operation"))

        AuthWrapper.logout()
        assertNull(AuthWrapper.getAccessToken())
    }

    @Test
    fun providerMapRegistersLogsInAndAGuestLinksToIt() {
        initialize(true)
        // The SA account is created from a JSON map holding a user_id, and the same map logs it in
        // again below.
        AuthWrapper.registerGeneric(StoveApp, """{"user_id":"sa-1"}""", agreedTerms(), "register")
        assertOk(message("register"))
        AuthWrapper.logout()
        AuthWrapper.loginGeneric(StoveApp, """{"user_id":"sa-1"}""", "login")
        assertOk(message("login"))
        // isMain("SA") confirms that SA, not a guest, is the account's main provider.
        assertTrue(AuthWrapper.isMain("SA"))

        AuthWrapper.logout()
        registerGuest()
        // Linking the same user_id to a fresh guest must reach link_member on the server.
        AuthWrapper.linkGeneric(StoveApp, """{"user_id":"sa-1"}""", "link")
        assertOk(message("link"))
        assertTrue(server.received("/sign/v1.0/game/link_member").isNotEmpty())
    }

    /** The platform's app on the device answers the SDK's authorization with a code, which signs the member up. */
    @Test
    fun platformAppRegistersWithTheCodeItAnswers() {
        initialize(true)
        val app = ComponentName("com.platform.app", "com.platform.app.SignIn")
        // Adds an activity to the package manager that answers ACTION_VIEW intents with the mstove
        // scheme, so the provider finds the platform app on the device.
        shadowOf(context.packageManager).addActivityIfNotPresent(app)
        shadowOf(context.packageManager).addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mstove")
        })
        AuthWrapper.register(StoveApp, agreedTerms(), "register")
        startedActivity().apply {
            // Takes the activity the provider started for a result and answers it with return_code
            // 0 and an authcode, which the registration then uses.
            val asked = shadowOf(get()).nextStartedActivityForResult
            shadowOf(get()).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("return_code", 0).putExtra("authcode", "sa-code-1"))
            destroyWhenFinished()
        }
        assertOk(message("register"))
        assertTrue(AuthWrapper.isMain("SA"))
    }

    @Test
    fun memberLayerRegistersWithTermsAndSavesThem() {
        initialize(false)
        val terms = agreedTerms()
        // The same terms JSON registers the member and is saved afterwards, and both must succeed
        // in the member layer.
        AuthWrapper.register(Guest, terms, "register")
        assertOk(message("register"))
        assertTrue(AuthWrapper.getAccessToken() != null)
        AuthWrapper.save(terms, "save")
        assertOk(message("save"))
    }

    @Test
    fun memberLayerInitializesWithVersionSetsTheGameProfileAndNotifiesPlayTime() {
        initialize(false)
        // initialize with a version also succeeds after a member-layer init.
        AuthWrapper.initialize("1.9.1", "versioned")
        assertOk(message("versioned"))
        Constants.constants.put("service_region", "vn")
        try {
            AuthWrapper.setPlaytimeListener("playtime")
            AuthWrapper.login(Guest, "login")
            assertOk(message("login"))
            // Logging in, not only registering, delivers the play-time notice to the listener in
            // the vn region.
            assertTrue(message("playtime").has("message"))
        } finally {
            Constants.constants.put("service_region", "global")
        }
        // Here properties ride inside the profile JSON itself, and the world is read back from
        // Auth's token.
        AuthWrapper.setGameProfile("""{"characterNumber":8,"world":"w2","properties":{"level":"3"}}""")
        assertEquals("w2", Auth.getAccessToken()!!.user.gameProfile!!.world)
    }

    @Test
    fun memberLayerGuestLinksAProvider() {
        initialize(false)
        AuthWrapper.login(Guest, "login")
        assertOk(message("login"))
        AuthWrapper.linkGeneric(StoveApp, """{"user_id":"sa-member"}""", "link")
        assertOk(message("link"))
        // Its new member is registered with each service's required terms (TERMS and PRIVACY).
        val agreed = JSONObject(received("/mauth/v5/member").last().body).getJSONArray("terms_agree")
        assertTrue((0 until agreed.length()).all { agreed.getJSONObject(it).getJSONArray("terms_nos").length() == 2 })
        // The older layer keeps the provider by its type (100) only.
        assertTrue(Auth.getAccessToken()!!.user.providerUsers.any { it.type == 100 })
    }

    private companion object {
        /**
         * Provider class names as the wrapper takes them; each register, login and link call names
         * its provider by one of these strings.
         */
        const val Guest = "com.fenvozo.auth.GuestProvider"
        const val StoveApp = "com.fenvozo.auth.StoveAppProvider"
    }
}
