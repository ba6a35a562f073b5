/*
 * Holds a member's account data parsed from a JSON object, keeps that JSON for local storage, and
 * starts account-linking flows. Linking begins with provider.login, whose handler objects receive
 * this user and the caller's listener. doLink then sends the link request to the gateway using
 * this user's token and refresh token. setGameProfile keeps the saved game profile, its storage
 * entry and the log user info in step. equals, hashCode and toJSONObject all cover the same eight
 * public fields.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfService
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The primary constructor sets none of the lateinit fields, so a usable instance needs one of the
 * secondary constructors. Only the JSON constructor sets _jsonObject, which saveAtStorage reads.
 */
class User constructor(){

    companion object {

        /**
         * Uses the same "user" key that saveAtStorage writes and getUserFromStorage reads.
         */
        internal fun deleteFromStorage(context: Context) {

            AuthHelper.deleteFromStorage(context, "user")
        }

        /**
         * Returns null when the text is not a JSON object, or when a required key (userId,
         * memberNumber, nationality, verifiedIdentity) is missing or has the wrong type, because
         * those getters throw JSONException.
         */
        fun from(jsonString: String): User? {

            var result: User? = null

            try {

                result = User(JSONObject(jsonString))
            }
            catch (e: JSONException) {

            }

            return result
        }

        /**
         * Returns null both when nothing is stored under "user" and when the stored text fails to
         * parse.
         */
        internal fun getUserFromStorage(context: Context): User? {

            val userInfo: String? = AuthHelper.loadFromStorage(context, "user", null)

            if (userInfo != null) {

                try {

                    return User(JSONObject(userInfo))
                }
                catch (e: JSONException) {

                }
            }

            return null
        }
    }


    internal val tag: String = "MemberUser"


    internal var accessTokenChangedListener: ((accessToken: JSONObject) -> Unit)? = null


    /**
     * 게임 프로필 변경 시 호출 콜백
     */
    internal var gameProfileChangedListener: (() -> Unit)? = null


    /**
     * 관리하는 유저 고유번호(회원번호)
     */
    var memberNumber: Long = 0
        private set

    /**
     * Reading userId before this is set throws UninitializedPropertyAccessException.
     */
    private lateinit var _userId: String

    /**
     * 관리하는 유저 ID
     */
    val userId: String
        get() = _userId

    private lateinit var _providerUsers: List<ProviderUser>

    /**
     * 연동된 계정 목록
     */
    val providerUsers: List<ProviderUser>
        get() = _providerUsers

    /**
     * 저장된 게임 프로필
     */
    internal var savedGameProfile: GameProfile? = null

    /**
     * 게임 계정 정보
     */
    val gameProfile: GameProfile?
        get() = savedGameProfile

    /**
     * 국적 정보
     */
    var nationality: String = ""
        private set

    /**
     * 연령 인증 여부(true: 연령 인증 완료, false: 연령 미인증)
     */
    var verifiedAge: Boolean = false
        private set

    /**
     * 기기 인증 여부
     */
    var verifiedDevice: Boolean = true
        private set

    /**
     * 본인 인증 여부
     */
    var verifiedIdentity: Boolean = false
        private set

    /**
     * 인증 토큰
     */
    internal var token: String = ""

    /**
     * 리프레시 인증 토큰
     */
    internal var refreshToken: String = ""

    /**
     * 저장소에 저장할 원본 JSON
     */
    private lateinit var _jsonObject: JSONObject


    /**
     * A user with no linked provider accounts counts as a guest; for example, JSON without a
     * "providerUsers" key yields an empty list and true.
     */
    val isGuest: Boolean
        get() {

            return providerUsers.isEmpty()
        }


