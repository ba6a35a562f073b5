/*
 * Drives each login provider through AuthWrapper the way the game calls it, then checks the
 * errorCode in the reply read back by tag. Every test starts from the @Before state: GUID mode is
 * on, the wrapper is initialized, and the user is signed out. A provider's screen is reached with
 * startedActivity(). The test answers it by clicking tagged views, calling the page bridge through
 * callBridge, or feeding the web view client. It then calls destroyWhenFinished before
 * message(tag) reads the reply. Calls and reads alternate: each tag given to a wrapper call is
 * read right after that call's screen is answered, and some tests clear manifest meta-data with
 * metaData(key, null) to reach the configuration errors.
 */
package com.fenvozo.auth

import android.util.Base64
import android.webkit.WebView
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.testing.TestApp
import com.quaradex.lordnine.stove.google.start.callBridge
import com.fenvozo.unity.AuthWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Each login provider as the game names it to AuthWrapper: its activity (or SDK stand-in) runs as
 * the system would, the credentials reach the stand-in server's sign-in, and the cancels and
 * errors the code checks come back as written.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the SDK's singletons (Constants, Auth, the log database) stay out of other classes.
@Config(instrumentedPackages = ["com.fenvozo.auth."])
class ProvidersTest : TestApp() {
    /**
     * Reads result.errorCode from a reply; getJSONObject and getInt throw JSONException when a key
     * is missing, so a reply without that shape fails the test at this point.
     */
    private fun JSONObject.code() = getJSONObject("result").getInt("errorCode")

    /**
     * Passes the whole reply as the assertion message, so a failure prints the full JSON and not
     * just the code; 0 is the code these tests treat as success.
     */
    private fun assertOk(value: JSONObject) = assertEquals(value.toString(), 0, value.code())

    @Before
    fun signedOutInGuidMode() {
        // GUID mode is set both through the setter and in the constants map, and both happen
        // before initialize runs.
        Constants.setEnableGUID(true)
        Constants.constants.put("enable_guid", true)
        AuthWrapper.initialize("init")
        // The init reply is checked before logout, so a failed start stops the test here instead
        // of surfacing later inside a provider step.
        assertOk(message("init"))
        AuthWrapper.logout()
    }

    /** Facebook's servers can't be had: its login screen closes without a session, which the game hears as a cancel. */
    @Test
    fun facebookStartsTheSdksLoginScreenAndReportsItsCancel() {
        AuthWrapper.login("com.fenvozo.auth.facebook.FacebookProvider", "facebook")
        startedActivity().apply {
            // The SDK's login screen is expected to have finished itself by the time its result is
            // answered; the wrapper reports its missing session as Result.Canceled.
            answerStartedForResult { assertTrue(it.isFinishing) }
            destroyWhenFinished()
        }
        assertEquals(Result.Canceled, message("facebook").code())
    }

