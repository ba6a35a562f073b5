package com.fenvozo.auth.ui

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvozo.base.constants.Constants
import com.fenvozo.testing.StandIn
import com.fenvozo.testing.TestApp
import com.fenvozo.unity.AuthUIWrapper
import com.fenvozo.unity.AuthWrapper
import com.fenvozo.unity.BaseWrapper
import com.quaradex.lordnine.stove.google.start.callBridge
import com.quaradex.lordnine.stove.google.start.fetchPage
import com.quaradex.lordnine.stove.google.start.http
import com.quaradex.lordnine.stove.google.start.shownWebView
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The account pages the wrappers open (terms, captcha, find password, devices, account switch,
 * identity verification, withdrawal) and the email login and register forms, driven as the pages'
 * scripts and the user would, each checked by what the game receives.
 */
@RunWith(RobolectricTestRunner::class)
// The account screens' own sandbox, as AuthUIWrapperTest's.
@Config(instrumentedPackages = ["com.fenvozo.auth.ui."])
class AccountPagesTest : TestApp() {
    private val emailProvider = "com.fenvozo.auth.ui.email.EmailProvider"

    /** Initializes in the given mode, signed out; Constants keeps the mode it downloaded with over the setter's. */
    private fun initialize(guid: Boolean) {
        // The GUID flag is set before the base wrapper initializes, and written again into the
        // downloaded constants afterwards, so both halves of the SDK see the same mode.
        Constants.setEnableGUID(guid)
        BaseWrapper.initialize("live", "init")
        // Reading the "init" answer takes it out of the way, so the later message() calls of a
        // test see only their own identifiers.
        message("init")
        Constants.constants.put("enable_guid", guid)
        AuthWrapper.initialize("auth")
        message("auth")
        // Each test starts signed out. The messages the logout sends to the game are then dropped,
        // so an assertion on a message cannot pick up a logout answer.
        AuthWrapper.logout()
        UnityPlayer.clearMessages()
    }

    /**
     * Reads result.errorCode. The tests read 0 as success and 10 as the answer the game gets when
     * a screen is cancelled or closed without a result.
     */
    private fun JSONObject.code() = getJSONObject("result").getInt("errorCode")

    /** The account screen the wrapper call started. */
    private fun screen(): ActivityController<Activity> =
        startedActivity().also { assertEquals(AuthUIActivity::class.java, it.get().javaClass) }

    /** The web view on top of the screen (the last one in its views). */
    private fun Activity.webView(): WebView {
        // Idling the main looper first lets pending fragment transactions and page loads run. If
        // no web view is shown, checkNotNull fails with the activity named, which the waitFor
        // loops below catch with runCatching.
        shadowOf(Looper.getMainLooper()).idle()
        return checkNotNull(window.decorView.shownWebView()) { "no web view on $this" }
    }

    /**
     * The path and the query parameters the tests check are read from this parsed URL, e.g.
     * site_key, nation, service_id or compare_identifier.
     */
    private val WebView.loaded: Uri get() = Uri.parse(shadowOf(this).lastLoadedUrl)

    /** The token the page was opened with (its Authorization header). */
    private val WebView.bearer: String get() = shadowOf(this).lastAdditionalHttpHeaders["Authorization"]!!.removePrefix("bearer ")

    /** The page the web view loads, fetched with the headers it was loaded with. */
    private fun WebView.page(): String = fetchPage().second

    /** A call of a page's script (or the user's browser) to the server: its JSON answer. */
    private fun api(path: String, bearer: String?, body: JSONObject = JSONObject()): JSONObject = StandIn.request("POST", path, body, bearer)

    /** An email member joined on the web: its member number. */
    private fun joinEmail(email: String, password: String): String =
        api("/mauth/v5/member", null, JSONObject().put("member_id", email).put("password", password)).getString("member_no")

    /** The view [id] of the screen's top fragment (the ones under it keep views of the same ids). */
    private fun <T : View> Activity.onTop(id: Int): T {
        // The main looper is idled so that a fragment the last click pushed has its view. The last
        // fragment that has a view is the top one. The !! fails the test when that fragment has no
        // view with the id.
        shadowOf(Looper.getMainLooper()).idle()
        return (this as AuthUIActivity).supportFragmentManager.fragments.last { it.view != null }.requireView().findViewById(id)!!
    }