    /**
     * userId, memberNumber, nationality and verifiedIdentity are required and throw JSONException
     * if absent. providerUsers, gameProfile, verifiedAge and verifiedDevice are optional.
     */
    internal constructor(jsonObject: JSONObject): this() {

        this._jsonObject = jsonObject

        _userId = jsonObject.getString("userId")
        memberNumber = jsonObject.getLong("memberNumber")

        val anonymizedProviderUser = ArrayList<ProviderUser>()

        if (jsonObject.has("providerUsers")) {

            val array = jsonObject.getJSONArray("providerUsers")
            val length = array.length()

            for (index in 0 until length) {

                val providerUser = array.getJSONObject(index)
                val jsonString = providerUser.toString()

                val anonymizedProviderUserData = ProviderUser.from(jsonString)

                // Entries that ProviderUser.from cannot build are dropped instead of failing the
                // whole user.
                if (anonymizedProviderUserData != null) {

                    anonymizedProviderUser.add(anonymizedProviderUserData)
                }
            }
        }

        this._providerUsers = anonymizedProviderUser

        if (jsonObject.has("gameProfile")) {

            savedGameProfile = GameProfile.from(jsonObject["gameProfile"].toString())
        }

        nationality = jsonObject.getString("nationality")
        verifiedIdentity = jsonObject.getBoolean("verifiedIdentity")
        verifiedAge = jsonObject.optBoolean("verifiedAge", false)
        // These defaults match the field initializers: age unverified, device verified.
        verifiedDevice = jsonObject.optBoolean("verifiedDevice", true)
    }

    /**
     * Builds a user without JSON: memberNumber stays 0, nationality stays empty and _jsonObject
     * stays unset.
     */
    internal constructor(userId: String, providerUsers: List<ProviderUser>): this() {

        this._userId = userId
        this._providerUsers = providerUsers
    }

    /**
     * 계정 연동 로그 이벤트를 추가한다.
     */
    internal fun addLogEvent(
        context: Context,
        result: Result,
        provider: String,
        list: String?,
        loginEnvironment: String?,
        userinfoReason: String?) {

        // provider is written under both "provider" and "join_method". The three optional values
        // are added only when non-null.
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("result", result.toJSONObject())
        jsonObject.putIgnoreException("provider", provider)
        jsonObject.putIgnoreException("join_method", provider)

        list?.let {

            jsonObject.putIgnoreException("list", it)
        }

        loginEnvironment?.let {

            jsonObject.putIgnoreException("login_environment", it)
        }

        userinfoReason?.let {

            jsonObject.putIgnoreException("userinfo_reason", it)
        }

        com.fenvozo.log.Log.add(context, LogEvent("User.link", jsonObject = jsonObject))
    }

    /**
     * 게이트웨이에 계정 연동을 요청한다.
     */
    internal fun doLink(
        context: Context,
        apiVersion: String,
        accountType: Int,
        map: Map<String, String>,
        accessToken: String,
        listener: (result: Result) -> Unit) {

        // Falls back to the built-in gateway URL and an empty game id when the constants are not
        // configured.
        val gatewayUrl = Constants.get("gateway_url", "https://api.gateway.example")
        val marketGameId = Constants.get("market_game_id", "")
        val languageString = Localization.getLanguageString(context)

        // Headers carry this user's current token, and the body carries its refresh token.
        val headers = Gateway.makeHeaders(context, token, languageString)

        val body = JSONObject()
        body.putIgnoreException("refresh_token", refreshToken)
        body.putIgnoreException("market_game_id", marketGameId)
        body.putIgnoreException("account_type", accountType)
        body.putIgnoreException("access_token", accessToken)
        // member_id comes from the map's "user_id" entry, or is empty when that entry is absent.
        body.putIgnoreException("member_id", map["user_id"] ?: "")
        body.putIgnoreException("link_type", "OLD")

        // LinkResultHandler receives this user, the context and the listener, so the gateway reply
        // is handled with them.
        Gateway.link(gatewayUrl, apiVersion, headers, body, map, LinkResultHandler(this, context, listener))
    }

    internal fun getTermsOfServiceDataListForRegister(
        context: Context,
        listener: (result: Result, list: List<TermsOfServiceData>) -> Unit) {

        TermsOfService.fetchForRegister(context, listener)
    }

    internal fun performMegaLoginWithLink(
        context: Context,
        provider: Provider,
        map: Map<String, String>,
        listener: (result: Result, data: String?) -> Unit) {

        // The outcome comes back through LinkLoginCallback, which keeps this user, the provider
        // and the map alongside the listener.
        Auth.doMegaLogin(context, provider, map, true, LinkLoginCallback(this, context, provider, map, listener))
    }