    @Test
    fun appleRegistersThroughItsPageAndReportsCancelAndError() {
        val apple = "com.fenvozo.auth.apple.AppleProvider"
        // STATE stands for the state this attempt sent.
        fun answer(result: String) = startedActivity().apply {
            // Takes the state the provider put in the intent under LoginStateKey and substitutes
            // it for STATE, so the bridge result matches the attempt in flight; the forged case
            // below sends the literal s2 instead.
            val state = get().intent.getStringExtra(com.fenvozo.auth.apple.AppleProvider.LoginStateKey)!!
            callBridge(get().findViewById<WebView>(com.fenvozo.auth.apple.R.id.web_view)!!, "getAppleIdResult", result.replace("STATE", state))
            destroyWhenFinished()
        }
        // The id_token is built as h.claims.sig, where the middle part is URL-safe base64 of the
        // JSON claims with no padding and no line breaks, carrying sub apple-1.
        val claims = Base64.encodeToString("""{"sub":"apple-1"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        AuthWrapper.register(apple, agreedTerms(), "register")
        answer("""{"code":"c1","state":"STATE","id_token":"h.$claims.sig"}""")
        assertOk(message("register"))
        // After register, isMain("APPLE") must report true for the new account.
        assertTrue(AuthWrapper.isMain("APPLE"))

        // Logging out makes the following logins start signed out, not from the Apple session just
        // registered.
        AuthWrapper.logout()
        AuthWrapper.login(apple, "cancel")
        answer("""{"error":"user_cancelled_authorize"}""")
        assertEquals(Result.Canceled, message("cancel").code())

        AuthWrapper.login(apple, "error")
        answer("""{"error":"invalid_client"}""")
        // An error other than user_cancelled_authorize is expected as 30201, not as a cancel.
        assertEquals(30201, message("error").code())

        // A result carrying another attempt's state is refused.
        AuthWrapper.login(apple, "forged")
        answer("""{"code":"c2","state":"s2","id_token":"h.$claims.sig"}""")
        assertEquals(30201, message("forged").code())
    }

    @Test
    fun steamRegistersThroughThePopupThePlatformNamesAndReportsItsErrors() {
        val steam = "com.fenvozo.auth.steam.SteamProvider"
        fun answer(result: String) = startedActivity().apply {
            val webView = get().findViewById<WebView>(com.fenvozo.auth.steam.R.id.web_view)!!
            // The popup's web view must already point at server.url() plus /sim/oauth/popup; a
            // page opened on any other address fails here.
            assertTrue(webView.url!!.startsWith(server.url() + "/sim/oauth/popup"))
            callBridge(webView, "openIdResult", result)
            destroyWhenFinished()
        }

        AuthWrapper.register(steam, agreedTerms(), "register")
        answer("""{"code":0,"message":"OK","token":"steam-1"}""")
        assertOk(message("register"))
        assertTrue(AuthWrapper.isMain("STEAM"))

        AuthWrapper.logout()
        AuthWrapper.login(steam, "error")
        answer("""{"code":10,"message":"Canceled"}""")
        val error = message("error")
        // A bridge result with a non-zero code, such as 10 with message Canceled, is expected as
        // 30801; in this test only the close button yields Result.Canceled.
        assertEquals(30801, error.code())

        AuthWrapper.login(steam, "close")
        startedActivity().apply {
            get().findViewById<android.view.View>(com.fenvozo.auth.steam.R.id.close_button)!!.performClick()
            destroyWhenFinished()
        }
        assertEquals(Result.Canceled, message("close").code())
    }

    @Test
    fun lineRegistersThroughTheSdkScreenAndReportsCancelAndAMissingChannel() {
        val line = "com.fenvozo.auth.line.LineProvider"
        fun answer(userId: String?) = startedActivity().apply {
            // With a null userId the helper clicks the view tagged cancel; with any other value,
            // including an empty string, it types the id and clicks sign_in.
            answerStartedForResult { screen ->
                if (userId == null) {
                    screen.tagged<android.view.View>("cancel").performClick()
                } else {
                    screen.tagged<android.widget.EditText>("user_id").setText(userId)
                    screen.tagged<android.view.View>("sign_in").performClick()
                }
            }
            destroyWhenFinished()
        }

        AuthWrapper.register(line, agreedTerms(), "register")
        answer("line-1")
        assertOk(message("register"))
        assertTrue(AuthWrapper.isMain("LINE"))

        AuthWrapper.logout()
        AuthWrapper.login(line, "cancel")
        answer(null)
        assertEquals(Result.Canceled, message("cancel").code())

        AuthWrapper.login(line, "refused")
        answer("")
        // An empty id goes through sign_in rather than cancel, and the expected reply is 30702.
        assertEquals(30702, message("refused").code())

        // Once the channel id is cleared, login answers 30701 without a screen, so no
        // startedActivity call follows.
        metaData("com.fenvozo.auth.line.channel_id", null)
        AuthWrapper.login(line, "config")
        assertEquals(30701, message("config").code())
    }

    @Test
    fun naverRegistersThroughTheSdkScreenAndReportsCancelAndAMissingClient() {
        val naver = "com.fenvozo.auth.naver.NaverProvider"
        // Unlike the LINE helper, this one works on the started activity itself, with no result
        // answer and no destroyWhenFinished.
        fun answer(userId: String?) = startedActivity().get().apply {
            if (userId == null) {
                tagged<android.view.View>("cancel").performClick()
            } else {
                tagged<android.widget.EditText>("user_id").setText(userId)
                tagged<android.view.View>("sign_in").performClick()
            }
        }

        AuthWrapper.register(naver, agreedTerms(), "register")
        answer("naver-1")
        assertOk(message("register"))
        assertTrue(AuthWrapper.isMain("NAVER"))

        AuthWrapper.logout()
        AuthWrapper.login(naver, "cancel")
        answer(null)
        assertEquals(Result.Canceled, message("cancel").code())

        AuthWrapper.login(naver, "refused")
        answer("")
        val refused = message("refused")
        assertEquals(30502, refused.code())

        metaData("com.fenvozo.auth.naver.client_secret", null)
        AuthWrapper.login(naver, "config")
        assertEquals(30501, message("config").code())
    }

    @Test
    fun playGamesLinksFetchesLoadsThroughTheDialogAndSignsInWithTheRecallToken() {
        val gpg = "com.fenvozo.auth.googleplaygames.GPGProvider"
        fun choose(button: Int) = startedActivity().apply {
            // The looper is idled before the dialog is read, so getLatestDialog sees the dialog
            // the screen shows; it is idled again after the click so the button's work runs before
            // teardown.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dialog.getButton(button).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            destroyWhenFinished()
        }

        registerGuest()
        // The guest's memberNumber is kept so the recall sign-in further down can be checked to
        // land on the same member.
        val member = AuthWrapper.getAccessToken()!!.let { JSONObject(it).getJSONObject("user").getLong("memberNumber") }
        // While the user is signed in as a guest, loginGeneral with gpg-session is expected to
        // answer success; fetch then lists accounts, and the first one is used below.
        AuthWrapper.loginGeneral(gpg, """{"sessionId":"gpg-session"}""", "link")
        assertOk(message("link"))

        com.fenvozo.unity.GPGProviderWrapper.fetch("gpg-session", "fetch")
        val fetched = message("fetch")
        assertOk(fetched)
        val account = fetched.getJSONArray("accounts").getJSONObject(0)

        com.fenvozo.unity.GPGProviderWrapper.load("gpg-session", account.toString(), "load")
        choose(android.content.DialogInterface.BUTTON_POSITIVE)
        val loaded = message("load")
        assertOk(loaded)
        val provider = loaded.getJSONObject("provider")
        // Pressing the positive button makes load answer with a provider object whose
        // userInfo.recall_token equals the fetched account's recall_token.
        assertEquals(account.getString("recall_token"), provider.getJSONObject("userInfo").getString("recall_token"))

        AuthWrapper.logout()
        // The provider JSON from load is passed back whole, and the sign-in must resolve to the
        // guest's member number.
        AuthWrapper.loginGeneral(gpg, provider.toString(), "recall")
        assertOk(message("recall"))
        assertEquals(member, JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber"))

        com.fenvozo.unity.GPGProviderWrapper.load("gpg-session", account.toString(), "keep")
        choose(android.content.DialogInterface.BUTTON_NEGATIVE)
        val kept = message("keep")
        assertOk(kept)
        // Pressing the negative button still answers success, but the reply carries no provider
        // key.
        assertTrue(!kept.has("provider"))

        // Linking a Play Games session needs a signed-in account.
        AuthWrapper.logout()
        AuthWrapper.loginGeneral(gpg, """{"sessionId":"gpg-other"}""", "unlinked")
        // When the user is signed out, a session id that was never linked is expected to answer
        // 40101.
        assertEquals(40101, message("unlinked").code())
    }

    /** A Play Games login links another session through the account's link: its recall token stays in the token. */
    @Test
    fun linkingAPlayGamesSessionAnswersSuccessAndKeepsTheRecallToken() {
        val gpg = "com.fenvozo.auth.googleplaygames.GPGProvider"
        registerGuest()
        AuthWrapper.loginGeneral(gpg, """{"sessionId":"gpg-first"}""", "first")
        assertOk(message("first"))
        com.fenvozo.unity.GPGProviderWrapper.fetch("gpg-first", "fetch")
        val recall = message("fetch").getJSONArray("accounts").getJSONObject(0).getString("recall_token")
        AuthWrapper.logout()
        // Builds by hand the same shape that load returned: sessionId plus userInfo.recall_token.
        AuthWrapper.loginGeneral(gpg, JSONObject().put("sessionId", "gpg-first").put("userInfo", JSONObject().put("recall_token", recall)).toString(), "recall")
        assertOk(message("recall"))

        AuthWrapper.linkGeneral(gpg, """{"sessionId":"gpg-second"}""", "l1")
        assertOk(message("l1"))
        // After linking a second session, the access token's top-level recall_token must still be
        // the first session's.
        assertEquals(recall, JSONObject(AuthWrapper.getAccessToken()!!).getString("recall_token"))
    }

    /**
     * A guest linking a Naver id that is no member yet registers that member first, with the
     * required register terms agreed, and becomes it.
     */
    @Test
    fun aGuestLinkingANewNaverIdBecomesThatMember() {
        registerGuest()
        val guest = JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber")
        AuthWrapper.link("com.fenvozo.auth.naver.NaverProvider", "l2")
        startedActivity().get().apply {
            tagged<android.widget.EditText>("user_id").setText("naver-new")
            tagged<android.view.View>("sign_in").performClick()
        }
        assertOk(message("l2"))
        // Takes the latest request sent to /mauth/v5/member; get(...).toString() accepts join_type
        // whether it was sent as the number 6 or the string "6".
        val join = JSONObject(received("/mauth/v5/member").last().body)
        assertEquals("6", join.get("join_type").toString())
        // Each service's required terms (its TERMS and PRIVACY).
        val agreed = join.getJSONArray("terms_agree")
        // Every terms_agree entry must carry exactly two terms_nos; all() over an empty range is
        // true, so an empty array also passes this line.
        assertTrue((0 until agreed.length()).all { agreed.getJSONObject(it).getJSONArray("terms_nos").length() == 2 })
        assertTrue(AuthWrapper.isMain("NAVER"))
        // A different member number after the link shows the session became the new Naver member
        // rather than staying the guest.
        assertTrue(guest != JSONObject(AuthWrapper.getAccessToken()!!).getJSONObject("user").getLong("memberNumber"))
    }

    /**
     * Play services is absent here, so the provider signs in on the web; the code exchange goes to
     * Google's token host, which cannot be had, so the page's cancels and the config check run.
     */
    @Test
    fun googleWebSignInReportsThePagesCancelAndAMissingWebClient() {
        val google = "com.fenvozo.auth.google.GoogleProvider"
        AuthWrapper.login(google, "denied")
        startedActivity().apply {
            val webView = get().findViewById<WebView>(com.fenvozo.auth.google.R.id.web_view)!!
            assertTrue(webView.url!!.contains("client_id=stand-in-google-web-client"))
            val redirect = get().intent.getStringExtra("callbackUrl")
            // The test calls onPageStarted directly with the intent's callbackUrl plus
            // error=access_denied, as though the page had redirected there.
            shadowOf(webView).webViewClient.onPageStarted(webView, "$redirect?error=access_denied", null)
            destroyWhenFinished()
        }
        assertEquals(Result.Canceled, message("denied").code())

        AuthWrapper.login(google, "closed")
        startedActivity().apply {
            get().findViewById<android.view.View>(com.fenvozo.auth.google.R.id.close_button)!!.performClick()
            // If the close button has not finished the activity, it is paused, stopped and
            // destroyed directly, so the teardown runs either way before the reply is read.
            if (get().isFinishing) destroyWhenFinished() else pause().stop().destroy()
        }
        assertEquals(Result.Canceled, message("closed").code())

        metaData("com.fenvozo.auth.google.web_client_secret", null)
        AuthWrapper.login(google, "config")
        // With web_client_secret cleared, login answers 30301 and starts no screen.
        assertEquals(30301, message("config").code())
    }

    /**
     * With a browser that offers custom tabs, the sign-in page opens there; the browser hands the
     * redirect back to the app's CustomTabActivity, and its error answers a cancel.
     */
    @Test
    fun googleSignsInThroughTheBrowsersCustomTabAndReportsTheRedirectsCancel() {
        val browser = android.content.pm.ServiceInfo().apply {
            packageName = "com.android.chrome"
            name = "CustomTabsService"
            processName = packageName
            applicationInfo = android.content.pm.ApplicationInfo().also { it.packageName = packageName }
        }
        // The service is registered under the custom tabs action, so a query for that action finds
        // the com.android.chrome package.
        shadowOf(context.packageManager).addOrUpdateService(browser)
        shadowOf(context.packageManager).addIntentFilterForService(
            android.content.ComponentName(browser.packageName, browser.name),
            android.content.IntentFilter("android.support.customtabs.action.CustomTabsService")
        )

        AuthWrapper.login("com.fenvozo.auth.google.GoogleProvider", "tab")
        val tab = startedActivity().get()
        // The provider's activity must have started the browser, with the sign-in address as its
        // data.
        val page = shadowOf(tab).nextStartedActivity!!
        assertEquals("com.android.chrome", page.`package`)
        assertTrue(page.dataString!!.contains("client_id=stand-in-google-web-client"))

        val redirect = tab.intent.getStringExtra("callbackUrl") + "?error=access_denied"
        // Starts the provider's activity again with the redirect as VIEW data;
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(redirect))
            .setClassName(context, tab.javaClass.name).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        startedActivity().destroyWhenFinished()
        // After the redirected activity is destroyed, its access_denied error must come back as
        // Result.Canceled.
        assertEquals(Result.Canceled, message("tab").code())
    }

    /** Its token host is fixed to Twitter's, which cannot be had; without its meta-data login stops first. */
    @Test
    fun twitterWithoutItsClientMetaDataAnswersTheConfigError() {
        AuthWrapper.login("com.fenvozo.auth.twitter.TwitterProvider", "config")
        // No screen starts here: 30601 comes back directly from the login call.
        assertEquals(30601, message("config").code())
    }
}
