/*
 * Drives the Unity-facing PushWrapper, the Firebase messaging service and Push under Robolectric,
 * covering token fetch, recipient registration on the platform, push settings, posted
 * notifications and their clicks. Each test starts signed out, with no cached language and a fresh
 * activity as UnityPlayer.currentActivity, and reads answers with awaitUnityMessage by callback
 * id. Tests run in name order, so the two that leave observers in place for the process come after
 * the rest. runInBackground makes the app count as backgrounded for the notification tests.
 */
package com.fenvozo.push

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenvozo.auth.Auth
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.push.firebase.PushEvent
import com.fenvozo.push.firebase.PushInitializer
import com.fenvozo.push.firebase.PushMessagingService
import com.fenvozo.push.firebase.R
import com.fenvozo.testing.StandIn
import com.fenvozo.testing.awaitQuiet
import com.fenvozo.testing.awaitThat
import com.fenvozo.testing.awaitUnityMessage
import com.quaradex.lordnine.stove.google.start.bootLikeADevice
import com.fenvozo.unity.PushWrapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the SDK's singletons (Auth, Push / the store, observers) stay out of other classes.
@Config(instrumentedPackages = ["com.fenvozo.push."])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PushWrapperTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        context.bootLikeADevice()
        StandIn.configure(context)
        Auth.logout(context)
        // Dropping the cached language makes each test read the stored choice afresh.
        Localization.language = null
        awaitQuiet()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        UnityPlayer.clearMessages()
    }

    /** Leaves no session and no language behind for the tests that follow. */
    @After
    fun tearDown() {
        Auth.logout(context)
        Localization.language = null
        awaitQuiet()
    }

    /** The game is in the background, and a click opens the app's launcher activity. */
    private fun runInBackground() {
        // The only running process reported is this pid at IMPORTANCE_CACHED, which is how the app
        // counts as being in the background.
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            processName = context.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        val launcher = ComponentName(context, Activity::class.java)
        shadowOf(context.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(context.packageManager).addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * PUTs write a registration; the GETs the push module also makes to this path only read it.
     */
    private fun recipientPuts() = StandIn.server.received("/mobile-push/v1.0/recipients").filter { it.method == "PUT" }

    @Test
    fun fetchTokenGivesTheDevicesToken() {
        PushWrapper.fetchToken("t1")

        val value = awaitUnityMessage("CallMessage", "t1")
        assertEquals(0, value.getJSONObject("result").getInt("errorCode"))
        assertTrue(value.getString("token").isNotEmpty())
    }

    /** The device's token, as the game gets it (the registration after login uses the same). */
    private fun deviceToken(): String {
        PushWrapper.fetchToken("token")
        return awaitUnityMessage("CallMessage", "token").getString("token")
    }

    @Test
    fun registerPushPutsTheRecipientOnceADay() {
        // The session token is kept for reading the recipient straight from the server.
        val token = StandIn.signInGuest(context, "push-register")
        val pushToken = deviceToken()
        awaitQuiet()

        PushWrapper.registerPush(pushToken, "r1")
        assertEquals(0, awaitUnityMessage("CallMessage", "r1").getJSONObject("result").getInt("errorCode"))
        // Reads the stored recipient back from the server with the member's token, without going
        // through the SDK.
        val stored = StandIn.request("GET", "/mobile-push/v1.0/recipients", null, token.token).getJSONObject("value")
        assertEquals(pushToken, stored.getString("push_token"))
        assertEquals("w1", stored.getString("server_id"))
        // This counts requests of every method, so the second call must make none at all.
        val before = StandIn.server.received("/mobile-push/v1.0/recipients").size

        // The same data the same day is known to be registered: no request.
        PushWrapper.registerPush(pushToken, "r2")
        assertEquals(0, awaitUnityMessage("CallMessage", "r2").getJSONObject("result").getInt("errorCode"))
        assertEquals(before, StandIn.server.received("/mobile-push/v1.0/recipients").size)
    }

    @Test
    fun registeredDataFromAnotherDayIsCheckedWithTheServer() {
        StandIn.signInGuest(context, "push-day")
        val pushToken = deviceToken()
        awaitQuiet()
        PushWrapper.registerPush(pushToken, "d1")
        // Registered once, so the preferences hold this day's data before the backdate.
        awaitUnityMessage("CallMessage", "d1")
        val before = StandIn.server.received("/mobile-push/v1.0/recipients")
        // Backdates lastUpdateDay in the push preferences to a past day, so the stored
        // registration counts as another day's.
        context.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE).edit().putString("lastUpdateDay", "19990101").commit()

        PushWrapper.registerPush(pushToken, "d2")

        assertEquals(0, awaitUnityMessage("CallMessage", "d2").getJSONObject("result").getInt("errorCode"))
        val after = StandIn.server.received("/mobile-push/v1.0/recipients").drop(before.size)
        // Worked: the other-day check makes one GET, and since the server holds the same
        // recipient, no PUT follows.
        assertEquals(listOf("GET"), after.map { it.method })
    }

    @Test
    fun aRecipientTheServerRefusesIsItsError() {
        StandIn.signInGuest(context, "push-refused")

        // The server refuses an empty push token, and its code 40000 reaches the game as the
        // result.
        PushWrapper.registerPush("", "e1")

        assertEquals(40000, awaitUnityMessage("CallMessage", "e1").getJSONObject("result").getInt("errorCode"))
    }

    @Test
    fun registerPushWithoutLoginFails() {
        PushWrapper.registerPush("push-token-3", "n1")

        val result = awaitUnityMessage("CallMessage", "n1").getJSONObject("result")
        // With no session, any nonzero code passes.
        assertTrue(result.getInt("errorCode") != 0)
    }

    @Test
    fun pushSettingsMapDayAndNight() {
        StandIn.signInGuest(context, "push-settings")

        PushWrapper.fetchPushSettings("s1")
        val fetched = awaitUnityMessage("CallMessage", "s1")
        assertEquals(0, fetched.getJSONObject("result").getInt("errorCode"))
        // A new member starts with day push turned off.
        assertFalse(fetched.getJSONObject("pushSettings").getBoolean("enabledDay"))

        PushWrapper.updatePushSettings("""{"enabledDay":true,"enabledNight":false}""", "s2")
        val updated = awaitUnityMessage("CallMessage", "s2")
        assertEquals(0, updated.getJSONObject("result").getInt("errorCode"))
        assertTrue(updated.getJSONObject("pushSettings").getBoolean("enabledDay"))
        assertFalse(updated.getJSONObject("pushSettings").getBoolean("enabledNight"))
        // Worked: the update goes out as a select_list of agreements, in this order: enabledDay as
        // PUSH with "Y", then enabledNight as NIGHTPUSH with "N".
        val sent = JSONObject(StandIn.server.received("/stove-terms/v3.0/agree/select").last().body).getJSONArray("select_list")
        assertEquals("PUSH", sent.getJSONObject(0).getString("select_type"))
        assertEquals("Y", sent.getJSONObject(0).getString("agree_yn"))
        assertEquals("NIGHTPUSH", sent.getJSONObject(1).getString("select_type"))
        assertEquals("N", sent.getJSONObject(1).getString("agree_yn"))
    }

    @Test
    fun anIncomingMessageReachesTheDelegateAndIsPosted() {
        runInBackground()
        PushWrapper.setMessageDelegate("m1")
        // The service is created through Robolectric, and onMessageReceived is called on it
        // directly.
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()

        // The message's data keys go in a Bundle. M arrives URL-encoded and the delegate gets it
        // decoded, so "Hello%20there" becomes "Hello there".
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("P", "P")
            putString("pid", "s1:g:w:US:en")
            putString("T", "Title")
            putString("M", "Hello%20there")
        }))

        // The delegate set by setMessageDelegate gets the message under m1 as a NotifyMessage.
        val message = awaitUnityMessage("NotifyMessage", "m1").getJSONObject("message")
        assertEquals("Hello there", message.getString("M"))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is posted, titled with T.
        assertEquals(1, notifications.size)
        assertEquals("Title", shadowOf(notifications[0]).contentTitle)
        // Dismissing it starts PushEvent.
        assertEquals(PushEvent::class.java.name, shadowOf(notifications[0].deleteIntent).savedIntent.component?.className)
    }

    @Test
    fun aMessageWithPicturesShowsThemCollapsedAndExpanded() {
        runInBackground()
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("pid", "s2:g:w:US:en")
            .putExtra("T", "Pictures")
            .putExtra("M", "See")
            .putExtra("I", StandIn.server.url() + "/push-images/small.png")
            .putExtra("expandImage", StandIn.server.url() + "/push-images/big.png")

        // Delivered as a message arrives: the service is started with it.
        Robolectric.buildService(PushMessagingService::class.java, intent).create().startCommand(0, 1)

        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Awaited rather than read at once, since the notification may be posted after
        // startCommand returns.
        awaitThat { manager.allNotifications.isNotEmpty() }
        val notification = manager.allNotifications[0]
        assertEquals(R.layout.stove_push_custom_noticiation_collapsed, notification.contentView.layoutId)
        // Inflating the collapsed RemoteViews into a throwaway parent shows whether pushImage
        // actually got a drawable.
        val collapsed = notification.contentView.apply(context, FrameLayout(context))
        assertNotNull(collapsed.findViewById<ImageView>(R.id.pushImage)?.drawable)
        // The expanded form uses the platform's BigPictureStyle template.
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun handleIntentMarksTheNotificationReadAndOpensItsLink() {
        val link = StandIn.server.url() + "/pages/popup"
        // Worked: the first colon-separated field of pid, "sched-9", is what the read request
        // sends as schedule_id; L is the link that gets opened.
        val intent = Intent().putExtra("pid", "sched-9:g:w:US:en").putExtra("L", link)

        Push.handleIntent(context, intent)

        awaitThat { StandIn.server.received("/mobile-push/v1.0/notifications/read").any { JSONObject(it.body).optString("schedule_id") == "sched-9" } }
        // The link is opened with an ACTION_VIEW intent from the application context, where
        // Robolectric records it.
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }

    /**
     * Sorts last (the class runs in name order): the observers it sets up stay for the process.
     */
    @Test
    fun registrationRunsByItselfAfterLoginAndOnLanguageChange() {
        // Push.initialize registers the push module's observers, which run once
        // InitializeObserver.callback fires.
        Push.initialize(context)
        // The observers run in order on a worker, as after the game's initialize; the login waits
        // for the last one, so the push module's auth observer is in place first.
        var initialized = false
        // A flag-setting observer added after Push's own; once it has run, the observers before it
        // have run too.
        val last: (Activity) -> Unit = { initialized = true }
        InitializeObserver.observe(last)
        InitializeObserver.callback(activity)
        awaitThat { initialized }
        // Removed so later callbacks in this process do not call it again.
        InitializeObserver.remove(last)
        // Taken as a baseline, so the registration the sign-in triggers shows up as a new PUT.
        val before = recipientPuts().size

        StandIn.signInGuest(context, "push-language")
        awaitThat { recipientPuts().size > before }

        // A language change registers again, now with lang "ja", Japanese's code.
        Localization.setLanguage(context, Language.Japanese)

        awaitThat { recipientPuts().any { JSONObject(it.body).optString("lang") == "ja" } }
    }

    /**
     * Sorts last too: PushInitializer, as the manifest's provider at start, asks once the SDK is
     * initialized.
     */
    @Test
    fun requestsTheNotificationChannelsAndPermissionOnceInitialized() {
        Robolectric.setupContentProvider(PushInitializer::class.java)

        // Fires the initialize the provider waits for, with this activity as the one asking for
        // permission.
        InitializeObserver.callback(activity)

        val manager = context.getSystemService(NotificationManager::class.java)!!
        awaitThat { shadowOf(activity).lastRequestedPermission != null }
        // POST_NOTIFICATIONS is the only permission requested.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(setOf("Stove", "Stove_heads_up"), manager.notificationChannels.map { it.id }.toSet())
    }
}
