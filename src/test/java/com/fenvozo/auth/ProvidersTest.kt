package com.fenvozo.auth

import android.util.Base64
import android.webkit.WebView
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.testing.TestApp
import com.fenvozo.unity.AuthWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    private fun JSONObject.code() = getJSONObject("result").getInt("errorCode")

    private fun assertOk(value: JSONObject) = assertEquals(value.toString(), 0, value.code())

    @Before
    fun signedOutInGuidMode() {
        Constants.setEnableGUID(true)
        Constants.constants.put("enable_guid", true)
        AuthWrapper.initialize("init")
        assertOk(message("init"))
        AuthWrapper.logout()
    }

    @Test
    fun appleRegistersThroughItsPageAndReportsCancelAndError() {
        val apple = "com.fenvozo.auth.apple.AppleProvider"
        fun answer(result: String) = startedActivity().apply {
            callBridge(get().findViewById<WebView>(com.fenvozo.auth.apple.R.id.web_view)!!, "_StoveJSBridge", "getAppleIdResult", result)
            destroyWhenFinished()
        }
        val claims = Base64.encodeToString("""{"sub":"apple-1"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        AuthWrapper.register(apple, agreedTerms(), "register")
        answer("""{"code":"c1","state":"s1","id_token":"h.$claims.sig"}""")
        assertOk(message("register"))
        assertTrue(AuthWrapper.isMain("APPLE"))

        AuthWrapper.logout()
        AuthWrapper.login(apple, "cancel")
        answer("""{"error":"user_cancelled_authorize"}""")
        assertEquals(Result.Canceled, message("cancel").code())

        AuthWrapper.login(apple, "error")
        answer("""{"error":"invalid_client"}""")
        assertEquals(30201, message("error").code())
    }

    @Test
    fun steamRegistersThroughThePopupThePlatformNamesAndReportsItsErrors() {
        val steam = "com.fenvozo.auth.steam.SteamProvider"
        fun answer(result: String) = startedActivity().apply {
            val webView = get().findViewById<WebView>(com.fenvozo.auth.steam.R.id.web_view)!!
            assertTrue(webView.url!!.startsWith(server.url() + "/sim/oauth/popup"))
            callBridge(webView, "_StoveJSBridge", "openIdResult", result)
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
        assertEquals(30801, error.code())

        AuthWrapper.login(steam, "close")
        startedActivity().apply {
            get().findViewById<android.view.View>(com.fenvozo.auth.steam.R.id.close_button)!!.performClick()
            destroyWhenFinished()
        }
        assertEquals(Result.Canceled, message("close").code())
    }
}
