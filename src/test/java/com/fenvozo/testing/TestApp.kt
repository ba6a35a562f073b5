package com.fenvozo.testing

import android.app.Activity
import android.os.Looper
import com.quaradex.lordnine.stove.google.start.bootLikeADevice
import com.fenvozo.unity.AuthWrapper
import com.fenvozo.unity.StoveUnityPlayerActivity
import com.unity3d.player.UnityPlayer
import java.util.concurrent.Executors
import org.json.JSONObject
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The app as the start runs it: the stand-in server on a free port that the constants URL names,
 * the device's boot and the Unity activity. Messages to the game are read with [message].
 */
abstract class TestApp {
    protected val context = RuntimeEnvironment.getApplication()
    protected val server get() = sandboxServer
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

    companion object {
        /** One server for the sandbox, as the SDK keeps the hosts it was served across tests. */
        private val sandboxServer: StandInServer by lazy { StandInServer.start(0) }
    }

    /**
     * Runs the main looper (where Volley and ThreadHelper deliver) until [condition] holds, at most
     * ten seconds.
     */
    protected fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }

    /**
     * The value of the message the game gets for [identifier], waiting up to ten seconds.
     */
    protected fun message(identifier: String): JSONObject {
        val reply = { UnityPlayer.getMessages().map { JSONObject(it.message) }.firstOrNull { it.optString("identifier") == identifier } }
        if (!waitFor { reply() != null }) throw AssertionError("no message $identifier in ${UnityPlayer.getMessages()}")
        return reply()!!.getJSONObject("value")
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
