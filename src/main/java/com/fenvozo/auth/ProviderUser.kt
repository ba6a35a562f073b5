/*
 * Holds one third-party account linked to the user and converts it to and from JSON using the key
 * constants in the companion object.
 */
package com.fenvozo.auth

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

/**
 * 서드 파티 유저 정보
 */
data class ProviderUser(val type: Int,
                                 /** 서드 파티에서 부여된 사용자 ID */
                                 val userId: String,
                                 /** e-mail */
                                 val email: String?,
                                 /** e-mail verified*/
                                 val verifiedEmail: Boolean?,
                                 val code: String,
                                 val isMain: Boolean,
                                 val isLogin: Boolean) {

    companion object {

        const val TypeKey = "type"
        const val UserIdKey = "userId"
        const val EmailKey = "email"
        const val VerifiedEmailKey = "verifiedEmail"
        const val CodeKey = "code"
        const val IsMainKey = "isMain"
        const val IsLoginKey = "isLogin"

        /**
         * Only type and userId are required; a missing required key, a wrong value type or a
         * string that is not JSON makes this return null rather than throw.
         */
        fun from(jsonString: String): ProviderUser? {
            return try {
                val json = JSONObject(jsonString)

                val type = json.getInt(TypeKey)
                val userId = json.getString(UserIdKey)
                // Optional keys fall back when absent: email and verifiedEmail to null, code to an
                // empty string, and isMain and isLogin to true, so {"type":1,"userId":"a"} parses
                // as a main, logged-in user.
                val email = if (json.has(EmailKey)) json.getString(EmailKey) else null
                val verifiedEmail = if (json.has(VerifiedEmailKey)) json.getBoolean(VerifiedEmailKey) else null
                val code = if (json.has(CodeKey)) json.getString(CodeKey) else ""
                val isMain = if (json.has(IsMainKey)) json.getBoolean(IsMainKey) else true
                val isLogin = if (json.has(IsLoginKey)) json.getBoolean(IsLoginKey) else true

                ProviderUser(type, userId, email, verifiedEmail, code, isMain, isLogin)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * json 변환
     */
    fun toJSONObject(): JSONObject {
        // Writes every field under the same key constants that from reads.
        val json = JSONObject()

        json.putIgnoreException(TypeKey, type)
        json.putIgnoreException(UserIdKey, userId)
        json.putIgnoreException(EmailKey, email)
        json.putIgnoreException(VerifiedEmailKey, verifiedEmail)
        json.putIgnoreException(CodeKey, code)
        json.putIgnoreException(IsMainKey, isMain)
        json.putIgnoreException(IsLoginKey, isLogin)

        return json
    }
}