    /**
     * The text is set on the top fragment's field, so a form stacked over the login form is
     * filled, not the one under it.
     */
    private fun Activity.type(id: Int, text: String) {
        onTop<EditText>(id).setText(text)
    }

    /** Taps the button, which must be enabled. */
    private fun Activity.click(id: Int) {
        // The enabled check makes a disabled button fail the test instead of being tapped with no
        // effect.
        val button = onTop<View>(id)
        assertTrue(button.isEnabled)
        // performClick returns true only when a click listener ran. Idling afterwards runs the
        // work the listener posted before the test goes on.
        assertTrue(button.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Header names are matched ignoring case. The result is null when the request carried no
     * Captcha-Token, which is how the tests tell a first request from a retry.
     */
    private fun stubs.server.StandInServer.Received.captchaToken() =
        headers.entries.firstOrNull { it.key.equals("Captcha-Token", true) }?.value?.firstOrNull()

    /** Fills the email login form and taps login. */
    private fun Activity.signIn(email: String, password: String) {
        // The fields are filled before the tap because the login button reads them when clicked.
        type(R.id.email_edit_text, email)
        type(R.id.password_edit_text, password)
        click(R.id.login_button)
    }

    /** What the game receives for [identifier] once the screen has closed itself. */
    private fun ActivityController<Activity>.answer(identifier: String): JSONObject {
        // The screen finishes itself only after its requests return, so the test polls for
        // isFinishing. It is destroyed before the message is read so that the answer it sends on
        // close has been delivered.
        assertTrue(waitFor { get().isFinishing })
        destroyWhenFinished()
        return message(identifier)
    }

    /** The terms the terms page lists, agreed as the page's check boxes would send them (required ones only). */
    private fun agreeRequiredTerms(webView: WebView): JSONArray {
        // Matches each TERMS.push({...}) row in the page's script and captures sequence,
        // serviceId, type and isRequired. For example, a row with sequence:3 and isRequired:false
        // becomes {"sequence":3, ..., "isRequired":false, "isAgreed":false}.
        val row = Regex("TERMS\\.push\\(\\{el:'[^']*',sequence:(\\d+),serviceId:'([^']*)',type:'([^']*)',isRequired:(true|false)\\}\\)")
        val terms = JSONArray()
        row.findAll(webView.page()).forEach {
            val (sequence, serviceId, type, required) = it.destructured
            // isAgreed copies isRequired, so only the required terms are agreed, as the check
            // boxes would leave them.
            terms.put(JSONObject().put("sequence", sequence.toInt()).put("serviceId", serviceId).put("type", type)
                .put("isRequired", required.toBoolean()).put("isAgreed", required.toBoolean()))
        }
        // When the pattern finds no row, the test fails here instead of sending an empty terms
        // list.
        check(terms.length() > 0) { "no terms on the page" }
        // Sends the list through the page's own bridge call. The nation is copied from the query
        // of the URL the page was loaded with.
        callBridge(webView, "sendResultTermsInfo", JSONObject().put("terms", terms).put("nation", webView.loaded.getQueryParameter("nation")).toString())
        return terms
    }

    /** A guest signed in through the game, with the session the server keeps for it. */
    private fun signedInGuest(): String {
        // The guest is registered in GUID mode, and its registration messages are cleared. Only
        // the token field of the stored access token JSON is returned, the value pages receive as
        // their bearer.
        initialize(guid = true)
        registerGuest()
        UnityPlayer.clearMessages()
        return JSONObject(AuthWrapper.getAccessToken()!!).getString("token")
    }

    // ---- one test per screen's job

    @Test
    fun termsPageHandsTheAgreedTermsToTheGame() {
        initialize(guid = true)
        // Opens the terms screen without an account. Its answer carries the terms list itself.
        AuthUIWrapper.agreeForRegister("terms")
        val screen = screen()
        val webView = screen.get().webView()
        assertEquals("/pages/terms/mobile-sdk", webView.loaded.path)
        val sent = agreeRequiredTerms(webView)
        // No waitFor is needed here: the bridge call above already made the screen finish.
        screen.destroyWhenFinished()

        val value = message("terms")
        assertEquals(0, value.code())
        val list = value.getJSONArray("termsOfServiceDataList")
        // The game receives one entry for each term sent from the page, no more and no fewer.
        assertEquals(sent.length(), list.length())
        for (i in 0 until list.length()) {
            val term = list.getJSONObject(i)
            // Each term's agreed flag must equal its required flag, mirroring how
            // agreeRequiredTerms built them.
            assertEquals(term.toString(), term.getBoolean("isRequired"), term.getBoolean("isAgreed"))
        }
    }

    @Test
    fun termsPageAsksForTheTermsTheAccountHasNotAgreed() {
        initialize(guid = true)
        // The guest registers with an empty terms list "[]", so the account has agreed to nothing.
        AuthWrapper.register("com.fenvozo.auth.GuestProvider", "[]", "register")
        assertEquals(0, message("register").code())
        AuthUIWrapper.agree("agree")
        val screen = screen()
        val webView = screen.get().webView()
        // Both services' required terms, which the guest registered without.
        assertEquals(setOf("10", Constants.get("service_id", "")), webView.loaded.getQueryParameter("service_id")!!.split(",").toSet())
        // toSet drops duplicate ids before counting the distinct terms the page is asked to show.
        assertEquals(4, webView.loaded.getQueryParameter("disagree_terms")!!.split(",").toSet().size)
        // After agreeing, the game's answer must carry a non-empty terms list.
        agreeRequiredTerms(webView)
        screen.destroyWhenFinished()

        val value = message("agree")
        assertEquals(0, value.code())
        assertTrue(value.getJSONArray("termsOfServiceDataList").length() > 0)
    }

    @Test
    fun emailLoginFormSignsInTheTypedAccount() {
        // Outside GUID mode the email form signs in through the mobile sign-in path.
        initialize(guid = false)
        // The member is joined through the API directly, not the register form, so this test
        // exercises only the login form.
        val memberNo = joinEmail("login@mail.example", "secret1")
        AuthWrapper.login(emailProvider, "login")
        val screen = screen()
        screen.get().signIn("login@mail.example", "secret1")
        val value = screen.answer("login")
        assertEquals(value.toString(), 0, value.code())
        // memberNumber is compared through toString, so the match holds whether the answer stores
        // it as a number or a string.
        assertEquals(memberNo, value.getJSONObject("accessToken").getJSONObject("user").get("memberNumber").toString())
    }

    /** The token a captcha page issues and its check box hands over. */
    private val issuedCaptchaToken = Regex("captcha-token-\\w+")

    /** The captcha page opened with [siteKey], passed as its check box does: the token it hands over. */
    private fun passCaptcha(screen: ActivityController<Activity>, siteKey: String): String {
        // Waits until the top web view has loaded the captcha page. runCatching covers the moments
        // when no web view is shown yet.
        assertTrue(waitFor { runCatching { screen.get().webView().takeIf { it.loaded.path == "/accounts/captcha" } }.getOrNull() != null })
        val webView = screen.get().webView()
        // Each flow must open the captcha with its own site key. The callers pass the expected
        // key.
        assertEquals(siteKey, webView.loaded.getQueryParameter("site_key"))
        // The token is taken from the page's markup and handed over through captchaValidated, as
        // the page's check box does.
        val token = issuedCaptchaToken.find(webView.page())!!.value
        callBridge(webView, "captchaValidated", token)
        return token
    }

    @Test
    fun captchaAskedByTheServerHandsItsTokenToTheSignIn() {
        initialize(guid = false)
        joinEmail("captcha@mail.example", "secret2")
        // While the alert is on, the server asks for a captcha. The finally block turns it off
        // even when an assertion fails, so later tests are unaffected.
        server.captchaAlert(true)
        try {
            AuthWrapper.login(emailProvider, "login")
            val screen = screen()
            screen.get().signIn("captcha@mail.example", "secret2")
            val token = passCaptcha(screen, Constants.get("captcha_signin_site_key", ""))
            val value = screen.answer("login")
            assertEquals(value.toString(), 0, value.code())
            // The last two sign-ins are the first attempt and its retry. Only the retry may carry
            // the token the captcha page issued.
            val captchaTokens = server.received("/sign/v2.1/mobile/signin").takeLast(2).map { it.captchaToken() }
            assertEquals(listOf(null, token), captchaTokens)
        } finally {
            server.captchaAlert(false)
        }
    }

    /** A wrong password asks for the captcha; once it is passed, the alert tells the player the password is wrong. */
    @Test
    fun wrongPasswordAfterTheCaptchaShowsThePasswordIsWrong() {
        // The captcha alert is never turned on here. Per the method's comment, the wrong password
        // ("secret4" against "secret3") is what brings up the captcha.
        initialize(guid = false)
        joinEmail("wrong@mail.example", "secret3")
        try {
            AuthWrapper.login(emailProvider, "login")
            val screen = screen()
            screen.get().signIn("wrong@mail.example", "secret4")
            passCaptcha(screen, Constants.get("captcha_signin_site_key", ""))
            // The alert dialog is created asynchronously after the retried sign-in fails, so the
            // test polls until the fragment has its dialog.
            assertTrue(waitFor { (screen.get().fragment("alertFragment") as DialogFragment?)?.dialog != null })
            val alert = (screen.get().fragment("alertFragment") as DialogFragment).dialog as AlertDialog
            // The message shows the server's code in brackets in front of its text.
            assertEquals("[43002] The password is wrong. Check it and try again.", alert.message())
        } finally {
            server.captchaAlert(false)
        }
    }

    /** The GUID sign-in and the change password screen name their own site keys, whose captchas pass. */
    @Test
    fun captchasOfTheGuidSignInAndOfChangePasswordPassWithTheirOwnSiteKeys() {
        // In GUID mode the email sign-in goes to /sign/v2.1/game/signin, not the mobile path the
        // non-GUID tests check.
        initialize(guid = true)
        joinEmail("keys@mail.example", "secret8")
        server.captchaAlert(true)
        try {
            AuthWrapper.login(emailProvider, "login")
            val login = screen()
            login.get().signIn("keys@mail.example", "secret8")
            val signInToken = passCaptcha(login, "YOUR_LIVE_CAPTCHA_KEY")
            assertEquals(0, login.answer("login").code())
            assertEquals(signInToken, server.received("/sign/v2.1/game/signin").last().captchaToken())

            // The alert is turned on again before the password change, so its request is also
            // asked for a captcha.
            server.captchaAlert(true)
            AuthUIWrapper.manageAccount("manage")
            val manage = screen()
            // Opens the password change form from the account screen; all three fields must be
            // filled before confirm.
            manage.get().click(R.id.reset_password)
            manage.get().type(R.id.current_password_edit_text, "secret8")
            manage.get().type(R.id.password_edit_text, "secret9")
            manage.get().type(R.id.confirm_password_edit_text, "secret9")
            manage.get().click(R.id.confirm_button)
            val changeToken = passCaptcha(manage, "YOUR_CAPTCHA_KEY_LIVE")
            // The password request runs off the test thread, so the test polls until the last one
            // carries the change token.
            assertTrue(waitFor { server.received("/mmember/v2.0/password").lastOrNull()?.captchaToken() == changeToken })
            // provider_cd "SM" is the same provider code the provider terms test reads for the
            // email provider. The sign-in with the new password is retried until the change has
            // taken effect on the server.
            val newPassword = JSONObject().put("provider_cd", "SM").put("provider_data", JSONObject().put("user_id", "keys@mail.example").put("password", "secret9"))
            assertTrue(waitFor { api("/sign/v2.1/game/signin", null, newPassword).getInt("code") == 0 })
        } finally {
            server.captchaAlert(false)
        }
    }

    /** Taps the first row of the list the screen shows (laid out first). */
    private fun Activity.tapFirstRow() {
        // Measures and lays out the whole window at a fixed 1080x1920, so the list creates its
        // rows before click looks up R.id.main on the top fragment.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        window.decorView.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        click(R.id.main)
    }

    /** The terms page the screen shows next. */
    private fun Activity.termsPage(): WebView {
        // getOrDefault(false) keeps polling while no web view is shown yet.
        assertTrue(waitFor { runCatching { webView().loaded.path == "/pages/terms/mobile-sdk" }.getOrDefault(false) })
        return webView()
    }

    /**
     * Under the bot alert, with Naver listed: [open] shows the screen, whose first row [steps] work
     * on, the new Naver user's member join asking for the captcha: its token, which the retried
     * join carries before the screen answers [identifier] with success.
     */
    private fun naverJoinAsksForTheCaptcha(open: () -> Unit, identifier: String, steps: (ActivityController<Activity>) -> String) {
        // With one provider listed, the first row of the list is that provider.
        AuthUIWrapper.setProviders("""["com.fenvozo.auth.naver.NaverProvider"]""")
        // Joins made before this call are counted here and dropped below, so only this flow's
        // joins are compared.
        val joins = server.received("/mauth/v5/member").size
        server.captchaAlert(true)
        try {
            open()
            val screen = screen()
            screen.get().tapFirstRow()
            val token = steps(screen)
            assertEquals(0, screen.answer(identifier).code())
            // Exactly two joins are expected: the first without a token, then its retry with the
            // captcha token that steps returned.
            assertEquals(listOf(null, token), server.received("/mauth/v5/member").drop(joins).map { it.captchaToken() })
        } finally {
            server.captchaAlert(false)
        }
    }

    @Test
    fun captchaAskedByTheJoinOfANewUserOnTheLoginListRetriesTheJoinWithItsToken() {
        initialize(guid = true)
        // On the login list the provider sign-in comes first, then the terms, then the captcha.
        // The nanoTime suffix makes the user new on every run, so a member join is needed.
        naverJoinAsksForTheCaptcha({ AuthUIWrapper.login("login") }, "login") { screen ->
            signInOnTheNaverScreen("naver-${System.nanoTime()}")
            agreeRequiredTerms(screen.get().termsPage())
            passCaptcha(screen, Constants.get("captcha_register_site_key", ""))
        }
    }

    /** Outside GUID mode the link list's join asks for the captcha too; its key retries the link. */
    @Test
    fun captchaAskedByTheJoinOfALinkOutsideGuidRetriesTheLinkWithItsToken() {
        initialize(guid = false)
        // A registered guest gives the link flow an account to link the provider to.
        registerGuest()
        // On the link list the terms page is shown first, and the provider sign-in follows it.
        naverJoinAsksForTheCaptcha({ AuthUIWrapper.link("link") }, "link") { screen ->
            agreeRequiredTerms(screen.get().webView())
            signInOnTheNaverScreen("naver-${System.nanoTime()}")
            passCaptcha(screen, Constants.get("captcha_register_site_key", ""))
        }
    }

    @Test
    fun findPasswordPageSendsTheResetMailAndReturnsToTheLoginForm() {
        initialize(guid = false)
        joinEmail("forgot@mail.example", "secret3")
        AuthWrapper.login(emailProvider, "login")
        val screen = screen()
        screen.get().click(R.id.find_password)
        val webView = screen.get().webView()
        // The whole loaded URL must equal the configured find-password URL, not just its path.
        assertEquals(Constants.get("find_password_url", ""), shadowOf(webView).lastLoadedUrl)
        // The page's form sends the reset mail, then the page closes itself.
        val reset = api("/mmember/v3/password/reset", null, JSONObject().put("email", "forgot@mail.example"))
        assertEquals(reset.toString(), 0, reset.getInt("code"))
        // Reporting the reset URL as a finished page makes the screen's title show it, which the
        // next assertion checks.
        shadowOf(webView).webViewClient.onPageFinished(webView, reset.getJSONObject("value").getString("reset_url"))
        assertEquals(reset.getJSONObject("value").getString("reset_url"), screen.get().onTop<android.widget.TextView>(R.id.title).text.toString())
        // Closing the page pops it and leaves the email login form on top. The game receives
        // nothing, because the login is still open.
        callBridge(webView, "closeWebview", null)

        val top = screen.get().let { it as AuthUIActivity }.supportFragmentManager.fragments.last()
        assertTrue(top.toString(), top is com.fenvozo.auth.ui.email.LoginFragment)
        assertTrue(UnityPlayer.getMessages().isEmpty())
    }

    @Test
    fun registerFormRegistersTheEmailForTheGame() {
        initialize(guid = true)
        AuthWrapper.login(emailProvider, "login")
        val screen = screen()
        screen.get().click(R.id.register)
        agreeRequiredTerms(screen.get().webView())
        // Idling after the terms lets the register form replace the terms page before its fields
        // are filled.
        shadowOf(Looper.getMainLooper()).idle()
        screen.get().type(R.id.email_edit_text, "new@example.com")
        screen.get().type(R.id.password_edit_text, "secret4")
        screen.get().type(R.id.password_confirm_edit_text, "secret4")
        screen.get().click(R.id.register_confirm)
        val value = screen.answer("login")
        assertEquals(value.toString(), 0, value.code())
        assertTrue(value.has("accessToken"))
        // The last member join must name the typed email, and a game user must have been created
        // for it.
        assertEquals("new@example.com", server.received("/mauth/v5/member").last().let { JSONObject(it.body).getString("member_id") })
        assertTrue(server.received("/sign/v2.0/game/user").isNotEmpty())
    }

    @Test
    fun devicesPageSignsOutAnotherDeviceOfTheAccount() {
        val token = signedInGuest()
        // The same account signed in on another device.
        val refresh = JSONObject(AuthWrapper.getAccessToken()!!).getString("refresh_token")
        val other = http("POST", server.url() + "/sign/v2.0/game/refresh", null, JSONObject().put("refresh_token", refresh).toString())
            .let { JSONObject(it.second).getJSONObject("value").getString("access_token") }

        AuthUIWrapper.manageDevices("devices")
        val screen = screen()
        val webView = screen.get().webView()
        assertEquals("/accounts/devices", webView.loaded.path)
        assertTrue(webView.page().contains("Devices of member"))
        // The devices page is opened with the signed-in guest's token as its bearer.
        assertEquals(token, webView.bearer)
        val devices = api("/accounts/devices/list", webView.bearer).getJSONArray("value")
        // Picks the last device not marked current, so the device showing the page is not signed
        // out.
        val otherDevice = (0 until devices.length()).map { devices.getJSONObject(it) }.last { !it.getBoolean("current") }
        assertEquals(0, api("/accounts/devices/signout", webView.bearer, JSONObject().put("device", otherDevice.getInt("device"))).getInt("code"))
        // The page reports the user's action to the client before closing. The game receives it as
        // result.userInfo.userAction.
        callBridge(webView, "sendingDataToClient", "signout_device")
        callBridge(webView, "closeWebview", null)
        screen.destroyWhenFinished()

        val value = message("devices")
        assertEquals("signout_device", value.getJSONObject("result").getJSONObject("userInfo").getString("userAction"))
        // The signed-out device's token is rejected with 401 afterwards.
        assertEquals(401, http("POST", server.url() + "/accounts/devices/list", mapOf("Authorization" to "bearer $other"), "{}").first)
    }

    @Test
    fun switchAccountPageSignsInTheOtherAccountAndSignsTheGameOut() {
        val token = signedInGuest()
        val otherMember = joinEmail("other@mail.example", "secret5")
        AuthUIWrapper.switchAccount("switch")
        val screen = screen()
        val webView = screen.get().webView()
        assertEquals("/accounts/switch-account", webView.loaded.path)
        assertTrue(webView.page().contains("Signed in as member"))
        // Sign-in to the other account happens on the page, with the guest's bearer.
        val switched = api("/accounts/switch-account", webView.bearer, JSONObject().put("email", "other@mail.example").put("password", "secret5"))
        assertEquals(otherMember, switched.getJSONObject("value").getString("member_no"))
        callBridge(webView, "sendingDataToClient", "account_switch_completed")
        callBridge(webView, "closeWebview", null)
        screen.destroyWhenFinished()

        assertEquals(0, message("switch").code())
        // After the switch the game holds no access token, and the old token is rejected with 401
        // by the server.
        assertNull(AuthWrapper.getAccessToken())
        assertEquals(401, http("POST", server.url() + "/accounts/devices/list", mapOf("Authorization" to "bearer $token"), "{}").first)
    }

    @Test
    fun verifyIdentificationPageHandsTheVerifiedStateToTheGame() {
        signedInGuest()
        // Passing false opens the page with compare_identifier=N.
        AuthUIWrapper.verifyIdentification("verify", false)
        val screen = screen()
        val webView = screen.get().webView()
        assertEquals("N", webView.loaded.getQueryParameter("compare_identifier"))
        assertTrue(webView.page().contains("compare_identifier:'N'"))
        val state = verify(webView, "Kim", "19900101")
        screen.destroyWhenFinished()

        val value = message("verify")
        assertEquals(0, value.code())
        assertEquals(state, value.getString("state"))
        // The sign-in answer then says the person is verified.
        AuthWrapper.refresh("refresh")
        assertEquals(0, message("refresh").code())
        assertTrue(JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getBoolean("verifiedIdentity"))
    }

    /** The page's verify button for this person: the state it hands over, or null when refused. */
    private fun verify(webView: WebView, name: String, birth: String): String? {
        // Calls the API as the verify button would. The state exists only when the server accepted
        // the person.
        val r = api("/accounts/verify-identification", webView.bearer, JSONObject().put("name", name).put("birth", birth)
            .put("compare_identifier", webView.loaded.getQueryParameter("compare_identifier")))
        val state = r.optJSONObject("value")?.getString("state")
        // The page reports the outcome in both cases, but it closes itself only on success. On a
        // refusal it stays open, so the caller has to leave with back.
        callBridge(webView, "sendingDataToClient", (if (state != null) JSONObject().put("verification_complete", true).put("state", state) else JSONObject().put("verification_complete", false)).toString())
        if (state != null) callBridge(webView, "closeWebview", null)
        return state
    }

    /**
     * Runs [block] on the page that the Vietnamese service's account screen opens from the row
     * [row] for a signed-in guest, once it has checked the page's [path].
     */
    private fun onVietnameseAccountPage(row: Int, path: String, block: (ActivityController<Activity>, WebView) -> Unit) {
        signedInGuest()
        // The account screen offers the withdrawal and link rows only while service_region is
        // "vn". The finally block restores "global" for later tests.
        Constants.constants.put("service_region", "vn")
        try {
            AuthUIWrapper.manageAccount("manage")
            val screen = screen()
            screen.get().click(row)
            val webView = screen.get().webView()
            assertEquals(path, webView.loaded.path)
            block(screen, webView)
        } finally {
            Constants.constants.put("service_region", "global")
        }
    }

    /** The withdrawal page belongs to the Vietnamese service's account screen. */
    @Test
    fun withdrawalPageOfManageAccountRequestsTheWithdrawal() = onVietnameseAccountPage(R.id.withdraw, "/accounts/withdrawal") { screen, webView ->
        assertTrue(webView.page().contains("id=\"withdraw\""))
        // The withdrawal request is made with the page's bearer, as the page's withdraw button
        // would.
        assertEquals(0, api("/mmember/v2/platform/withdrawal", webView.bearer).getInt("code"))
        callBridge(webView, "closeWebview", null)
        screen.destroyWhenFinished()

        val value = message("manage")
        assertEquals(0, value.code())
        // Closing the page after the withdrawal answers the manage call with userAction
        // "withdraw".
        assertEquals("withdraw", value.getJSONObject("result").getJSONObject("userInfo").getString("userAction"))
    }

    /** The Vietnamese service's account screen links through its own sign-in page. */
    @Test
    fun linkOnTheVietnameseAccountScreenJoinsTheUserOfItsSignInPage() = onVietnameseAccountPage(R.id.link, "/accounts/login") { _, webView ->
        assertTrue(webView.page().contains("sendLoginResult"))
        // The unique authorization code makes each run join a new user.
        callBridge(webView, "sendLoginResult", JSONObject().put("authorization_code", "vtco-${System.nanoTime()}").toString())
        // The link completes asynchronously, so the test polls until the VTCO account has become
        // the main one.
        assertTrue(waitFor { AuthWrapper.isMain("VTCO") })
    }

    // ---- the rules and error paths these rest on

    @Test
    fun anotherPersonWithCompareIdentifierIsRefusedAndBackAnswersACancel() {
        signedInGuest()
        AuthUIWrapper.verifyIdentification("first", false)
        var screen = screen()
        // The first verification records the person the next call is compared with.
        verify(screen.get().webView(), "Kim", "19900101")
        screen.destroyWhenFinished()
        assertEquals(0, message("first").code())

        AuthUIWrapper.verifyIdentification("second", true)
        screen = screen()
        val webView = screen.get().webView()
        // Passing true opens the page with compare_identifier=Y.
        assertEquals("Y", webView.loaded.getQueryParameter("compare_identifier"))
        // A different person is refused, so verify returns null and the page stays open.
        assertNull(verify(webView, "Lee", "19851231"))
        // Back cancels the screen: the game gets code 10 and no state.
        screen.get().onBackPressed()
        screen.destroyWhenFinished()

        val value = message("second")
        assertEquals(10, value.code())
        assertFalse(value.has("state"))
    }

    @Test
    fun termsPageOfAProviderLeftWithBackAnswersACancelWithoutTerms() {
        initialize(guid = true)
        AuthUIWrapper.agreeForRegisterProvider(emailProvider, "terms")
        val screen = screen()
        // The provider's code on the page's URL is SM, the one the password sign-in above uses for
        // the email provider.
        assertEquals("SM", screen.get().webView().loaded.getQueryParameter("provider_code"))
        // Leaving with back answers 10 with an empty terms list rather than leaving the list out.
        screen.get().onBackPressed()
        screen.destroyWhenFinished()

        val value = message("terms")
        assertEquals(10, value.code())
        assertEquals(0, value.getJSONArray("termsOfServiceDataList").length())
    }

    @Test
    fun switchAccountClosedAfterAWrongPasswordAnswersACancelAndKeepsTheAccount() {
        val token = signedInGuest()
        joinEmail("kept@mail.example", "secret6")
        AuthUIWrapper.switchAccount("switch")
        val screen = screen()
        val webView = screen.get().webView()
        // The wrong password gets the server's code 43002, and the page is then closed without a
        // switch.
        assertEquals(43002, api("/accounts/switch-account", webView.bearer, JSONObject().put("email", "kept@mail.example").put("password", "wrong")).getInt("code"))
        callBridge(webView, "closeWebview", null)
        screen.destroyWhenFinished()

        assertEquals(10, message("switch").code())
        // The game still holds the guest's original token.
        assertEquals(token, JSONObject(AuthWrapper.getAccessToken()!!).getString("token"))
    }

    @Test
    fun captchaTokenOfTheOtherSiteKeyIsRefusedAndTheLoginFormAsksAgain() {
        initialize(guid = false)
        joinEmail("twice@mail.example", "secret7")
        server.captchaAlert(true)
        try {
            // Sign-ins made before this call are counted, so the wait below counts only this
            // flow's two.
            val signIns = server.received("/sign/v2.1/mobile/signin").size
            AuthWrapper.login(emailProvider, "login")
            val screen = screen()
            screen.get().signIn("twice@mail.example", "secret7")
            assertTrue(waitFor { runCatching { screen.get().webView() }.isSuccess })
            val first = screen.get().webView()
            val registerKey = Constants.get("captcha_register_site_key", "")
            // The token is fetched from a captcha page opened with the register site key, not the
            // sign-in key the shown page uses.
            val token = issuedCaptchaToken.find(http("GET", "${server.url()}/accounts/captcha?site_key=$registerKey", null, null).second)!!.value
            // The shown captcha page is handed the token issued for the other site key.
            callBridge(first, "captchaValidated", token)

            val fragments = { (screen.get() as AuthUIActivity).supportFragmentManager.fragments }
            // Two sign-ins are expected: the first attempt, then the retry that carries the
            // foreign token.
            assertTrue(waitFor { server.received("/sign/v2.1/mobile/signin").size == signIns + 2 })
            // The form asks again: a new captcha fragment whose web view is not the first one is
            // on top.
            assertTrue(waitFor { fragments().last() is com.fenvozo.auth.ui.captcha.CaptchaWebFragment && fragments().last().view?.findViewById<WebView>(R.id.web_view) !== first })
            assertEquals(token, server.received("/sign/v2.1/mobile/signin").last().captchaToken())
            // The screen stays open, and the game has received no answer.
            assertFalse(screen.get().isFinishing)
        } finally {
            server.captchaAlert(false)
        }
    }
}
