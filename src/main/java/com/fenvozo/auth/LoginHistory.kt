/*
 * Holds one saved login: provider type, refresh token, email, member number and a main flag. It
 * converts to and from JSON and can log in again from itself. login takes one of two paths based
 * on Constants.enableGUID. When it is set, the refresh token is refreshed into a new AccessToken
 * here. Otherwise the record is round-tripped through JSON into the member package's LoginHistory,
 * which performs the login. Equality looks only at provider type and member number.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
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
    val memberNumber: Long? = null,
    val isMain: Boolean
) {
    /**
     * Prefix for the log event and trace names, giving "LoginHistory.login".
     */
    internal val tag = "LoginHistory"


    /**
     * Records a "LoginHistory.login" log event whose data holds only the result's JSON.
     */
    internal fun addLogEvent(context: Context, result: Result) {
        val data = JSONObject().apply {
            putIgnoreException("result", result.toJSONObject())
        }
        val logEvent = LogEvent("$tag.login", data = data)
        Log.add(context, logEvent)
    }

    /**
     * Without a refresh token, the listener gets Auth.unauthorizedErrorResult and a null token
     * right away, and no refresh is attempted.
     */
    private fun loginInternal(context: Context, listener: (result: Result, accessToken: AccessToken?) -> Unit) {
        if (refreshToken == null) {
            listener(Auth.unauthorizedErrorResult, null)
        } else {
            // A new AccessToken with only the refresh token copied in; TokenSaveCallback receives
            // this same instance along with the refresh outcome.
            val token = AccessToken().apply {
                this.refreshToken = this@LoginHistory.refreshToken
            }
            token.refresh(
                context,
                TokenSaveCallback(context, token, listener)
            )
        }

    }

    /**
     * Two histories are equal when provider type and member number match; refresh token, email and
     * isMain are ignored. A hash set therefore keeps one entry per provider and member pair.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoginHistory

        if (providerType != other.providerType) return false
        if (memberNumber != other.memberNumber) return false

        return true
    }

    /**
     * Built from the same two fields as equals. For example, type 1 with no member number gives 31
     * * 1 + 0 = 31.
     */
    override fun hashCode(): Int {
        var result = providerType
        result = 31 * result + (memberNumber?.hashCode() ?: 0)
        return result
    }

    fun login(context: Context, listener: (result: Result, accessToken: AccessToken?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.trace(LogLevel.INFO, "$tag.login", logTagList(LogTag.CALL), mapOf("context" to context))
            // LoginResultCallback sits between the token refresh and the caller's listener.
            loginInternal(context, LoginResultCallback(this, context, listener))
        } else {
            // Round-trips this record through toJSONObject and the member package's from. If from
            // returns null, no login runs and the listener is never called.
            val loginHistory = com.fenvozo.member.auth.LoginHistory.from(this.toJSONObject().toString())
            loginHistory?.login(
                context,
                AccessTokenConverter(listener)
            )
        }


    }

    /**
     * Writes all five fields under the companion's keys, which is the same layout that from reads
     * back.
     */
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            putIgnoreException(ProviderTypeKey, providerType)
            putIgnoreException(RefreshTokenKey, refreshToken)
            putIgnoreException(EmailKey, email)
            putIgnoreException(MemberNumberKey, memberNumber)
            putIgnoreException(IsMainKey, isMain)
        }
    }

    override fun toString(): String {
        return "LoginHistory(providerType=$providerType, refreshToken=$refreshToken, email=$email, memberNumber=$memberNumber, isMain=$isMain)"
    }

    companion object {
        private const val ProviderTypeKey = "providerType"
        private const val RefreshTokenKey = "refreshToken"
        private const val EmailKey = "email"
        private const val MemberNumberKey = "memberNumber"
        private const val IsMainKey = "isMain"

        /**
         * Reads the toJSONObject layout. providerType is required. A missing refresh token, email
         * or member number becomes null, and a missing isMain becomes true. Any JSONException, for
         * example from a non-JSON string or a missing providerType, yields null.
         */
        fun from(jsonString: String): LoginHistory? {
            return try {
                val json = JSONObject(jsonString)
                LoginHistory(
                    json.getInt(ProviderTypeKey),
                    refreshToken = if (json.has(RefreshTokenKey)) json.getString(RefreshTokenKey) else null,
                    email = if (json.has(EmailKey)) json.getString(EmailKey) else null,
                    memberNumber = if (json.has(MemberNumberKey)) json.getLong(MemberNumberKey) else null,
                    isMain = if (json.has(IsMainKey)) json.getBoolean(IsMainKey) else true
                )
            } catch (e: JSONException) {
                null
            }
        }

    }
}
