package com.fenvozo.view

import android.os.Looper
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Pumps the main looper (where Volley and ThreadHelper deliver) until the condition holds.
 */
fun waitUntil(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * Points the SDK at the stand-in server and loads its constants the way BaseWrapper.initialize does:
 * a stored constants_url takes precedence over the built-in host.
 */
fun useServer(server: StandInServer) {
    val app = RuntimeEnvironment.getApplication()
    Constants.saveConstantsInStorage(app, JSONObject().put("constants_url", server.url()).toString())
    var result: Result? = null
    Constants.init(app, app.packageName, "live") { result = it }
    waitUntil { result != null }
    check(result!!.isSuccessful) { "constants: ${result!!.toJSONObject()}" }
}

/**
 * The messages the SDK sent to Unity, as (object, method, JSON message).
 */
fun unityMessages(): List<Triple<String, String, JSONObject>> =
    UnityPlayer.getMessages().map { Triple(it.gameObject, it.method, JSONObject(it.message)) }
