package com.fenvozo.testing

import android.app.Activity
import android.os.Looper
import com.quaradex.lordnine.stove.google.start.bootLikeADevice
import com.fenvozo.unity.AuthWrapper
import com.fenvozo.unity.StoveUnityPlayerActivity
import com.unity3d.player.UnityPlayer
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInServer

/**
 * The app as the start runs it: the stand-in server on a free port that the constants URL names,
 * the device's boot and the Unity activity. Messages to the game are read with [message].
 */
abstract class TestApp {
    protected val context = RuntimeEnvironment.getApplication()
    /** One server for the sandbox, as the SDK keeps the hosts it was served across tests. */
    protected val server get() = StandIn.server
    protected lateinit var activity: Activity

    @Before
    fun startApp() {
        val packageInfo = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        packageInfo.applicationInfo!!.metaData.putString("com.fenvozo.constants_url", server.url())
        context.bootLikeADevice()
        activity = Robolectric.buildActivity(StoveUnityPlayerActivity::class.java).setup().get()
        UnityPlayer.clearMessages()
    }

    /**
     * Lets the requests still under way finish before Robolectric resets the main looper: a reset
     * drops their answers, and an SDK worker waiting on one holds its thread, or a module's sending
     * flag, until the request times out.
     */
    @After
    fun settle() = awaitQuiet(500)

    /**
     * The register terms the server offers, all agreed, as the game sends them back.
     */
    protected fun agreedTerms(): String {
        UnityPlayer.clearMessages() // the replies that follow reuse their identifiers
        AuthWrapper.fetchForRegister("terms")
        val list = message("terms").getJSONArray("termsOfServiceDataList")
        check(list.length() > 0) { "no register terms" }
        for (i in 0 until list.length()) list.getJSONObject(i).put("isAgreed", true)
        return list.toString()
    }

    /**
     * Registers a new guest with all the terms agreed and signs it in, as the game does.
     */
    protected fun registerGuest() {
        AuthWrapper.register("com.fenvozo.auth.GuestProvider", agreedTerms(), "register")
        val result = message("register").getJSONObject("result")
        check(result.getInt("errorCode") == 0) { "guest register failed: $result" }
    }

    /**
     * Runs the main looper (where Volley and ThreadHelper deliver) until [condition] holds, at most
     * thirty seconds: longer than the served request timeout, for which a worker left waiting by an
     * earlier test in the sandbox may hold its thread.
     */
    protected fun waitFor(condition: () -> Boolean): Boolean = try {
        awaitThat(condition = condition)
        true
    } catch (e: AssertionError) {
        false
    }

    /**
     * The value of the message the game gets for [identifier], waiting up to thirty seconds.
     */
    protected fun message(identifier: String): JSONObject {
        val reply = { UnityPlayer.getMessages().map { JSONObject(it.message) }.firstOrNull { it.optString("identifier") == identifier } }
        if (!waitFor { reply() != null }) throw AssertionError("no message $identifier in ${UnityPlayer.getMessages()}")
        return reply()!!.getJSONObject("value")
    }

    /**
     * The next activity the app starts (waiting up to thirty seconds), run as the system would.
     */
    protected fun startedActivity(): ActivityController<Activity> {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Intents without a component (the push module's permission request) go to the system.
            val intent = shadowOf(context).nextStartedActivity
            intent?.component?.let { component ->
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(component.className) as Class<Activity>
                return Robolectric.buildActivity(type, intent).setup()
            }
            Thread.sleep(20)
        }
        throw AssertionError("no activity started")
    }

    /**
     * Destroys the activity once it has finished itself, as the system does, and lets the main
     * looper run what its teardown posts.
     */
    protected fun ActivityController<Activity>.destroyWhenFinished() {
        check(get().isFinishing) { "${get()} has not finished" }
        pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the screen this activity started for a result (a sign-in SDK's screen), lets [answer]
     * work it, and hands its result back to this activity.
     */
    protected fun ActivityController<Activity>.answerStartedForResult(answer: (Activity) -> Unit) {
        val started = checkNotNull(shadowOf(get()).nextStartedActivityForResult) { "${get()} started nothing for a result" }
        // The same start is also on the application's list, which startedActivity reads.
        while (shadowOf(context).nextStartedActivity?.let { it.component != started.intent.component } == true) Unit
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        answer(screen)
        shadowOf(get()).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The view tagged [tag] in the activity's window (the stand-in screens tag theirs). */
    protected fun <T : android.view.View> Activity.tagged(tag: String): T = window.decorView.findViewWithTag(tag)!!

    /** The fragment the screen shows under [tag]; null when none does. */
    protected fun Activity.fragment(tag: String) = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag)

    /** The text an alert shows. */
    protected fun androidx.appcompat.app.AlertDialog.message() = findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    /** Answers the stand-in Naver sign-in screen the app shows next with [userId]. */
    protected fun signInOnTheNaverScreen(userId: String) = startedActivity().get().apply {
        tagged<android.widget.EditText>("user_id").setText(userId)
        tagged<android.view.View>("sign_in").performClick()
    }

    /** Sets a manifest meta-data value as the build would; null removes it. */
    protected fun metaData(key: String, value: String?) {
        val metaData = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData
        if (value == null) metaData.remove(key) else metaData.putString(key, value)
    }

    /**
     * Waits until the server has received a request whose path contains [path].
     */
    protected fun received(path: String): List<StandInServer.Received> {
        waitFor { server.received(path).isNotEmpty() }
        return server.received(path)
    }
}

/**
 * Runs the block off the main thread, as Room requires, and returns its value.
 */
fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
