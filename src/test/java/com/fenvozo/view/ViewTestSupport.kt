package com.fenvozo.view

import android.app.Activity
import android.os.Looper
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.base.constants.Constants
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Pumps the main looper (where Volley and ThreadHelper deliver) until the condition holds.
 */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * Points the SDK at the stand-in server: the URL keys the server's constants carry.
 */
fun useServer(server: StandInServer, serviceId: String = "LORDNINE") {
    val url = server.url()
    Constants.constants = JSONObject()
        .put("service_id", serviceId)
        .put("gateway_url", url)
        .put("mega_gateway_url", url)
        .put("accounts_gateway_url", url + "/accounts")
        .put("inquiry_url", url + "/pages/customer-support")
        .put("community_url", url + "/pages/community")
        .put("community_id", "7")
        .put("coupon_url", url + "/pages/coupon")
}

/**
 * Signs a guest in through Auth, as AuthWrapper.login does.
 */
fun signIn(activity: Activity) {
    var done = false
    Auth.login(activity, GuestProvider()) { result, _ ->
        check(result.isSuccessful) { "guest login failed: ${result.toJSONObject()}" }
        done = true
    }
    waitUntil { done }
}

/**
 * The messages the SDK sent to Unity, as (object, method, JSON message).
 */
fun unityMessages(): List<Triple<String, String, JSONObject>> =
    UnityPlayer.getMessages().map { Triple(it.gameObject, it.method, JSONObject(it.message)) }
