/*
 * Drives ViewWrapper's Unity entry points under Robolectric against the TestApp server. It checks
 * the single CallMessage reply sent to the StoveSDK object per identifier and what ViewUI shows on
 * the activity. The overlay is reached through ViewUI.overlayViewRef, and its binding layout,
 * loaded URL, headers and JavaScript bridge are inspected through shadows. With
 * enable_overlay_view off, a request opens ViewActivity instead. Coupon use, token refresh and the
 * external URL are tested after registerGuest, and one test covers the external URL without it.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import com.fenvozo.base.BaseInitializer
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.fenvozo.base.constants.Constants
import com.fenvozo.unity.ViewWrapper
import com.fenvozo.view.databinding.StoveViewFragmentFullBinding
import com.fenvozo.view.databinding.StoveViewFragmentPopupBinding
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.fenvozo.testing.TestApp
import com.fenvozo.testing.awaitThat
import com.fenvozo.unity.BaseWrapper
import com.fenvozo.unity.LogWrapper
import org.json.JSONArray
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewWrapperTest : TestApp() {
    @Before
    fun setUp() {
        BaseWrapper.initialize("live", "init")
        message("init")
        // Cleared after the init reply, so reply() counts only this test's messages for an
        // identifier.
        UnityPlayer.clearMessages()
        // Reset so shownOverlay cannot pick up an overlay left from an earlier test.
        ViewUI.overlayViewRef = null
    }

    /** The value of the one reply sent for this identifier. */
    private fun reply(identifier: String): JSONObject {
        awaitThat { unityMessages().any { it.third.optString("identifier") == identifier } }
        val replies = unityMessages().filter { it.third.optString("identifier") == identifier }
        // Exactly one reply is required, so a duplicate reply for the same identifier fails the
        // test.
        assertEquals(1, replies.size)
        assertEquals("StoveSDK", replies[0].first)
        assertEquals("CallMessage", replies[0].second)
        return replies[0].third.getJSONObject("value")
    }

    /** The messages the SDK sent to Unity, as (object, method, JSON message). */
    private fun unityMessages() = UnityPlayer.getMessages().map { Triple(it.gameObject, it.method, JSONObject(it.message)) }

    /**
     * The default of -1 makes a result without errorCode count as a failure, not a success.
     */
    private fun isSuccess(value: JSONObject) = value.getJSONObject("result").optInt("errorCode", -1) == 0

    /** Whether an event named name whose action_param matches reaches the log server (flushed until it has). */
    private fun logged(name: String, matches: (JSONObject) -> Boolean) = waitFor {
        // flush runs on every check, so an event recorded after an earlier flush is still sent.
        // The 100 ms sleep comes before the server's posts are read.
        LogWrapper.flush()
        Thread.sleep(100)
        // takeIf drops entries of other names. The == true turns a missing custom_action_info or a
        // non-match into false.
        server.received("/platform-log/multiline/std_stove").flatMap { JSONArray(it.body).let { logs -> (0 until logs.length()).map(logs::getJSONObject) } }
            .any { it.optJSONObject("custom_action_info")?.takeIf { info -> info.optString("action_type") == name }?.getJSONObject("action_param")?.let(matches) == true }
    }

    /** The overlay ViewUI shows, once it is on the activity's content view. */
    private fun shownOverlay(): ViewOverlay {
        awaitThat { ViewUI.overlayViewRef?.get()?.isShowing() == true }
        val overlay = ViewUI.overlayViewRef!!.get()!!
        // Bindings are applied on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Identity check: the overlay must be attached directly to the content view, not nested
        // deeper.
        assertTrue(overlay.parent === activity.findViewById<ViewGroup>(android.R.id.content))
        return overlay
    }

    /**
     * lastLoadedUrl also holds javascript: URLs, which the bridge tests rely on to read callbacks.
     */
    private fun loadedUrl(overlay: ViewOverlay): String = shadowOf(overlay.webView).lastLoadedUrl

    @Test
    fun fetchPopupWithAndWithoutLocation() {
        // With no location given, the request URL carries trigger=OPENING.
        ViewWrapper.fetchPopup("opening")
        val opening = reply("opening")
        assertTrue(isSuccess(opening))
        val openingRequests = opening.getJSONArray("viewRequests")
        assertEquals(1, openingRequests.length())
        assertTrue(openingRequests.getJSONObject(0).getString("url").contains("trigger=OPENING"))

        // The location 3 shows up both in the request URL and in the action_param of the logged
        // View.fetchPopup event.
        ViewWrapper.fetchPopup(3, "manual")
        val manual = reply("manual").getJSONArray("viewRequests").getJSONObject(0)
        assertTrue(manual.getString("url").contains("location=3"))
        assertTrue(logged("View.fetchPopup") { it.optInt("location") == 3 })
        // The popup's server controls become its configuration: disallowed_day 1 gives the Text close button.
        val config = ViewConfiguration.from(manual.getJSONObject("viewConfiguration").toString())!!
        assertEquals(BottomCloseButtonType.None, config.bottomCloseButtonType)
        assertEquals(TopCloseButtonType.Template1, config.topCloseButtonType)
    }

    @Test
    fun fetchNewsGivesTheEventNews() {
        ViewWrapper.fetchNews("news")
        val value = reply("news")
        assertTrue(isSuccess(value))
        // The news reply holds two view requests, which newsShowsEachPageInTurn later shows one at
        // a time.
        assertEquals(2, value.getJSONArray("viewRequests").length())
    }

    @Test
    fun popupIsShownAndDoNotShowAgainFiltersItNextTime() {
        ViewWrapper.popup("first")
        val overlay = shownOverlay()
        assertTrue(loadedUrl(overlay).contains("trigger=OPENING"))
        val binding = DataBindingUtil.getBinding<StoveViewFragmentPopupBinding>(overlay.getChildAt(0))!!
        assertEquals(android.view.View.VISIBLE, binding.close.visibility)
        // The bottom "do not show for a day" button closes it and records the choice.
        binding.close.performClick()
        assertTrue(isSuccess(reply("first")))
        // The fetch count is taken after the first popup, so the next check counts exactly one
        // more fetch.
        val fetched = server.received("/popup-gw/").size
        // A null parent means the overlay was removed from the view tree when closed.
        assertNull(overlay.parent)

        ViewWrapper.popup("second")
        assertTrue(isSuccess(reply("second")))
        // The second popup still fetches from the server, and the filtering happens on the fetched
        // result.
        assertEquals(fetched + 1, server.received("/popup-gw/").size)
        // The fetched popup is filtered out: the overlay finished at once, with nothing to show.
        assertNull(ViewUI.overlayViewRef?.get()?.parent)
    }

    @Test
    fun newsShowsEachPageInTurn() {
        ViewWrapper.news("newsShown")
        val overlay = shownOverlay()
        val first = loadedUrl(overlay)
        // On the first page the top close button moves to the next page instead of closing, so the
        // overlay keeps showing.
        DataBindingUtil.getBinding<StoveViewFragmentPopupBinding>(overlay.getChildAt(0))!!.topCloseButton.performClick()
        assertTrue(overlay.isShowing())
        val second = loadedUrl(overlay)
        assertTrue(first != second && second.contains("trigger=EVENT_NEWS"))
        DataBindingUtil.getBinding<StoveViewFragmentPopupBinding>(overlay.getChildAt(0))!!.topCloseButton.performClick()
        // The reply arrives only after the last page is closed.
        assertTrue(isSuccess(reply("newsShown")))
    }

    @Test
    fun customerSupportClosesThroughTheJavaScriptBridge() {
        ViewWrapper.customerSupport("cs")
        val overlay = shownOverlay()
        // The URL ends with the localized language string and the game id.
        assertTrue(loadedUrl(overlay).endsWith("/pages/customer-support/" + com.fenvozo.base.localization.Localization.getLanguageString(activity) + "/service/LORDNINE"))
        // The bridge is registered under "_StoveJSBridge" and called directly as a function with
        // (method, data, callback id).
        val bridge = shadowOf(overlay.webView).getJavascriptInterface("_StoveJSBridge") as StoveJavaScriptInterface
        // The getVersion result comes back as a javascript: URL calling StoveJSBridge.callback
        // with "cb1", and it carries "2.9.0".
        bridge("getVersion", null, "cb1")
        awaitThat { loadedUrl(overlay).startsWith("javascript:StoveJSBridge.callback(\"cb1\"") }
        assertTrue(loadedUrl(overlay).contains("2.9.0"))
        // This call passes no callback id. Its "liked" appears in the result, while the "bye"
        // passed to closeWebview becomes userInfo.received_data.
        bridge("sendingDataToClient", "liked", null)
        bridge("closeWebview", "bye", null)
        val value = reply("cs")
        assertTrue(isSuccess(value))
        assertEquals("bye", value.getJSONObject("userInfo").getString("received_data"))
        // Data the page sent along is reported once, as the result's userAction.
        assertTrue(value.getJSONObject("result").toString().contains("liked"))
    }

    @Test
    fun theFileChooserIsAnsweredThroughHandleIntent() {
        ViewWrapper.customerSupport("chooser")
        val overlay = shownOverlay()
        var chosen: Array<android.net.Uri>? = null
        // FileChooserParams is abstract, so this anonymous subclass supplies an image picker
        // intent and plain answers.
        val params = object : android.webkit.WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // The ValueCallback lambda stores the picked URIs in chosen once the result is handed
        // back.
        shadowOf(overlay.webView).webChromeClient!!.onShowFileChooser(overlay.webView!!, { chosen = it }, params)
        val request = shadowOf(activity).nextStartedActivityForResult
        // The same request code is passed to handleIntent below, and chosen receiving the picked
        // URI shows the result reached this chooser.
        assertEquals(7585, request.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // What the activity's onActivityResult passes on for request code 7585 (the picks in clip data:
        // the single-pick path asks the WebView provider, which Robolectric lacks).
        val picked = android.net.Uri.parse("content://media/picked/1")
        ViewUI.handleIntent(7585, Activity.RESULT_OK, Intent().apply { clipData = android.content.ClipData.newRawUri("", picked) })
        // Exactly the one URI from the clip data is delivered.
        assertEquals(listOf(picked), chosen!!.toList())
        // Dismissing the overlay sends the reply for "chooser".
        overlay.dismiss()
        assertTrue(isSuccess(reply("chooser")))
    }

    @Test
    fun couponOpensTheCouponPageWithTheCouponHeaders() {
        ViewWrapper.coupon("coupon")
        val overlay = shownOverlay()
        assertTrue(loadedUrl(overlay).endsWith("/pages/coupon/G-Coupon/RegCouponInGame.aspx"))
        // The coupon page is loaded with the GameID header set to LORDNINE.
        assertEquals("LORDNINE", shadowOf(overlay.webView).lastAdditionalHttpHeaders["GameID"])
        overlay.dismiss()
        assertTrue(isSuccess(reply("coupon")))
    }

    @Test
    fun communityAndCommunityWithUrl() {
        ViewWrapper.community("community")
        val overlay = shownOverlay()
        assertTrue(loadedUrl(overlay).endsWith("/pages/community/LORDNINE"))
        // The community configuration has no navigation bar.
        val binding = DataBindingUtil.getBinding<StoveViewFragmentPopupBinding>(overlay.getChildAt(0))!!
        assertEquals(android.view.View.GONE, binding.bottom.visibility)
        // The top close button closes the community page and sends its reply.
        binding.topCloseButton.performClick()
        assertTrue(isSuccess(reply("community")))

        // communityWithURL takes a full URL, built here from server.url(), and loads it as given.
        ViewWrapper.communityWithURL(server.url() + "/pages/community/42", "communityUrl")
        assertTrue(loadedUrl(shownOverlay()).endsWith("/pages/community/42"))
        ViewUI.overlayViewRef!!.get()!!.dismiss()
        assertTrue(isSuccess(reply("communityUrl")))
    }

    /**
     * The request has sequence 9, which names the fragment tag "ViewFragment:9" below, and an
     * X-Test header that the load must pass on. DisplayType picks the full or partial
     * configuration.
     */
    private fun viewRequestJson(displayType: DisplayType) = ViewRequest(
        server.url() + "/pages/popup?id=9",
        sequence = 9,
        headers = mapOf("X-Test" to "1"),
        viewConfiguration = if (displayType == DisplayType.Full) ViewConfiguration.full() else ViewConfiguration.partial(),
    ).toJSONObject().toString()

    @Test
    fun loadChoosesTheFullOrThePopupLayout() {
        ViewWrapper.load(viewRequestJson(DisplayType.Full), "full")
        val full = shownOverlay()
        // getBinding returns null when the child uses another layout, so the null check tells
        // which layout was chosen.
        val fullBinding = DataBindingUtil.getBinding<StoveViewFragmentFullBinding>(full.getChildAt(0))
        assertNotNull(fullBinding)
        assertEquals("1", shadowOf(full.webView).lastAdditionalHttpHeaders["X-Test"])
        // In portrait the overlay's content starts below the status bar.
        val statusBar = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0)).build()
        // Dispatching a 24-pixel status-bar top inset is expected to give paddingTop 24.
        ViewCompat.dispatchApplyWindowInsets(full, statusBar)
        assertEquals(24, full.paddingTop)
        // Full: navigation and the image close button, no top close button.
        assertEquals(android.view.View.GONE, fullBinding!!.topCloseButton.visibility)
        fullBinding.close.performClick()
        assertTrue(isSuccess(reply("full")))

        ViewWrapper.load(viewRequestJson(DisplayType.Partial), "partial")
        val popup = shownOverlay()
        // A partial configuration gives the popup layout's binding.
        assertNotNull(DataBindingUtil.getBinding<StoveViewFragmentPopupBinding>(popup.getChildAt(0)))
        popup.dismiss()
        assertTrue(isSuccess(reply("partial")))
    }

    @Test
    fun loadInViewActivityModeWhenOverlayIsOff() {
        registerGuest()
        Constants.constants.put("enable_overlay_view", false)
        ViewWrapper.load(viewRequestJson(DisplayType.Partial), "activity")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ViewActivity::class.java.name, started.component!!.className)
        // The activity is built from the started intent so it gets the request, and setup drives
        // it to resumed.
        val controller = Robolectric.buildActivity(ViewActivity::class.java, started).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("ViewFragment:9") as ViewFragment
        assertTrue(shadowOf(fragment.getWebView()).lastLoadedUrl.endsWith("/pages/popup?id=9"))
        // The page asks for a token refresh through the bridge and gets the result in its callback.
        val bridge = shadowOf(fragment.getWebView()).getJavascriptInterface("_StoveJSBridge") as StoveJavaScriptInterface
        bridge("refreshToken", null, "cb7")
        awaitThat { shadowOf(fragment.getWebView()).lastLoadedUrl.startsWith("javascript:StoveJSBridge.callback(\"cb7\"") }
        // The callback payload is a JSON string embedded in JavaScript, hence the escaped quotes
        // around errorCode.
        assertTrue(shadowOf(fragment.getWebView()).lastLoadedUrl.contains("\\\"errorCode\\\":0"))
        // The top close button ends the only request: the activity finishes and reports when destroyed.
        fragment.requireView().findViewById<android.view.View>(R.id.top_close_button)!!.performClick()
        // Closing the only request finishes the activity, but the reply waits for destroy.
        assertTrue(controller.get().isFinishing)
        // The lifecycle is driven to destroy before the reply is read, since the reply is sent
        // then.
        controller.pause().stop().destroy()
        assertTrue(isSuccess(reply("activity")))
    }

    @Test
    fun loadWithABadRequestSendsNothing() {
        ViewWrapper.load("{not json", "bad")
        // The main looper is idled so any reply it would post has been sent before checking that
        // none exists.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(unityMessages().none { it.third.optString("identifier") == "bad" })
    }

    @Test
    fun useCouponSucceedsOnceAndUnknownCouponsFail() {
        registerGuest()
        ViewWrapper.useCoupon("WELCOME-LORDNINE", "c1")
        // The first use of the coupon succeeds.
        assertTrue(isSuccess(reply("c1")))
        ViewWrapper.useCoupon("WELCOME-LORDNINE", "c2")
        // A second use of the same coupon gives errorCode 40901.
        assertEquals(40901, reply("c2").getJSONObject("result").getInt("errorCode"))
        ViewWrapper.useCoupon("NOPE", "c3")
        // An unknown coupon gives errorCode 40401.
        assertEquals(40401, reply("c3").getJSONObject("result").getInt("errorCode"))
        // The failed use is logged as View.useCoupon with the result's errorCode in action_param.
        assertTrue(logged("View.useCoupon") { it.getJSONObject("result").getInt("errorCode") == 40401 })
    }

    @Test
    fun openExternalUrlOpensTheTokenExchangePage() {
        registerGuest()
        // A browser that opens http links.
        val browser = android.content.ComponentName("browser.example", "browser.example.Browser")
        // An activity resolving ACTION_VIEW for http is registered so the external link has
        // somewhere to open.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        ViewWrapper.openExternalUrl("https://game.example/after", "ext")
        assertTrue(isSuccess(reply("ext")))
        val opened = shadowOf(activity).nextStartedActivity.data.toString()
        assertTrue(opened.startsWith(server.url() + "/accounts/auth/token-exchange?state="))
        assertTrue(opened.endsWith("&redirect_url=https%3A%2F%2Fgame.example%2Fafter"))
    }

    @Test
    fun openExternalUrlWithoutSignInFails() {
        // No registerGuest call here, so the call fails and no activity is started.
        ViewWrapper.openExternalUrl("https://game.example/after", "extSignedOut")
        assertTrue(!isSuccess(reply("extSignedOut")))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