    /**
     * token, refreshToken, the listeners and the stored JSON are not compared, so two users with
     * different tokens but the same account data are equal.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (memberNumber != other.memberNumber) return false
        if (userId != other.userId) return false
        if (providerUsers != other.providerUsers) return false
        if (gameProfile != other.gameProfile) return false
        if (verifiedIdentity != other.verifiedIdentity) return false
        if (verifiedAge != other.verifiedAge) return false
        if (verifiedDevice != other.verifiedDevice) return false
        if (nationality != other.nationality) return false

        return true
    }

    /**
     * Hashes the same eight fields that equals compares, combined with the usual 31 multiplier; a
     * null game profile adds 0.
     */
    override fun hashCode(): Int {

        var result = memberNumber.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + providerUsers.hashCode()
        result = 31 * result + (gameProfile?.hashCode() ?: 0)
        result = 31 * result + verifiedIdentity.hashCode()
        result = 31 * result + verifiedAge.hashCode()
        result = 31 * result + verifiedDevice.hashCode()
        result = 31 * result + nationality.hashCode()
        return result
    }

    /**
     * 계정 연동을 수행한다.
     *
     * 로그인 화면을 구성하기 위해 특정 Activity를 전달하도록 구성
     *
     * @param activity 로그인 수행에 필요한 Activity 객체
     * @param provider 계정 연동 공급자로 생성된 객체
     * @param listener 계정 연동의 결과를 확인하기 위해 콜백으로 전달 (인자의 Result를 사용하면 된다.)
     */
    fun link(activity: Activity, provider: Provider, listener: (result: Result) -> Unit) {

        Logger.trace(
            level = LogLevel.INFO,
            tag = "MemberUser.link",
            tagList = logTagList(LogTag.CALL),
            parameters = mapOf("activity" to activity, "provider_code" to provider.providerCode))

        // The provider login runs first, and its result handler continues the link through this
        // callback.
        val linkAccountCallback = LinkAccountCallback(this, activity, provider, listener)

        provider.login(activity, ProviderLoginResultHandler(provider, this, activity, linkAccountCallback))
    }

    /**
     * 약관 동의 목록과 함께 계정 연동을 수행한다.
     */
    fun link(activity: Activity, provider: Provider, list: List<TermsOfServiceData>, listener: (result: Result) -> Unit) {

        Logger.trace(
            level = LogLevel.INFO,
            tag = "MemberUser.link",
            tagList = logTagList(LogTag.CALL),
            parameters = mapOf(
                "activity" to activity,
                "provider_code" to provider.providerCode,
                "terms_of_service_list" to list.map {

                    // Only the sequence of each term is logged, not the whole term object.
                    return@map it.sequence
                }))

        val providerLoginCallback2 = ProviderLoginCallback2(this, activity, provider, listener)

        // These mutable holders go to TermsLinkLoginCallback; each starts empty and is filled
        // below before login.
        val birth = Ref.ObjectRef<String>()
        birth.element = ""
        val nation = Ref.ObjectRef<String>()
        nation.element = ""
        val verifyToken = Ref.ObjectRef<String>()
        verifyToken.element = ""

        // 연동 요청에 따로 전달할 값은 공급자 맵에서 분리한다.
        val providerMap = provider.map.toMutableMap()

        // The three keys are removed from the copy, and a missing key becomes an empty string. A
        // non-string value here fails the cast and throws. Example: a map of birth, nation and one
        // other key leaves only that other key.
        birth.element = providerMap.remove("birth") as String? ?: ""
        nation.element = providerMap.remove("nation") as String? ?: ""
        verifyToken.element = providerMap.remove("email_verify_token") as String? ?: ""

        // The reduced map is written back before login, so provider.login no longer sees birth,
        // nation or email_verify_token.
        provider.map = providerMap.toMap()

        provider.login(activity, TermsLinkLoginCallback(provider, this, activity, providerLoginCallback2, list, birth, nation, verifyToken))
    }

    /**
     * Writes the JSON this user was parsed from, not toJSONObject(). Game profile changes go to
     * GameProfile's own storage instead.
     */
    internal fun saveAtStorage(context: Context) {

        val userJSONString = _jsonObject.toString()

        AuthHelper.saveAtStorage(context, "user", userJSONString)
    }

