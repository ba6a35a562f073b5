/*
 * Holds a remembered login (provider type, refresh token, email, member number) and can log in
 * again from it. login traces the call and runs loginInternal. loginInternal builds an AccessToken
 * carrying only the saved refresh token and asks it to refresh. AccessTokenSaveCallback and
 * LoginResultHandler sit between that refresh and the caller's listener. The record round-trips
 * through JSON via toJSONObject and from, and equality ignores the token and email.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

data class LoginHistory(
    val providerType: Int,
    val refreshToken: String? = null,
    val email: String? = null,
    val memberNumber: Long? = null
) {
    internal val tag = "MemberLoginHistory"

    private fun loginInternal(context: Context, listener: (Result, AccessToken?) -> Unit) {
        // Without a refresh token there is nothing to renew, so the listener gets the unauthorized
        // error at once and no request is made.
        if (refreshToken == null) {
            listener(Auth.unauthorizedErrorResult, null)
            return
        }

        val accessToken = AccessToken().apply {
            this.refreshToken = this@LoginHistory.refreshToken
        }
        // The refresh reports to AccessTokenSaveCallback, which receives this same token object
        // along with the listener.
        accessToken.refresh(context, AccessTokenSaveCallback(context, accessToken, listener))
    }

    fun login(context: Context, listener: (Result, AccessToken?) -> Unit) {
        Logger.trace(
            logLevel = LogLevel.INFO,
            tag = "$tag.login",
            logTagList = logTagList(LogTag.CALL),
            parameters = mapOf("context" to context)
        )

        // The caller's listener is wrapped in LoginResultHandler, which also receives this history
        // and the context.
        loginInternal(context, LoginResultHandler(this, context, listener))
    }

    fun addLogEvent(context: Context, result: Result) {
        val additionalData = JSONObject()
        additionalData.putIgnoreException("result", result.toJSONObject())

        Log.add(context, LogEvent("LoginHistory.login", additionalData = additionalData))
    }

    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(ProviderTypeKey, providerType)
        putIgnoreException(RefreshTokenKey, refreshToken)
        putIgnoreException(EmailKey, email)
        putIgnoreException(MemberNumberKey, memberNumber)
    }

    // Identity is the provider type and member number only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoginHistory

        if (providerType != other.providerType) return false
        if (memberNumber != other.memberNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals by hashing only providerType and memberNumber. For example, providerType
        // 2 with member 5 gives 2 * 31 + 5 = 67 whatever the token or email.
        return providerType * 31 + (memberNumber?.hashCode() ?: 0)
    }

    companion object {
        private const val ProviderTypeKey = "providerType"
        private const val RefreshTokenKey = "refreshToken"
        private const val EmailKey = "email"
        private const val MemberNumberKey = "memberNumber"

        /**
         * Parses text produced by toJSONObject. providerType is required, and the other keys
         * become null when absent. Any JSON error, including a missing providerType, returns null
         * instead of throwing.
         */
        fun from(jsonString: String): LoginHistory? {
            return try {
                val json = JSONObject(jsonString)
                val providerType = json.getInt(ProviderTypeKey)
                val refreshToken = if (json.has(RefreshTokenKey)) json.getString(RefreshTokenKey) else null
                val email = if (json.has(EmailKey)) json.getString(EmailKey) else null
                val memberNumber = if (json.has(MemberNumberKey)) json.getLong(MemberNumberKey) else null

                LoginHistory(providerType, refreshToken, email, memberNumber)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
