/*
 * Logs in through an external app with a PKCE-style exchange. login creates a random verifier,
 * sends its SHA-256 challenge to AuthActivity, and keeps the verifier and the listener in
 * companion state. When the app returns, stoveAppResult maps the returned code to a result and, on
 * success, to an authorization code plus the stored verifier, and dispatches both through
 * PendingResultDispatcher. A cached map skips all of this.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

class StoveAppProvider : Provider {

    /**
     * Holds the credentials from an earlier login, and a non-empty map lets login answer at once
     * without opening the app.
     */
    override var map: Map<String, String> = emptyMap()

    override val providerCode: String
        get() = "SA"

    override val providerType: Int
        get() = 100

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        if (map.isEmpty() == false) {
            listener(Result.successResult, map)
            return
        }

        // These statics outlive this call so the result screen can reach the listener and the
        // handler; a second login overwrites them.
        pendingLoginListener = listener
        pendingResultHandler = SetMapCallback(this)

        val callback = ResultMapForwarder(listener)
        val context = activity.applicationContext
        // If no app can open the login scheme, login ends as canceled rather than as an error.
        if (!isInstalled(context)) {
            callback.invoke(Result.canceledResult, emptyMap())
            return
        }

        // 32 random bytes encode to a 43-character URL-safe verifier without padding.
        val random = SecureRandom()
        val bytes = ByteArray(32)
        random.nextBytes(bytes)

        val encoding = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val verifier = Base64.encodeToString(bytes, encoding)
        codeVerifier = verifier

        val messageDigest: MessageDigest
        try {
            messageDigest = MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("SHA-256 not supported", e)
        }

        // The challenge is the SHA-256 digest of the verifier's ASCII bytes, encoded the same way,
        // so its 32 bytes also give 43 characters.
        val digest = messageDigest.digest(verifier.toByteArray(StandardCharsets.US_ASCII))
        val challenge = Base64.encodeToString(digest, encoding)

        // Only the challenge goes to AuthActivity; the verifier stays in codeVerifier until the
        // result is handled.
        val intent = Intent(context, AuthActivity::class.java)
        intent.putExtra("tempcode", challenge)
        activity.startActivity(intent)
    }

    companion object {

        const val StoveAppScheme = "mstove://slogin?authorization="
        const val StoveAppLoginRequestCode = 8001

        // mstove 통해 로그인 되었을때 해당 토큰으로 로그인 처리하기 위해 로그인 콜백 화면에서 보관
        var pendingLoginListener: ((Result, Map<String, String>) -> Unit)? = null
        var pendingResultHandler: ((Map<String, String>) -> Unit)? = null

        /**
         * Written by login and read when a success code arrives, so a result has to belong to the
         * most recent login.
         */
        var codeVerifier: String = ""

        /**
         * Reports whether any activity can handle a view intent for the app's login scheme URI.
         */
        @JvmStatic
        fun isInstalled(context: Context): Boolean {
            return Utils.canStartActivity(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse(StoveAppScheme))
            )
        }

        /**
         * Entry point for the result screen: results are sent to PendingResultDispatcher instead
         * of a listener passed in by the caller.
         */
        internal fun stoveAppResult(context: Context, data: Intent?) {
            stoveAppResultInternal(context, data, PendingResultDispatcher)
        }

        private fun stoveAppResultInternal(
            context: Context,
            data: Intent?,
            listener: (Result, Map<String, String>) -> Unit
        ) {
            // A missing intent and a missing return_code both become -1 and are treated as
            // canceled.
            val returnCode = data?.getIntExtra("return_code", -1) ?: -1

            when (returnCode) {
                -1 -> {
                    // 알수 없는 오류
                    listener(Result.canceledResult, emptyMap())
                }
                // Code 0 yields authorization_code and code_verifier, and a missing authcode extra
                // becomes an empty string.
                0 -> {
                    val authcode = data?.getStringExtra("authcode") ?: ""
                    val map = mutableMapOf<String, String>()
                    map["authorization_code"] = authcode
                    map["code_verifier"] = codeVerifier
                    listener(Result.successResult, map)
                }
                1001 -> {
                    // 로그인하지 않았으며, 유저취소
                    listener(Result.canceledResult, emptyMap())
                }
                else -> {
                    // Any other code, for example 2000, becomes a result in the server domain with
                    // that code and the returned message, along with an empty map.
                    val msg = data?.getStringExtra("return_message") ?: ""
                    listener(Result("com.fenvozo.server", returnCode, msg), mapOf())
                }
            }
        }
    }
}
