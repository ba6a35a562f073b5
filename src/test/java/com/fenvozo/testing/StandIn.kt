package com.fenvozo.testing

import android.content.Context
import android.os.Looper
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Network
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The stand-in server for the tests, and the SDK pointed at it: the constants it serves, a guest
 * signed in there.
 */
object StandIn {
    val server: StandInServer by lazy { StandInServer.start(0) }

    fun configure(context: Context) {
        Network.init(context)
        val constants = request("GET", "/ssg/access/clients/sdk/2.9.0/${context.packageName}?client_lang=en&device_nation=US", null, null)
        Constants.set(context, constants)
        // GUID mode (com.fenvozo.auth's own flow); the downloaded constants win over the setter, so both.
        Constants.enableGUID = true
        Constants.constants.put("enable_guid", true)
    }

    /**
     * Signs a guest in at the server (registering it with the game) and hands its session to
     * Auth, as a login does.
     */
    fun signInGuest(context: Context, userId: String): AccessToken {
        val body = JSONObject().put("provider_cd", "SG").put("provider_data", JSONObject().put("user_id", userId)).put("regist_flag", "1")
        val value = request("POST", "/sign/v2.1/game/signin", body, null).getJSONObject("value")
        val user = value.getJSONObject("user")
        val member = value.getJSONObject("member")
        val token = AccessToken(JSONObject()
            .put("token", value.getString("access_token"))
            .put("refresh_token", value.getString("refresh_token"))
            .put("expires_in", value.getString("expires_in").toLong())
            .put("user", JSONObject()
                .put("userId", user.getString("user_id"))
                .put("memberNumber", member.getLong("member_no"))
                .put("nationality", "US")
                .put("verifiedIdentity", false)
                .put("gameProfile", JSONObject().put("characterNumber", 7).put("world", "w1"))))
        Auth.setAccessToken(context, token)
        return token
    }

    fun request(method: String, path: String, body: JSONObject?, bearer: String?): JSONObject {
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Content-Type", "application/json")
        bearer?.let { connection.setRequestProperty("Authorization", "bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }
}

/**
 * Lets the main looper and the SDK's threads run until the game has received a message to method
 * whose identifier is identifier, and returns its value.
 */
fun awaitUnityMessage(method: String, identifier: String, timeoutMs: Long = 30_000): JSONObject {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        UnityPlayer.getMessages().lastOrNull { it.method == method && JSONObject(it.message).optString("identifier") == identifier }
            ?.let { return JSONObject(it.message).getJSONObject("value") }
        Thread.sleep(10)
    }
    throw AssertionError("no $method for $identifier; got ${UnityPlayer.getMessages()}")
}

/**
 * Lets the main looper and the SDK's threads run until condition holds.
 */
fun awaitThat(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in $timeoutMs ms")
}

/**
 * Lets the main looper and the SDK's threads run until the stand-in server has had no request for
 * a while: what a login or logout started by itself has finished.
 */
fun awaitQuiet(quietMs: Long = 300) {
    var count = -1
    var since = System.currentTimeMillis()
    awaitThat {
        val now = StandIn.server.received().size
        if (now != count) {
            count = now
            since = System.currentTimeMillis()
        }
        System.currentTimeMillis() - since >= quietMs
    }
}
