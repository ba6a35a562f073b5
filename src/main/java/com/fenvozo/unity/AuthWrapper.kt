/*
 * Exposes the auth library to Unity as static entry points and sends asynchronous outcomes back to
 * Unity as JSON strings. Most calls follow one path: take the current Unity activity or its
 * application context, optionally build a Provider by reflection from a class name, then call
 * Auth, TermsOfService, Operation or the signed-in user. In the callback the result is wrapped as
 * {identifier, value:{result, …}} and sent with UnityPlayer.UnitySendMessage to
 * objectName.functionName, with the caller's identifier echoed unchanged so each reply can be
 * matched to its request. Link, refresh and the game-profile setters act through
 * Auth.getAccessToken(), so they do nothing until a token is present. The playtime listener
 * reports through notifyFunctionName instead.
 */
package com.fenvozo.unity

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GameProfile
import com.fenvozo.auth.Provider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AuthWrapper {
    /**
     * UnitySendMessage(objectName, functionName, json) calls the method named functionName on the
     * Unity game object named objectName. Every reply except playtime notifications goes to that
     * address.
     */
    private const val functionName = "CallMessage"
    private const val objectName = "StoveSDK"
    /**
     * Used only by setPlaytimeListener, so listener notifications reach a different Unity method
     * than per-request replies.
     */
    private const val notifyFunctionName = "NotifyMessage"
    private const val TAG = "AuthWrapper"

    /**
     * These are the keys of the reply envelope. identifier sits at the top level, and value holds
     * a nested object with result plus, depending on the call, accessToken or
     * termsOfServiceDataList.
     */
    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"
    private const val PlayerIdKey = "playerId"
    // accessToken
    private const val AccessTokenKey = "accessToken"

    // termsOfServiceDataList
    private const val TermsOfServiceDataListKey = "termsOfServiceDataList"

    @JvmStatic
    fun initialize(identifier: String) {
        val activity = UnityPlayer.currentActivity

        // The reply carries only result, with no token.
        Auth.initialize(activity) { result ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun initialize(version: String, identifier: String) {
        val activity = UnityPlayer.currentActivity

        // The reply is the same as from the single-argument overload; the only difference is that
        // version is handed to Auth.initialize.
        Auth.initialize(activity, version) { result ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    /**
     * Builds the Provider named by a fully qualified class name, because Class.forName needs the
     * package, so a bare simple name fails lookup and yields null.
     */
    private fun getProvider(providerClassName: String, jsonString: String? = null): Provider? {
        try {
            // With no JSON, the class needs a public no-argument constructor; otherwise
            // newInstance throws and the catch returns null.
            return if (jsonString == null) {
                val clazz = Class.forName(providerClassName)
                clazz.newInstance() as Provider
            } else {
                // getMethod finds only a public from(String), and invoke with a null receiver
                // requires it to be static. If from returns null, a default instance is built from
                // the no-argument constructor instead.
                val method = Class.forName(providerClassName).getMethod("from", String::class.java)
                method.invoke(null, jsonString) as Provider? ?: run {
                    val clazz = Class.forName(providerClassName)
                    clazz.newInstance() as Provider
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an unknown class, a missing constructor or from method, or a
            // type that is not a Provider, is logged and turned into null. Each caller treats null
            // as log-and-return without sending a reply.
            Logger.trace(LogLevel.ERROR, "$TAG.getProvider", exception = e)
            return null
        }
    }

    @JvmStatic
    fun login(providerClassName: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)

        // Nothing is sent to Unity on this path, so the caller waiting on identifier gets no
        // reply.
        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.login", logTagList("provider is null"))
            return
        }

        // Login and register receive the current activity rather than the application context.
        // Their reply adds accessToken next to result, and accessToken?.toJSONObject() is null
        // when no token came back.
        Auth.login(activity, provider) { result, accessToken ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            valueJsonObject.putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun loginGeneric(providerClassName: String, jsonString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Unlike loginGeneral, the provider here is always made with its no-argument constructor,
        // and jsonString is applied afterwards as a flat string map.
        val provider = getProvider(providerClassName)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.loginGeneric", logTagList("provider is null"))
            return
        }

        // convert returns an empty map for malformed JSON, so bad input still proceeds to login
        // with an empty map instead of failing.
        provider.map = convert(jsonString)

        Auth.login(activity, provider) { result, accessToken ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            valueJsonObject.putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun loginGeneral(providerClassName: String, jsonString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Here jsonString goes to the provider's static from(String) factory, which decides how to
        // read it. A null from that factory falls back to the default constructor.
        val provider = getProvider(providerClassName, jsonString)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.loginGeneral", logTagList("provider is null"))
            return
        }

        Auth.login(activity, provider) { result, accessToken ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            valueJsonObject.putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun register(
        providerClassName: String,
        termsOfServiceDataListString: String,
        identifier: String,
    ) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.register", logTagList("provider is null"))
            return
        }

        // This is parsed only after the provider check, so an unknown provider returns quietly
        // even when the terms string is malformed.
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)

        Auth.register(activity, provider, termsOfServiceDataList) { result, accessToken ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            valueJsonObject.putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun registerGeneric(
        providerClassName: String,
        jsonString: String,
        termsOfServiceDataListString: String,
        identifier: String,
    ) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.registerGeneric", logTagList("provider is null"))
            return
        }

        // The map is assigned before the terms string is parsed. If parsing then throws, the call
        // ends with the map set but no registration started.
        provider.map = convert(jsonString)
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)

        Auth.register(activity, provider, termsOfServiceDataList) { result, accessToken ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            valueJsonObject.putIgnoreException(AccessTokenKey, accessToken?.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun link(
        providerClassName: String,
        identifier: String,
    ) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.link", logTagList("provider is null"))
            return
        }

        // With no access token or no user, the let block is skipped and no reply is sent, so
        // linking works only for a signed-in user.
        Auth.getAccessToken()?.user?.let { user ->
            user.link(activity, provider) { result ->
                val jsonObject = JSONObject()
                jsonObject.putIgnoreException(IdentifierKey, identifier)

                val valueJsonObject = JSONObject()
                valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

                jsonObject.putIgnoreException(ValueKey, valueJsonObject)
                val message = jsonObject.toString()

                UnityPlayer.UnitySendMessage(objectName, functionName, message)
            }
        }
    }

    @JvmStatic
    fun linkGeneric(
        providerClassName: String,
        jsonString: String,
        identifier: String,
    ) {
        val activity = UnityPlayer.currentActivity
        val provider = getProvider(providerClassName)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.linkGeneric", logTagList("provider is null"))
            return
        }

        // jsonString becomes the flat map as in loginGeneric, while the provider itself still
        // comes from the no-argument constructor.
        provider.map = convert(jsonString)

        Auth.getAccessToken()?.user?.let { user ->
            user.link(activity, provider) { result ->
                val jsonObject = JSONObject()
                jsonObject.putIgnoreException(IdentifierKey, identifier)

                val valueJsonObject = JSONObject()
                valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

                jsonObject.putIgnoreException(ValueKey, valueJsonObject)
                val message = jsonObject.toString()

                UnityPlayer.UnitySendMessage(objectName, functionName, message)
            }
        }
    }

    @JvmStatic
    fun linkGeneral(
        providerClassName: String,
        jsonString: String,
        identifier: String,
    ) {
        val activity = UnityPlayer.currentActivity
        // Builds the provider through its from(String) factory, mirroring loginGeneral.
        val provider = getProvider(providerClassName, jsonString)

        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.linkGeneral", logTagList("provider is null"))
            return
        }

        Auth.getAccessToken()?.user?.let { user ->
            user.link(activity, provider) { result ->
                val jsonObject = JSONObject()
                jsonObject.putIgnoreException(IdentifierKey, identifier)

                val valueJsonObject = JSONObject()
                valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

                jsonObject.putIgnoreException(ValueKey, valueJsonObject)
                val message = jsonObject.toString()

                UnityPlayer.UnitySendMessage(objectName, functionName, message)
            }
        }
    }

    @JvmStatic
    fun fetchOperation(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // Operation.fetch gets the application context, not the activity, and its reply carries
        // only result.
        Operation.fetch(context) { result ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun logout() {
        val context = UnityPlayer.currentActivity.applicationContext

        // Nothing is sent back to Unity for logout.
        Auth.logout(context)
    }

    @JvmStatic
    fun getAccessToken(): String? {
        // Returns null when no token is stored; otherwise it returns the token's JSON serialized
        // to a string.
        return Auth.getAccessToken()?.toJSONObject()?.toString()
    }

    @JvmStatic
    fun setAccessToken(accessTokenString: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        try {
            // Malformed JSON is logged and ignored, and Auth.setAccessToken is not called.
            val accessToken = AccessToken(JSONObject(accessTokenString))
            Auth.setAccessToken(context, accessToken)
        } catch (e: JSONException) {
            Logger.trace(LogLevel.ERROR, "$TAG.setAccessToken", exception = e)
        }
    }

    @JvmStatic
    fun refresh(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // Refresh needs an existing token; without one nothing happens and no reply is sent.
        Auth.getAccessToken()?.let { accessToken ->
            accessToken.refresh(context) { result ->
                val jsonObject = JSONObject()
                jsonObject.putIgnoreException(IdentifierKey, identifier)

                val valueJsonObject = JSONObject()
                valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

                jsonObject.putIgnoreException(ValueKey, valueJsonObject)
                val message = jsonObject.toString()

                UnityPlayer.UnitySendMessage(objectName, functionName, message)
            }
        }
    }

    @JvmStatic
    fun fetch(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        TermsOfService.fetch(context) { result, termsOfServiceDataList ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            // The list goes through makeTermsOfServiceData, so a null list still arrives in Unity
            // as an empty JSON array rather than a missing key.
            valueJsonObject.putIgnoreException(TermsOfServiceDataListKey, makeTermsOfServiceData(termsOfServiceDataList))

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun fetchForRegister(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // Same reply shape as fetch, but backed by TermsOfService.fetchForRegister.
        TermsOfService.fetchForRegister(context) { result, termsOfServiceDataList ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())
            valueJsonObject.putIgnoreException(TermsOfServiceDataListKey, makeTermsOfServiceData(termsOfServiceDataList))

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun save(
        termsOfServiceDataListString: String,
        identifier: String,
    ) {
        val context = UnityPlayer.currentActivity.applicationContext
        // Malformed input throws JSONException out of save before TermsOfService.save runs, so no
        // reply is sent in that case.
        val termsOfServiceDataList = makeTermsOfServiceDataList(termsOfServiceDataListString)

        TermsOfService.save(context, termsOfServiceDataList) { result ->
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException(IdentifierKey, identifier)

            val valueJsonObject = JSONObject()
            valueJsonObject.putIgnoreException(ResultKey, result.toJSONObject())

            jsonObject.putIgnoreException(ValueKey, valueJsonObject)
            val message = jsonObject.toString()

            UnityPlayer.UnitySendMessage(objectName, functionName, message)
        }
    }

    @JvmStatic
    fun setGameProfile(gameProfileString: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // An empty string makes this pass a null profile to setGameProfile. Any other string must
        // parse through GameProfile.from.
        if (gameProfileString.isEmpty()) {
            Auth.getAccessToken()?.user?.setGameProfile(context, null)
        } else {
            val profile = GameProfile.from(gameProfileString)

            // Unparseable profile text is logged and dropped, and setGameProfile is not called.
            if (profile == null) {
                Logger.trace(LogLevel.ERROR, "$TAG.setGameProfile", logTagList("gameProfile is null"))
                return
            }

            // Both branches skip the update without notice when there is no token or user.
            Auth.getAccessToken()?.user?.setGameProfile(context, profile)
        }
    }

    @JvmStatic
    fun setGameProfileProperties(propertiesString: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        if (propertiesString.isEmpty()) {
            // Empty input passes an empty JSONObject rather than null, and only when the user
            // already has a gameProfile.
            Auth.getAccessToken()?.user?.gameProfile?.setProperties(context, JSONObject())
        } else {
            // A parse error is logged, and the method returns before touching the profile.
            val properties = try {
                JSONObject(propertiesString)
            } catch (e: JSONException) {
                Logger.trace(LogLevel.ERROR, "$TAG.setGameProfileProperties", exception = e)
                return
            }
            Auth.getAccessToken()?.user?.gameProfile?.setProperties(context, properties)
        }
    }

    /**
     * JSONArray and getJSONObject throw JSONException for text that is not an array or an element
     * that is not an object, and that exception propagates to the public caller. Elements for
     * which from returns null are skipped, so an array of three objects with one rejected yields a
     * list of two.
     */
    private fun makeTermsOfServiceDataList(termsOfServiceDataListString: String): MutableList<TermsOfServiceData> {
        val termsOfServiceDataList = mutableListOf<TermsOfServiceData>()
        val jsonArray = JSONArray(termsOfServiceDataListString)

        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            TermsOfServiceData.from(jsonObject)?.let { termsOfServiceDataList.add(it) }
        }

        return termsOfServiceDataList
    }

    /**
     * Each item becomes its toJSONObject() in list order, and a null or empty list gives an empty
     * array.
     */
    private fun makeTermsOfServiceData(termsOfServiceDataList: List<TermsOfServiceData>?): JSONArray {
        val jsonArray = JSONArray()

        termsOfServiceDataList?.forEach { termsOfServiceData ->
            jsonArray.put(termsOfServiceData.toJSONObject())
        }

        return jsonArray
    }

    /**
     * Flattens a JSON object's top-level keys into a String map through getString. Any
     * JSONException, including one from the constructor on malformed text, discards partial
     * results and returns an empty map.
     */
    private fun convert(jsonString: String): Map<String, String> {
        val map = mutableMapOf<String, String>()

        try {
            val jsonObject = JSONObject(jsonString)
            val keys = jsonObject.keys()

            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.getString(key)
                map[key] = value
            }
        } catch (e: JSONException) {
            return emptyMap()
        }

        return map
    }

    @JvmStatic
    fun isMain(providerCode: String): Boolean {
        // Returns true only when the signed-in user has a provider user whose code equals
        // providerCode and whose isMain is set. For example, entries (A, not main) and (B, main)
        // give true for B and false for A. Any code gives false when there is no token, user or
        // providerUsers list.
        Auth.getAccessToken()?.user?.let { user ->
            user.providerUsers?.let { providerUsers ->
                for (providerUser in providerUsers) {
                    if (providerUser.code == providerCode && providerUser.isMain) {
                        return true
                    }
                }
            }
        }

        return false
    }

    @JvmStatic
    fun setPlaytimeListener(identifier: String) {
        val context = UnityPlayer.currentActivity.applicationContext

        // Each playtime report is sent to notifyFunctionName with the caller's identifier. Its
        // value object holds each playTimeData entry under its own key.
        Auth.setPlayTimeListener(context) { playTimeData ->
            try {
                var jsonObject = JSONObject()
                // Plain put can throw here, and the surrounding catch logs any Exception instead
                // of letting it escape the callback.
                jsonObject.put(IdentifierKey, identifier)

                var valueJsonObject = JSONObject()
                for (item in playTimeData.entries) {
                    valueJsonObject.putIgnoreException(item.key, item.value)
                }

                jsonObject.putIgnoreException(ValueKey, valueJsonObject)

                var message = jsonObject.toString()
                UnityPlayer.UnitySendMessage(objectName, notifyFunctionName, message)
            } catch (e: Exception) {
                Logger.trace(LogLevel.ERROR, "$TAG.setPlaytimeListener", exception = e)
            }
        }
    }

    @JvmStatic
    fun getVersion(): String {
        // Returns a fixed string literal that does not depend on anything Auth reports.
        return "2.9.1"
    }
}
