package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

internal open class StoveAppProvider : Provider {

    companion object {
        const val StoveAppScheme = "mstove://slogin?authorization="
        const val StoveAppLoginRequestCode: Int = 8001

        /**
         * This value indicates whether mstove is installed.
         * If the STOVE app is not installed, it is indicated as false and this provider cannot be used.
         * @param context The context.
         */
        @JvmStatic
        fun isInstalled(context: Context): Boolean {
            val schemeUri = Intent(Intent.ACTION_VIEW, Uri.parse(StoveAppScheme))
            return Utils.canStartActivity(context, schemeUri)
        }

        private var codeVerifier = ""
        internal var pendingLoginListener: ((Result, Map<String, String>) -> Unit)? = null
        internal var pendingMapListener: ((Map<String, String>) -> Unit)? = null

        private fun stoveAppResultInternal(context: Context, data: Intent?, listener: (Result, Map<String, String>) -> Unit) {

            // Handle the STOVE app login result; on success, pass on the authorization code and code verifier.
            val returnCode = data?.getIntExtra("return_code", -1) ?: -1
            // -1 covers both missing data and a missing return_code. 1001 is also reported as a
            // cancel.
            when (returnCode) {
                -1, 1001 -> {
                    listener(Result.getCanceledResult(), mapOf())
                }
                0 -> {
                    val authorizeCode = data?.getStringExtra("authcode") ?: ""
                    val map = mutableMapOf<String, String>()
                    map["authorization_code"] = authorizeCode
                    // This is the verifier from the latest login call. If no login ran first, it
                    // is "".
                    map["code_verifier"] = codeVerifier
                    listener(Result.getSuccessResult(), map)
                }
                else -> {
                    val message = data?.getStringExtra("return_message") ?: ""
                    // Any other code becomes a "com.fenvozo.server" error carrying the app's code
                    // and message.
                    listener(Result("com.fenvozo.server", returnCode, message), mapOf())
                }
            }
        }

        internal fun stoveAppResult(context: Context, data: Intent?) {
            stoveAppResultInternal(context, data, PendingResultDispatcher)
        }
    }

    override val providerCode: String
        get() = "SA"

    override val providerType: Int
        get() = 100

    override var map: Map<String, String> = emptyMap()

    /**
     * Starts STOVE App login. If the STOVE App is not installed, it returns Result.getCanceledResult().
     * @param activity The activity.
     * @param listener The listener.
     */
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A non-empty map, left by an earlier app result, is reported as success without opening
        // the app again.
        if (map.isNotEmpty()) {
            listener(Result.getSuccessResult(), map)
            return
        }

        // The listeners are kept statically because the answer arrives later through
        // stoveAppResult. A second login replaces the earlier listeners.
        pendingLoginListener = listener
        pendingMapListener = ProviderMapUpdater(this)
        val forwarder = ResultForwarder(listener)

        val context = activity.applicationContext
        if (!isInstalled(context)) {
            forwarder(Result.getCanceledResult(), mapOf())
            return
        }

        // 32 random bytes, base64url without padding, give a 43-character verifier. The challenge
        // is the SHA-256 of its ASCII bytes, encoded the same way, also 43 characters.
        val randomBytes = ByteArray(32)
        SecureRandom().nextBytes(randomBytes)
        val codeVerifier = Base64.encodeToString(randomBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        Companion.codeVerifier = codeVerifier

        val bytes = codeVerifier.toByteArray(StandardCharsets.US_ASCII)
        val sha256 = try {
            MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            // Without SHA-256 no challenge can be built, so this is treated as fatal.
            throw RuntimeException("SHA-256 not supported", e)
        }
        val digest = sha256.digest(bytes)
        val codeChallenge = Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        val appIntent = Intent(context, AuthActivity::class.java)
        // Only the challenge is sent out. The verifier stays here and is paired with the returned
        // auth code.
        appIntent.putExtra("tempcode", codeChallenge)

        activity.startActivity(appIntent)
    }
}
