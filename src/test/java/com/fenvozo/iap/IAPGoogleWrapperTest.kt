/*
 * Drives the Unity-facing IAPGoogleWrapper and the Google class behind it under Robolectric, with
 * StandIn answering and recording the platform's HTTP calls. Each wrapper call names a callback
 * id, and awaitUnityMessage returns the JSON that UnityPlayer got under that id, whose
 * result.errorCode the tests compare. Every test starts signed out with a fresh activity as
 * UnityPlayer.currentActivity, and ends logged out again. Purchases are opened on the server with
 * initPurchase, and the store's side is played by calling Google's billing callbacks directly with
 * built results and purchases.
 */
package com.fenvozo.iap

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.util.Base64
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.google.RepaymentActivity
import com.fenvozo.iap.internal.IAP
import com.fenvozo.iap.internal.JavaScriptInterface
import com.fenvozo.testing.StandIn
import com.fenvozo.testing.awaitQuiet
import com.fenvozo.testing.awaitThat
import com.fenvozo.testing.awaitUnityMessage
import com.quaradex.lordnine.stove.google.start.bootLikeADevice
import com.quaradex.lordnine.stove.google.start.installPlayBilling
import com.fenvozo.unity.IAPGoogleWrapper
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the SDK's singletons (Auth, Push / the store, observers) stay out of other classes.
@Config(instrumentedPackages = ["com.fenvozo.iap."])
class IAPGoogleWrapperTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    /**
     * The product used throughout: initPurchase sends its stoveProductId, and paidPurchase reports
     * its productIdentifier as the one bought.
     */
    private val gem = Product(ProductType.inapp, "LORDNINE_gem_100", "LORDNINE.gem100", "Gem 100", "Gem 100", "$0.99", "USD",
        990000.0, ProductState.Available, false, false, false, "", emptyList())

    @Before
    fun setUp() {
        context.bootLikeADevice()
        StandIn.configure(context)
        // Logging out here gives every test a signed-out start, which
        // initializeWithoutLoginIsUnauthorized relies on.
        Auth.logout(context)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        // clearMessages keeps messages left by an earlier test from matching a callback id used
        // here.
        UnityPlayer.clearMessages()
        awaitQuiet()
    }

    /** Leaves no session and no language behind for the tests that follow. */
    @After
    fun tearDown() {
        Auth.logout(context)
        awaitQuiet()
    }

    private fun errorCode(value: JSONObject) = value.getJSONObject("result").getInt("errorCode")

    /** A purchase the platform opened for the signed-in member (what startPurchase asks for before the store). */
    private fun initPurchase(token: AccessToken): String {
        val body = JSONObject().put("product_id", gem.stoveProductId).put("market_code", Google.MARKET_CODE)
        // Posts the product and market code to the init path for the current service_id with the
        // member's token. The tid returned is what paidPurchase later encodes into the purchase.
        return StandIn.request("POST", "/billing-iap/v4.0/init/${Constants["service_id", ""]}", body, token.token)
            .getJSONObject("data").getString("tid")
    }

    @Test
    fun initializeWithoutLoginIsUnauthorized() {
        IAPGoogleWrapper.initialize("i0")

        // setUp left no session, so initialize answers with the code of
        // Auth.UnauthorizedErrorResult.
        assertEquals(Auth.UnauthorizedErrorResult.errorCode, errorCode(awaitUnityMessage("CallMessage", "i0")))
    }

    @Test
    fun initializeWithoutAStoreReportsItUnavailable() {
        StandIn.signInGuest(context, "iap-init")

        IAPGoogleWrapper.initialize("i1")

        val result = awaitUnityMessage("CallMessage", "i1").getJSONObject("result")
        // Without installPlayBilling the billing setup fails with BILLING_UNAVAILABLE. The game
        // gets 40003, with the store's own code in userInfo.responseCode.
        assertEquals(40003, result.getInt("errorCode"))
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE.toString(), result.getJSONObject("userInfo").getString("responseCode"))
    }

    @Test
    fun fetchProductsReadsThePlatformListThenTheStore() {
        StandIn.signInGuest(context, "iap-products")

        IAPGoogleWrapper.fetchProducts("p1")

        val value = awaitUnityMessage("CallMessage", "p1")
        // The platform's item list for the market is requested before the store is asked for
        // anything.
        assertTrue(StandIn.server.received("/billing-iapitem/v3.0/item/iap/GOOGLE_PLAY/").isNotEmpty())
        // No store here: its purchases can't be read.
        assertEquals(40002, errorCode(value))
        assertEquals(0, value.getJSONArray("productList").length())
    }

    @Test
    fun startPurchaseIsCheckedBeforeTheStore() {
        StandIn.signInGuest(context, "iap-checks")
        val google = Google(activity)
        val results = mutableListOf<Result>()

        // Each call adds one result, so the expected list reads in call order: not connected gives
        // 40007, no listener gives 40008, and with both in place the answer is 40004. Once
        // use_custom_billing_guid is on, a missing GUID gives 40009, and setting one returns the
        // answer to 40004.
        google.startPurchase(activity, gem) { results.add(it) }
        // The store connects (played by the test).
        google.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build())
        google.startPurchase(activity, gem) { results.add(it) }
        google.setListener { _, _, _ -> }
        google.startPurchase(activity, gem) { results.add(it) }
        // The flag goes straight into the shared Constants object, so the finally block removes it
        // for the tests that follow.
        Constants.constants.put("use_custom_billing_guid", true)
        try {
            google.startPurchase(activity, gem) { results.add(it) }
            google.setCustomBillingGUID("12345")
            google.startPurchase(activity, gem) { results.add(it) }
        } finally {
            Constants.constants.remove("use_custom_billing_guid")
        }

        assertEquals(listOf(40007, 40008, 40004, 40009, 40004), results.map { it.errorCode })
    }

    @Test
    fun throughPlaysBillingServiceTheProductsMergeAndAPurchaseEndsUnpaid() {
        // With installPlayBilling called, initialize and fetchProducts both answer 0 here, unlike
        // the tests without it.
        context.installPlayBilling()
        StandIn.signInGuest(context, "iap-store")
        // Taken as a baseline, since the server's record may already hold verify requests; the
        // cancelled purchase must add none.
        val verified = StandIn.server.received("/verify/").size
        val google = Google(activity)
        val results = mutableListOf<Result>()
        val told = mutableListOf<Result>()
        var products = emptyList<Product>()

        // Each awaitThat waits for the asynchronous answer, so results grows by one entry per
        // step. By the time startPurchase runs, the listener is set and the products have been
        // fetched.
        google.initialize { results.add(it) }
        awaitThat { results.size == 1 }
        google.setListener { result, _, _ -> told.add(result) }
        google.fetchProducts { result, list -> results.add(result); products = list }
        awaitThat { results.size == 2 }
        google.startPurchase(activity, products.first()) { results.add(it) }
        awaitThat { told.isNotEmpty() }

        assertEquals(listOf(0, 0, 0), results.map { it.errorCode })
        assertEquals(listOf("$1.99", "$8.99"), products.map { it.price })
        // The purchase the platform opened carries the stoveProductId of the first fetched
        // product.
        assertEquals(products.first().stoveProductId, JSONObject(StandIn.server.received("/billing-iap/v4.0/init/").last().body).getString("product_id"))
        // The store answers the purchase cancelled: nothing is verified.
        assertEquals(listOf(Result.canceledResult.errorCode), told.map { it.errorCode })
        assertEquals(verified, StandIn.server.received("/verify/").size)
    }

    @Test(expected = UnsupportedOperationException::class)
    fun aCustomBillingGuidNeedsTheSetting() {
        // use_custom_billing_guid is not set, so the wrapper throws instead of answering through
        // Unity.
        IAPGoogleWrapper.setCustomBillingGUID("12345")
    }

    @Test
    fun startPurchaseBeforeInitializeIsRefused() {
        StandIn.signInGuest(context, "iap-start")

        // This test never calls initialize, so both starts are expected to fail and flush to
        // return false.
        IAPGoogleWrapper.startPurchase(gem.toJSONObject().toString(), "s1")
        IAPGoogleWrapper.startPurchaseWithOption(gem.toJSONObject().toString(), "order-1", """{"userLimitCode":"A"}""", "s2")

        assertFalse(errorCode(awaitUnityMessage("CallMessage", "s1")) == 0)
        assertFalse(errorCode(awaitUnityMessage("CallMessage", "s2")) == 0)
        assertFalse(IAPGoogleWrapper.flush())
    }

    @Test
    fun consumeAnswersSuccess() {
        // Though neither signed in nor initialized, consume still answers 0.
        IAPGoogleWrapper.consume(gem.toJSONObject().toString(), "c1")

        assertEquals(0, errorCode(awaitUnityMessage("CallMessage", "c1")))
    }

    @Test
    fun aPaidPurchaseIsVerifiedAndReachesTheListener() {
        val token = StandIn.signInGuest(context, "iap-paid")
        // initialize sets up Google.iap, the instance the purchase update below is handed to.
        IAPGoogleWrapper.initialize("pi")
        awaitUnityMessage("CallMessage", "pi")
        IAPGoogleWrapper.setListener("l1")
        // The tid comes back twice: in the verify request's purchase_data and as the listener's
        // transactionId. The store's orderId comes back as marketOrderId.
        val tid = initPurchase(token)

        // The store reports the purchase paid: test code only.
        Google.iap!!.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(paidPurchase(tid, "GPA.0001")))

        val value = awaitUnityMessage("NotifyMessage", "l1")
        assertEquals(0, errorCode(value))
        assertEquals(tid, value.getJSONObject("purchaseDetail").getString("transactionId"))
        assertEquals("GPA.0001", value.getJSONObject("purchaseDetail").getString("marketOrderId"))
        assertEquals(tid, JSONObject(StandIn.server.received("/billing-iap/v4.0/verify/").last().body)
            .getJSONObject("purchase_data").getString("tid"))
    }

    @Test
    fun aPurchaseThePlatformDidNotOpenIsRejected() {
        StandIn.signInGuest(context, "iap-unknown")
        IAPGoogleWrapper.initialize("ui")
        awaitUnityMessage("CallMessage", "ui")
        IAPGoogleWrapper.setListener("l2")

        // Tid "999" was never opened with initPurchase, so the paid purchase reaches the listener
        // as 40400.
        Google.iap!!.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            mutableListOf(paidPurchase("999", "GPA.0002")))

        assertEquals(40400, errorCode(awaitUnityMessage("NotifyMessage", "l2")))
    }

    @Test
    fun fetchVoidedPurchasesListsTheRefundedOnes() {
        val token = StandIn.signInGuest(context, "iap-voided")
        val tid = initPurchase(token)
        // voidPurchase marks the opened purchase as refunded on the server, and
        // fetchVoidedPurchases must then list it by tid.
        assertTrue(StandIn.server.voidPurchase(tid))

        IAPGoogleWrapper.fetchVoidedPurchases("v1")

        val value = awaitUnityMessage("CallMessage", "v1")
        assertEquals(0, errorCode(value))
        assertEquals(tid, value.getJSONArray("voidedPurchases").getJSONObject(0).getString("tid"))
    }

    @Test
    fun handleVoidedPurchasesWithNoneSucceedsAtOnce() {
        StandIn.signInGuest(context, "iap-none-voided")

        IAPGoogleWrapper.handleVoidedPurchases("h0")

        assertEquals(0, errorCode(awaitUnityMessage("CallMessage", "h0")))
        // With nothing voided, the answer is immediate and no activity is started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun handleVoidedPurchasesOpensTheRepaymentPageAndItsBridge() {
        val token = StandIn.signInGuest(context, "iap-repay")
        IAPGoogleWrapper.initialize("ri")
        awaitUnityMessage("CallMessage", "ri")
        StandIn.server.voidPurchase(initPurchase(token))

        // With a voided purchase, the call opens RepaymentActivity instead, and h1 is answered
        // only when that page closes.
        IAPGoogleWrapper.handleVoidedPurchases("h1")

        awaitThat { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RepaymentActivity::class.java.name, intent.component?.className)
        // Robolectric records started intents without launching them, so the activity is built
        // here from the captured intent.
        val repayment = Robolectric.buildActivity(RepaymentActivity::class.java, intent).setup().get()
        val webView = shadowOf(repayment.binding!!.webView)
        assertEquals(StandIn.server.url() + "/pages/repayment", webView.lastLoadedUrl)
        // This is the object the WebView registered under InterfaceName. Invoking it plays a page
        // call with a method, JSON arguments and a callback id.
        val bridge = webView.getJavascriptInterface(JavaScriptInterface.InterfaceName) as JavaScriptInterface

        bridge("getVersion", "{}", "cb1")
        // Answers reach the page as a javascript: URL that calls the bridge's callback with the
        // callback id first, which lastLoadedUrl shows.
        awaitThat { webView.lastLoadedUrl.startsWith("javascript:StoveJSBridge.callback(\"cb1\"") }
        assertTrue(webView.lastLoadedUrl.contains("SDK-Version"))

        bridge("getVoidedPurchases", "{}", "cb2")
        awaitThat { webView.lastLoadedUrl.startsWith("javascript:StoveJSBridge.callback(\"cb2\"") }
        assertTrue(webView.lastLoadedUrl.contains("voided_purchases"))

        bridge("closeWebview", "{}", "cb3")
        // closeWebview answers h1 with 10 and finishes the page.
        assertEquals(10, errorCode(awaitUnityMessage("CallMessage", "h1")))
        assertTrue(repayment.isFinishing)
    }

    @Test
    fun theRepaymentPageReportsAnUnknownProductAndHandsCustomerSupportToTheGame() {
        val token = StandIn.signInGuest(context, "iap-support")
        IAPGoogleWrapper.initialize("si")
        awaitUnityMessage("CallMessage", "si")
        StandIn.server.voidPurchase(initPurchase(token))
        IAPGoogleWrapper.handleVoidedPurchases("h2")
        awaitThat { shadowOf(activity).peekNextStartedActivity() != null }
        val repayment = Robolectric.buildActivity(RepaymentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val webView = shadowOf(repayment.binding!!.webView)
        val bridge = webView.getJavascriptInterface(JavaScriptInterface.InterfaceName) as JavaScriptInterface

        // An unknown product_id makes the page's purchase show an alert; after its positive button
        // is clicked, cb4 is answered with 40004.
        bridge("startPurchase", """{"product_id":"LORDNINE.unknown"}""", "cb4")
        awaitThat { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitThat { webView.lastLoadedUrl.startsWith("javascript:StoveJSBridge.callback(\"cb4\"") }
        assertTrue(webView.lastLoadedUrl.contains("40004"))

        bridge("customerSupport", "{}", "cb5")
        // customerSupport also ends the flow, answering h2 with 10 and naming the action in
        // userInfo.userAction.
        val result = awaitUnityMessage("CallMessage", "h2").getJSONObject("result")
        assertEquals(10, result.getInt("errorCode"))
        assertEquals("customerSupport", result.getJSONObject("userInfo").getString("userAction"))
    }

    @Test
    fun theStoreTextsAreLoadedOnceTheSdkIsInitialized() {
        // As the manifest's provider is at start.
        Robolectric.setupContentProvider(IAPInitializer::class.java)

        // Plays the SDK's initialize finishing. The store texts then land in IAP.iapResourceMap,
        // seen through a key ending in _resource_version.
        InitializeObserver.callback(activity)

        awaitThat { IAP.iapResourceMap.keys.any { it.endsWith("_resource_version") } }
    }

    private fun paidPurchase(tid: String, orderId: String) = Purchase(JSONObject()
        .put("orderId", orderId)
        .put("packageName", context.packageName)
        .put("productId", gem.productIdentifier)
        .put("purchaseTime", System.currentTimeMillis())
        .put("purchaseState", 0)
        .put("purchaseToken", "token-$orderId")
        .put("obfuscatedAccountId", Base64.encodeToString(tid.toByteArray(), Base64.NO_WRAP))
        .toString(), "signature")
}
