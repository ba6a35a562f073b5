/*
 * Models a signed-in account: member number, user id, linked provider accounts, an optional game
 * profile, nationality and verification flags, plus the tokens used in gateway headers. Instances
 * come from JSON through the constructor, the companion's from, or local storage, and toJSONObject
 * writes the same keys back. Linking and game-profile changes branch on Constants.enableGUID. When
 * it is set, requests are built here and sent through the gateway, and handler objects report to
 * the caller's listener; otherwise the call goes to the user on the member SDK's current access
 * token. Setting a game profile also stores it and refreshes the user info attached to logs.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.Auth as MemberAuth
import com.fenvozo.member.auth.GameProfile as MemberGameProfile
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData as MemberTermsOfServiceData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class User {
    var memberNumber: Long = 0
        private set
    private lateinit var _userId: String
    var nationality: String = ""
        private set
    var verifiedIdentity = false
        private set
    var verifiedAge = false
        private set
    /**
     * Defaults to true, unlike the other flags, matching the default the JSON constructor uses
     * when the key is absent.
     */
    var verifiedDevice = true
        private set
    var deviceRegistrationPolicy = false
        private set
    /**
     * Passed to Gateway.makeHeaders by unlink, linkGameChannel and linkGameMember, so it must be
     * set before those calls; it takes no part in equals, hashCode or toString.
     */
    internal var token: String = ""
    internal var refreshToken: String = ""
    /**
     * The no-argument constructor leaves this and _userId unset, so userId, providerUsers,
     * isGuest, equals, hashCode and toString throw on such an instance until both are assigned.
     */
    private lateinit var _providerUsers: List<ProviderUser>
    /**
     * Set only by the JSON constructor and written unchanged by saveAtStorage.
     */
    private lateinit var _jsonObject: JSONObject
    /**
     * Holds the profile whose propertiesChangedListener points back at this user; setGameProfile
     * swaps it.
     */
    internal var savedGameProfile: GameProfile? = null
    internal var accessTokenChangedListener: ((jsonObject: JSONObject) -> Unit)? = null
    internal var gameProfileChangedListener: (() -> Unit)? = null
    internal val tag = "User"

    val userId: String
        get() = _userId

    val providerUsers: List<ProviderUser>
        get() = _providerUsers

    val gameProfile: GameProfile?
        get() = savedGameProfile

    /**
     * A user with no linked provider accounts counts as a guest; a JSON user without a
     * providerUsers key gets an empty list and so is a guest.
     */
    val isGuest: Boolean
        get() {
            return _providerUsers.isEmpty()
        }

    internal constructor(userId: String, providerUsers: List<ProviderUser>) {
        this._userId = userId
        this._providerUsers = providerUsers
    }

    internal constructor() {}

    /**
     * userId, memberNumber, nationality and verifiedIdentity are required and throw JSONException
     * when missing or mistyped; the other flags fall back to the same defaults as their fields.
     */
    internal constructor(jsonObject: JSONObject) {
        this._jsonObject = jsonObject
        _userId = jsonObject.getString("userId")
        memberNumber = jsonObject.getLong("memberNumber")

        val providerUsers = mutableListOf<ProviderUser>()
        if (jsonObject.has("providerUsers")) {
            val jsonArray = jsonObject.getJSONArray("providerUsers")
            for (i in 0 until jsonArray.length()) {
                val providerUserJson = jsonArray.getJSONObject(i)
                // Each entry is re-serialised and parsed by ProviderUser.from, and entries it
                // returns null for are dropped, so three entries with one unparsable give a list
                // of two.
                val providerUser = ProviderUser.from(providerUserJson.toString())
                providerUser?.let {
                    providerUsers.add(it)
                }
            }
        }
        this._providerUsers = providerUsers

        if (jsonObject.has("gameProfile")) {
            val gameProfileJson = jsonObject.get("gameProfile")
            // Uses get rather than getJSONObject, so the value is handed to GameProfile.from as
            // its string form whatever its JSON type.
            savedGameProfile = GameProfile.from(gameProfileJson.toString())
        }

        nationality = jsonObject.getString("nationality")
        verifiedIdentity = jsonObject.getBoolean("verifiedIdentity")
        verifiedAge = jsonObject.optBoolean("verifiedAge", false)
        verifiedDevice = jsonObject.optBoolean("verifiedDevice", true)
        deviceRegistrationPolicy = jsonObject.optBoolean("deviceRegistrationPolicy", false)
    }

    /**
     * Compares account data only: tokens, the stored JSON and listeners are ignored, so two
     * instances parsed from the same JSON stay equal after a token refresh. hashCode combines the
     * same nine fields, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (memberNumber != other.memberNumber) return false
        if (_userId != other._userId) return false
        if (_providerUsers != other._providerUsers) return false
        if (gameProfile != other.gameProfile) return false
        if (verifiedIdentity != other.verifiedIdentity) return false
        if (verifiedAge != other.verifiedAge) return false
        if (verifiedDevice != other.verifiedDevice) return false
        if (deviceRegistrationPolicy != other.deviceRegistrationPolicy) return false
        if (nationality != other.nationality) return false

        return true
    }

    override fun hashCode(): Int {
        var result = memberNumber.hashCode()
        result = 31 * result + _userId.hashCode()
        result = 31 * result + _providerUsers.hashCode()
        result = 31 * result + (gameProfile?.hashCode() ?: 0)
        result = 31 * result + verifiedIdentity.hashCode()
        result = 31 * result + verifiedAge.hashCode()
        result = 31 * result + verifiedDevice.hashCode()
        result = 31 * result + deviceRegistrationPolicy.hashCode()
        result = 31 * result + nationality.hashCode()
        return result
    }

    /**
     * Leaves out token and refreshToken, so neither credential appears in the text.
     */
    override fun toString(): String {
        return "User(memberNumber=$memberNumber, userId='$_userId', providerUsers=$_providerUsers, " +
                "gameProfile=$gameProfile, nationality='$nationality', verifiedIdentity=$verifiedIdentity, " +
                "verifiedAge=$verifiedAge, verifiedDevice=$verifiedDevice, " +
                "deviceRegistrationPolicy=$deviceRegistrationPolicy)"
    }

    /**
     * Link without terms of service: with enableGUID the provider login runs here, otherwise the
     * member SDK's user performs the link and its result is passed straight to listener.
     */
    fun link(activity: Activity, provider: Provider, listener: (Result) -> Unit) {
        if (Constants.enableGUID) {
            Logger.trace(
                LogLevel.INFO, "User.link", logTagList(LogTag.CALL), mapOf(
                    "activity" to activity,
                    "provider_code" to provider.providerCode
                )
            )
            // The provider's login result goes to ProviderLoginHandler, which is given
            // LinkCallback to report the final outcome to listener.
            provider.login(activity, ProviderLoginHandler(provider, this, activity, LinkCallback(this, true, activity, provider, listener)))
        } else {
            // Without an access token, or without a user on it, nothing is called and listener is
            // never invoked.
            val memberAccessToken = MemberAuth.accessToken
            memberAccessToken?.let {
                it.user?.link(
                    activity, provider
                ) { result -> listener(result) }
            }
        }
    }

    fun setGameProfile(context: Context, gameProfile: GameProfile?) {
        if (Constants.enableGUID) {
            Logger.trace(
                name = "User.setGameProfile",
                params = mapOf(Pair("context", context), Pair("game_profile", gameProfile?.toJSONObject()))
            )
            // Detach the previous profile first so its later property changes no longer save or
            // notify through this user.
            this.savedGameProfile?.propertiesChangedListener = null

            this.savedGameProfile = gameProfile

            val stringMap = JSONObject()
            if (gameProfile != null) {
                stringMap.putIgnoreException("gameProfile", gameProfile.toJSONObject())
            }

            // Records the change as a log event, with the profile under gameProfile, or an empty
            // extra when the profile is cleared.
            Log.add(
                context,
                LogEvent("User.gameProfile", extra = stringMap, sendNow = false)
            )

            if (gameProfile == null) {
                GameProfile.deleteFromStorage(context)
            } else {
                // Property changes on the new profile are stored, then fire
                // gameProfileChangedListener, until another profile replaces it.
                gameProfile.propertiesChangedListener = GameProfileSaver(gameProfile, this)
                gameProfile.saveAtStorage(context)
            }

            Logger.trace(
                name = "User.setLogUserInfo",
                params = mapOf(Pair("context", context), Pair("game_profile", gameProfile?.toJSONObject()))
            )

            // Stored log user info keeps character_no and world_id in step with the profile: a
            // null profile or a null field removes the key instead of leaving the previous value.
            val userInfo = Log.getUserInfo(context)
            if (gameProfile == null) {
                userInfo.remove("character_no")
                userInfo.remove("world_id")
            } else {
                val characterNumber = gameProfile.characterNumber
                if (characterNumber == null) {
                    userInfo.remove("character_no")
                } else {
                    userInfo.putIgnoreException("character_no", characterNumber)
                }

                val world = gameProfile.world
                if (world == null) {
                    userInfo.remove("world_id")
                } else {
                    userInfo.putIgnoreException("world_id", world)
                }
            }
            Log.setUserInfo(context, userInfo)

            // Logger gets a fresh object holding only the fields present; the character number
            // goes through toLong and is stored as that number's string.
            val jsonObject = JSONObject()
            gameProfile?.characterNumber?.toLong()
                ?.let { jsonObject.putIgnoreException("character_no", it.toString()) }
            gameProfile?.world?.let { jsonObject.putIgnoreException("world_id", it) }
            Logger.setUserInfo(jsonObject)

            // Fires last, once storage and log user info already reflect the new profile.
            this.gameProfileChangedListener?.invoke()
        } else {
            // A null gameProfile reaches MemberGameProfile.from as the string "null", since
            // Kotlin's toString on a null receiver returns that text.
            val memberAccessToken = MemberAuth.accessToken
            memberAccessToken?.let { accessToken ->
                accessToken.user?.let { user ->
                    user.setGameProfile(
                        context,
                        MemberGameProfile.from(gameProfile?.toJSONObject().toString())
                    )
                }
            }
        }

    }

    /**
     * Writes the JSON the instance was built from, not toJSONObject, so later game-profile changes
     * are not in this copy; on an instance not built from JSON it throws because _jsonObject is
     * unset.
     */
    internal fun saveAtStorage(context: Context) {
        AuthHelper.saveAtStorage(context, "user", this._jsonObject.toString())
    }

    /**
     * Writes the keys the JSON constructor reads, omitting gameProfile when there is none, so the
     * output can be passed back through from.
     */
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("memberNumber", memberNumber)
        jsonObject.putIgnoreException("userId", _userId)
        val jsonArray = JSONArray()
        for (providerUser in _providerUsers) {
            jsonArray.put(providerUser.toJSONObject())
        }
        jsonObject.putIgnoreException("providerUsers", jsonArray)
        gameProfile?.let {
            jsonObject.putIgnoreException(
                "gameProfile", it.toJSONObject()
            )
        }
        jsonObject.putIgnoreException("nationality", nationality)
        jsonObject.putIgnoreException("verifiedIdentity", verifiedIdentity)
        jsonObject.putIgnoreException("verifiedAge", verifiedAge)
        jsonObject.putIgnoreException("verifiedDevice", verifiedDevice)
        jsonObject.putIgnoreException("deviceRegistrationPolicy", deviceRegistrationPolicy)
        return jsonObject
    }

    /**
     * Unlike link, there is no enableGUID branch: the request always goes through the gateway, and
     * the response passes through LinkResultHandler2 and LoginResultForwarder to
     * UnlinkResultHandler, which reports to listener.
     */
    fun unlink(context: Context, provider: Provider, listener: (Result) -> Unit) {
        Logger.trace(LogLevel.INFO, "User.unlink", logTagList(LogTag.CALL), mapOf("context" to context, "provider_code" to provider.providerCode))

        val unlinkResultHandler = UnlinkResultHandler(this, context, provider, listener)
        val unlinkResultForwarder = LoginResultForwarder(unlinkResultHandler)

        val unlinkUrl = Constants.get("auth_sign_url", "https://s-api.onstove.com")

        val makeHeaders = Gateway.makeHeaders(context, token)
        val languageString = Localization.getLanguageString(context)


        // return@forEach only ends the current lambda call, so the scan goes on and the last
        // provider user with a matching code wins; with no match the id stays empty. With codes A,
        // B, A, unlinking A uses the third entry's id.
        var userId = ""
        providerUsers.forEach {
            if (it.code == provider.providerCode) {
                userId = it.userId
                return@forEach
            }
        }
        // Built with isLink = false, so these two fields land under provider_user in the request
        // body.
        val providerUser = mapOf("provider_user_id" to userId, "provider_cd" to provider.providerCode)

        val unlinkGameChannelRequestBody = buildProviderRequestBody(
            isLink = false,
            providerCode = provider.providerCode,
            providerFields = providerUser
        )

        MegaGateway.unlinkGameChannel(
            context, unlinkUrl, makeHeaders, unlinkGameChannelRequestBody, languageString,
            LinkResultHandler2(this, context, unlinkResultForwarder)
        )
    }

    fun link(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: (Result) -> Unit
    ) {
        if (Constants.enableGUID) {
            Logger.trace(
                LogLevel.INFO,
                "User.link",
                logTagList(LogTag.CALL),
                mapOf(
                    "activity" to activity,
                    "provider_code" to provider.providerCode,
                    "terms_of_service_list" to list.map { it.sequence }
                )

            )
            // Created before login so the login flow handler below can report the outcome through
            // it.
            val channelLinkCallback = ChannelLinkCallback(this, true, activity, provider, listener)
            var birth = ""
            var nation = ""
            var emailVerifyToken = ""
            // These values are kept out of the provider login and sent with the link request instead
            val mutableProviderMap = provider.map.toMutableMap()
            birth = mutableProviderMap.remove("birth") ?: ""
            nation = mutableProviderMap.remove("nation") ?: ""
            emailVerifyToken = mutableProviderMap.remove("email_verify_token") ?: ""

            // Overwrites provider.map, so the three keys stay removed from the provider after this
            // call.
            provider.map = mutableProviderMap.toMap()
            // After login the removed values are put back into the returned data, each only when
            // non-empty, and the flow continues in LoginFlowHandler with the terms list and the
            // three values.
            provider.login(activity) { result, map ->
                val providerData = map.toMutableMap()
                if (birth.isNotEmpty()) {
                    providerData["birth"] = birth
                }
                if (nation.isNotEmpty()) {
                    providerData["nation"] = nation
                }
                if (emailVerifyToken.isNotEmpty()) {
                    providerData["email_verify_token"] = emailVerifyToken
                }
                LoginFlowHandler(provider, this, activity, channelLinkCallback, list, birth, nation, emailVerifyToken)(result, providerData)
            }
        } else {
            // Terms are converted through their JSON form; entries the member SDK type cannot
            // parse are dropped.
            val termsOfServiceList = list.mapNotNull {
                MemberTermsOfServiceData.from(
                    it.toJSONObject()
                )
            }

            val memberAccessToken = MemberAuth.accessToken
            memberAccessToken?.let {
                it.user?.link(
                    activity,
                    provider,
                    termsOfServiceList
                ) { result -> listener(result) }
            }
        }

    }

    internal fun getTermsOfServiceDataListForRegister(
        context: Context,
        listener: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // A null terms list from the fetch reaches listener as an empty list, together with the
        // fetch result.
        TermsOfService.fetchForRegister(context) { result, termsOfServiceList ->
            listener(result, termsOfServiceList.orEmpty())
        }
    }

    /**
     * Builds the same body as linkGameMember, with the fields under provider_data; the two differ
     * only in the gateway call and the handler, LinkResultHandler here and LinkAccountCallback
     * there.
     */
    internal fun linkGameChannel(
        context: Context,
        provider: Provider,
        providerFields: Map<String, String>,
        listener: (Result) -> Unit
    ) {
        val linkUrl = Constants.get("auth_sign_url", "https://s-api.onstove.com")
        val makeHeaders = Gateway.makeHeaders(context, token)
        val requestBody = buildProviderRequestBody(
            isLink = true,
            providerCode = provider.providerCode,
            providerFields = providerFields
        )
        val languageString = Localization.getLanguageString(context)
        MegaGateway.linkGameChannel(context, linkUrl, makeHeaders, requestBody, languageString, LinkResultHandler(context, this, listener))
    }

    internal fun linkGameMember(
        context: Context,
        provider: Provider,
        providerFields: Map<String, String>,
        listener: (Result) -> Unit
    ) {
        val linkUrl = Constants.get("auth_sign_url", "https://s-api.onstove.com")
        val makeHeaders = Gateway.makeHeaders(context, token)
        val requestBody = buildProviderRequestBody(
            isLink = true,
            providerCode = provider.providerCode,
            providerFields = providerFields
        )
        val languageString = Localization.getLanguageString(context)
        MegaGateway.linkGameMember(context, linkUrl, makeHeaders, requestBody, languageString, LinkAccountCallback(context, this, listener))
    }

    /**
     * The provider code is recorded under both provider and join_method; list and userinfo_reason
     * are added only when non-null, and the event is queued with sendNow false.
     */
    internal fun addLogEvent(
        context: Context,
        eventName: String,
        result: Result,
        providerCode: String,
        listValue: String? = null,
        loginEnvironment: String? = null,
        userInfoReason: String? = null
    ) {
        val json = JSONObject()
        json.putIgnoreException("result", result.toJSONObject())
        json.putIgnoreException("provider", providerCode)
        json.putIgnoreException("join_method", providerCode)
        listValue?.let { json.putIgnoreException("list", it) }
        json.putIgnoreException("login_environment", loginEnvironment)
        userInfoReason?.let { json.putIgnoreException("userinfo_reason", it) }

        Log.add(context, LogEvent(eventName, extra = json, sendNow = false))
    }

    companion object {
        /**
         * Returns null when the text is not JSON or a required key is missing or mistyped, since
         * both surface as JSONException.
         */
        fun from(jsonString: String): User? {
            return try {
                User(JSONObject(jsonString))
            } catch (e: JSONException) {
                null
            }
        }

        internal fun getUserFromStorage(context: Context): User? {
            // Null when nothing is stored under user or the stored text does not parse into a
            // User.
            return AuthHelper.loadFromStorage(context, "user", null)?.let {
                try {
                    User(JSONObject(it))
                } catch (e: JSONException) {
                    null
                }
            }
        }

        internal fun deleteFromStorage(context: Context) {
            AuthHelper.deleteFromStorage(context, "user")
        }

        // Link requests carry the provider fields as provider_data, unlink requests as provider_user
        private fun buildProviderRequestBody(
            isLink: Boolean,
            providerCode: String,
            providerFields: Map<String, Any?>
        ): JSONObject {
            // client_id comes from the market_game_id constant; both ids default to an empty
            // string when unset.
            val marketGameId = Constants.get("market_game_id", "")
            val serviceId = Constants.get("service_id", "")

            val requestBody = JSONObject()
            requestBody.putIgnoreException("client_id", marketGameId)
            requestBody.putIgnoreException("service_id", serviceId)
            requestBody.putIgnoreException("provider_cd", providerCode)

            val detail = JSONObject()
            // user_id and password are copied into the detail object like any other key; only
            // fb_account_list is handled apart.
            providerFields.forEach { (key, value) ->
                when (key) {
                    "user_id" -> detail.putIgnoreException("user_id", value)
                    "password" -> detail.putIgnoreException("password", value)
                    "fb_account_list" -> {
                        try {
                            // The value must be a String holding a JSON array, else a
                            // ClassCastException escapes; it goes to the top level rather than
                            // into the detail, and text that does not parse is dropped. Fields
                            // user_id a and fb_account_list [1] with isLink true give
                            // provider_data {user_id: a} and a top-level fb_account_list [1].
                            val json = JSONArray(value as String)
                            requestBody.putIgnoreException("fb_account_list", json)
                        } catch (_: JSONException) { }
                    }
                    else -> detail.putIgnoreException(key, value)
                }
            }

            if (isLink) {
                requestBody.putIgnoreException("provider_data", detail)
            } else {
                requestBody.putIgnoreException("provider_user", detail)
            }

            try {
                // The gds constant defaults to an empty object; if its text is not valid JSON,
                // gds_info is left out.
                val gdsJsonObject = JSONObject(Constants.get("gds", "{}"))
                requestBody.putIgnoreException("gds_info", gdsJsonObject)
            } catch (_: JSONException) { }

            // Device info is sent without its carrier and runningPlatformType entries.
            val deviceInfoMap = CommonLog.makeDeviceInfo()
            deviceInfoMap.remove("carrier")
            deviceInfoMap.remove("runningPlatformType")
            requestBody.putIgnoreException("device_info", deviceInfoMap)

            return requestBody
        }
    }
}
