package com.fenvozo.auth.ui

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.fenvozo.base.constants.Constants
import com.fenvozo.testing.TestApp
import com.fenvozo.unity.AuthUIWrapper
import com.fenvozo.unity.AuthWrapper
import com.fenvozo.unity.BaseWrapper
import com.unity3d.player.UnityPlayer
import java.net.HttpURLConnection
import java.net.URL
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
        Constants.setEnableGUID(guid)
        BaseWrapper.initialize("live", "init")
        message("init")
        Constants.constants.put("enable_guid", guid)
        AuthWrapper.initialize("auth")
        message("auth")
        AuthWrapper.logout()
        UnityPlayer.clearMessages()
    }

    private fun JSONObject.code() = getJSONObject("result").getInt("errorCode")

    /** The account screen the wrapper call started. */
    private fun screen(): ActivityController<Activity> =
        startedActivity().also { assertEquals(AuthUIActivity::class.java, it.get().javaClass) }

    /** The web view on top of the screen (the last one in its views). */
    private fun Activity.webView(): WebView {
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: View): WebView? = (v as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { find(g.getChildAt(it)) } } ?: (v as? WebView)
        return checkNotNull(find(window.decorView)) { "no web view on $this" }
    }

    private val WebView.loaded: Uri get() = Uri.parse(shadowOf(this).lastLoadedUrl)

    /** The token the page was opened with (its Authorization header). */
    private val WebView.bearer: String get() = shadowOf(this).lastAdditionalHttpHeaders["Authorization"]!!.removePrefix("bearer ")

    /** The page the web view loads, fetched with the headers it was loaded with. */
    private fun WebView.page(): String = http("GET", shadowOf(this).lastLoadedUrl, shadowOf(this).lastAdditionalHttpHeaders, null).second

    /** A call of a page's script (or the user's browser) to the server: its JSON answer. */
    private fun api(path: String, bearer: String?, body: JSONObject = JSONObject()): JSONObject =
        JSONObject(http("POST", server.url() + path, bearer?.let { mapOf("Authorization" to "bearer $it") } ?: emptyMap(), body.toString()).second)

    private fun http(method: String, url: String, headers: Map<String, String>?, body: String?): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        headers?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to stream.bufferedReader().readText()
    }

    /** An email member joined on the web: its member number. */
    private fun joinEmail(email: String, password: String): String =
        api("/mauth/v5/member", null, JSONObject().put("member_id", email).put("password", password)).getString("member_no")

    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id)!!.setText(text)
    }

    private fun Activity.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(findViewById<View>(id)!!.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun stubs.server.StandInServer.Received.captchaToken() =
        headers.entries.firstOrNull { it.key.equals("Captcha-Token", true) }?.value?.firstOrNull()

    private fun callBridge(webView: WebView, action: String, args: String?) = callBridge(webView, "_StoveJSBridge", action, args)

    /** The terms the terms page lists, agreed as the page's check boxes would send them (required ones only). */
    private fun agreeRequiredTerms(webView: WebView): JSONArray {
        val row = Regex("TERMS\\.push\\(\\{el:'[^']*',sequence:(\\d+),serviceId:'([^']*)',type:'([^']*)',isRequired:(true|false)\\}\\)")
        val terms = JSONArray()
        row.findAll(webView.page()).forEach {
            val (sequence, serviceId, type, required) = it.destructured
            terms.put(JSONObject().put("sequence", sequence.toInt()).put("serviceId", serviceId).put("type", type)
                .put("isRequired", required.toBoolean()).put("isAgreed", required.toBoolean()))
        }
        check(terms.length() > 0) { "no terms on the page" }
        callBridge(webView, "sendResultTermsInfo", JSONObject().put("terms", terms).put("nation", webView.loaded.getQueryParameter("nation")).toString())
        return terms
    }

    /** A guest signed in through the game, with the session the server keeps for it. */
    private fun signedInGuest(): String {
        initialize(guid = true)
        registerGuest()
        UnityPlayer.clearMessages()
        return JSONObject(AuthWrapper.getAccessToken()!!).getString("token")
    }

    // ---- one test per screen's job

    @Test
    fun termsPageHandsTheAgreedTermsToTheGame() {
        initialize(guid = true)
        AuthUIWrapper.agreeForRegister("terms")
        val screen = screen()
        val webView = screen.get().webView()
        assertEquals("/pages/terms/mobile-sdk", webView.loaded.path)
        val sent = agreeRequiredTerms(webView)
        screen.destroyWhenFinished()

        val value = message("terms")
        assertEquals(0, value.code())
        val list = value.getJSONArray("termsOfServiceDataList")
        assertEquals(sent.length(), list.length())
        for (i in 0 until list.length()) {
            val term = list.getJSONObject(i)
            assertEquals(term.toString(), term.getBoolean("isRequired"), term.getBoolean("isAgreed"))
        }
    }

    @Test
    fun emailLoginFormSignsInTheTypedAccount() {
        initialize(guid = false)
        val memberNo = joinEmail("login@mail.example", "secret1")
        AuthWrapper.login(emailProvider, "login")
        val screen = screen()
        screen.get().type(R.id.email_edit_text, "login@mail.example")
        screen.get().type(R.id.password_edit_text, "secret1")
        screen.get().click(R.id.login_button)
        assertTrue(waitFor { screen.get().isFinishing })
        screen.destroyWhenFinished()

        val value = message("login")
        assertEquals(value.toString(), 0, value.code())
        assertEquals(memberNo, value.getJSONObject("accessToken").getJSONObject("user").get("memberNumber").toString())
    }

    @Test
    fun captchaAskedByTheServerHandsItsTokenToTheSignIn() {
        initialize(guid = false)
        joinEmail("captcha@mail.example", "secret2")
        server.captchaAlert(true)
        try {
            AuthWrapper.login(emailProvider, "login")
            val screen = screen()
            screen.get().type(R.id.email_edit_text, "captcha@mail.example")
            screen.get().type(R.id.password_edit_text, "secret2")
            screen.get().click(R.id.login_button)
            assertTrue(waitFor { runCatching { screen.get().webView() }.isSuccess })
            val webView = screen.get().webView()
            assertEquals("/accounts/captcha", webView.loaded.path)
            val siteKey = webView.loaded.getQueryParameter("site_key")!!
            assertEquals(Constants.get("captcha_signin_site_key", ""), siteKey)
            assertFalse(webView.page().contains("Unknown site key"))
            val token = api("/accounts/captcha/token", null, JSONObject().put("site_key", siteKey)).getJSONObject("value").getString("token")
            callBridge(webView, "captchaValidated", token)
            assertTrue(waitFor { screen.get().isFinishing })
            screen.destroyWhenFinished()

            val value = message("login")
            assertEquals(value.toString(), 0, value.code())
            val captchaTokens = server.received("/sign/v2.1/mobile/signin").takeLast(2).map { it.captchaToken() }
            assertEquals(listOf(null, token), captchaTokens)
        } finally {
            server.captchaAlert(false)
        }
    }
}