    /**
     * 게임 프로필을 설정하고 저장소와 로그 유저 정보에 반영한다.
     */
    fun setGameProfile(context: Context, gameProfile: GameProfile?) {

        Logger.trace(
            parameters = mapOf("context" to context, "game_profile" to gameProfile?.toJSONObject()),
            tag = "MemberUser.setGameProfile")

        /* Remove previous game profile change listener. */
        savedGameProfile?.let {

            // Detaches the old profile so its later property changes no longer trigger saving
            // through this user.
            it.propertiesChangedListener = null
        }

        savedGameProfile = gameProfile

        val jsonObject: JSONObject

        // A null profile logs an empty object.
        if (gameProfile != null) {

            jsonObject = JSONObject()
            jsonObject.putIgnoreException("gameProfile", gameProfile.toJSONObject())
        }
        else {

            jsonObject = JSONObject()
        }

        Log.add(context, LogEvent("User.gameProfile", jsonObject = jsonObject))

        // 게임 프로필 저장소에 반영
        if (gameProfile == null) {

            GameProfile.deleteFromStorage(context)
        }
        else {

            // The save callback is attached before the first save, so later property changes on
            // this profile are stored again.
            gameProfile.propertiesChangedListener = GameProfileSaveCallback(gameProfile, this)

            gameProfile.saveAtStorage(context)
        }

        Logger.trace(
            parameters = mapOf("context" to context, "game_profile" to gameProfile?.toJSONObject()),
            tag = "MemberUser.setLogUserInfo")

        // Keys are removed when the profile or the value is null and set otherwise, so a stale
        // character or world id never stays in the log user info.
        Log.run {

            val userInfo = getUserInfo(context)

            if (gameProfile == null) {

                userInfo.remove("character_no")
                userInfo.remove("world_id")
            }
            else {

                if (gameProfile.characterNumber == null) {

                    userInfo.remove("character_no")
                }
                else {

                    userInfo.putIgnoreException("character_no", gameProfile.characterNumber)
                }

                if (gameProfile.world == null) {

                    userInfo.remove("world_id")
                }
                else {

                    userInfo.putIgnoreException("world_id", gameProfile.world)
                }
            }

            setUserInfo(context, userInfo)
        }

        val logJsonObject = JSONObject()
        gameProfile?.characterNumber?.let {

            // The character number is converted to Long and then to text; for example, 42 is sent
            // as "42".
            logJsonObject.putIgnoreException("character_no", it.toLong().toString())
        }
        gameProfile?.world?.let {

            logJsonObject.putIgnoreException("world_id", it)
        }
        // The base logger gets a fresh object holding only these two keys, when present.
        com.fenvozo.base.log.Logger.setUserInfo(logJsonObject)

        // Runs last, after storage and both log user infos are updated.
        gameProfileChangedListener?.invoke()
    }

    /**
     * Always includes providerUsers, possibly as an empty array, and leaves out gameProfile when
     * null. Tokens are never included, and the key names match what the JSON constructor reads.
     */
    fun toJSONObject(): JSONObject {

        val jsonObject = JSONObject()

        jsonObject.putIgnoreException("memberNumber", memberNumber)
        jsonObject.putIgnoreException("userId", userId)

        val jsonArray = JSONArray()

        for (providerUser in providerUsers) {

            jsonArray.put(providerUser.toJSONObject())
        }

        jsonObject.putIgnoreException("providerUsers", jsonArray)

        if (gameProfile != null) {

            // gameProfile has a custom getter, so Kotlin cannot smart-cast it after the null
            // check.
            jsonObject.putIgnoreException("gameProfile", gameProfile!!.toJSONObject())
        }

        jsonObject.putIgnoreException("nationality", nationality)
        jsonObject.putIgnoreException("verifiedIdentity", verifiedIdentity)
        jsonObject.putIgnoreException("verifiedAge", verifiedAge)
        jsonObject.putIgnoreException("verifiedDevice", verifiedDevice)

        return jsonObject
    }

    /**
     * Lists the same fields as equals and leaves out the tokens.
     */
    override fun toString(): String {

        return "User(memberNumber=$memberNumber, userId='$userId', providerUsers=$providerUsers, gameProfile=$gameProfile, nationality='$nationality', verifiedIdentity=$verifiedIdentity, verifiedAge=$verifiedAge, verifiedDevice=$verifiedDevice)"
    }
}
