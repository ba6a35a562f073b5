/*
 * Bridges Unity script calls to the auth UI and terms-of-service flows, running each one on the
 * current Unity activity. Each public flow method takes a caller-supplied identifier. When the
 * underlying flow calls back, the method builds a JSON envelope of the form {identifier, value:
 * {result, optional extra fields}} and posts it to the CallMessage method of the StoveSDK object
 * through UnitySendMessage. The identifier is echoed back unchanged, which lets the receiver pair
 * each reply with its request. Providers are built by reflection from fully qualified class names,
 * and failures there are logged and skipped rather than thrown.
 */
package com.fenvozo.unity

import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AuthUIWrapper {
    /**
     * Used as a prefix for log trace names, for example "AuthUIWrapper.handleResult".
     */
    private const val TAG = "AuthUIWrapper"
    /**
     * UnitySendMessage delivers each reply to a GameObject with this name and to a method with the
     * name below, so both must exist on the Unity side.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    /**
     * These keys set the shape of every message: identifier and value sit at the top level, and
     * the other keys sit inside value, so renaming any of them changes what the receiver reads.
     */
    private const val IdentifierKey = "identifier"
    private const val ValueKey = "value"
    private const val ResultKey = "result"
    private const val AccessTokenKey = "accessToken"
    private const val StateKey = "state"
    private const val TermsOfServiceDataListKey = "termsOfServiceDataList"

    @JvmStatic
    fun getVersion(): String {
        // Hard-coded version string returned to the Unity caller.
        return "2.9.1"
    }

    @JvmStatic
    fun handleResult(resultString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity

        // The serialized result is parsed first. If parsing fails, the method logs and returns
        // without sending anything, so no reply ever arrives for this identifier.
        val result = Result.from(resultString)
        if (result == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.handleResult", logTagList("result is null"))
            return
        }

        // OperationUI processes the parsed result, and its callback output is wrapped in the
        // standard envelope.
        OperationUI.handleResult(activity, result) { handleResult ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, handleResult.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun login(identifier: String) {
        val activity = UnityPlayer.currentActivity

        AuthUI.login(activity) { loginResult, accessToken ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, loginResult.toJSONObject())
            // The access token is nullable, and a null token is passed on to putIgnoreException as
            // null instead of being skipped here.
            putIgnoreException(valueObject, AccessTokenKey, accessToken?.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun setProviders(providerClassNameList: String) {
        val context = UnityPlayer.currentActivity.applicationContext
        try {
            // Expects a JSON array of class name strings. Malformed JSON throws JSONException,
            // which is caught below, so in that case AuthUI.setProviders is not called at all.
            val jsonArray = JSONArray(providerClassNameList)
            val providerList: MutableList<Provider> = ArrayList()

            for (i in 0 until jsonArray.length()) {
                val providerClassName = jsonArray.getString(i)
                // Names that cannot be turned into a Provider are dropped. For example,
                // ["a.Good","a.Missing"] gives a list with one provider, and "[]" registers an
                // empty list.
                val provider = getProvider(providerClassName) ?: continue

                providerList.add(provider)
            }

            AuthUI.setProviders(context, providerList)
        } catch (e: JSONException) {
            Logger.trace(LogLevel.ERROR, "$TAG.setProviders", throwable = e)
        }
    }

    @JvmStatic
    fun agree(identifier: String) {
        val activity = UnityPlayer.currentActivity

        TermsOfServiceUI.agree(activity) { termsOfServiceAgreementResult, list ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, termsOfServiceAgreementResult.toJSONObject())
            // The terms list is converted to a JSON array in its original order.
            putIgnoreException(valueObject, TermsOfServiceDataListKey, makeTermsOfServiceData(list))
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun agreeForRegister(identifier: String) {
        val activity = UnityPlayer.currentActivity

        // Builds the same envelope as agree, but runs the registration variant without a specific
        // provider.
        TermsOfServiceUI.agreeForRegister(activity) { termsOfServiceAgreementResult, list ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, termsOfServiceAgreementResult.toJSONObject())
            putIgnoreException(valueObject, TermsOfServiceDataListKey, makeTermsOfServiceData(list))
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun agreeForRegisterProvider(className: String, identifier: String) {
        val activity = UnityPlayer.currentActivity

        // Unlike setProviders, a class name that fails to resolve here ends the call. The error is
        // logged and no message is sent for this identifier.
        val provider = getProvider(className)
        if (provider == null) {
            Logger.trace(LogLevel.ERROR, "$TAG.agreeForRegisterProvider", logTagList("provider is null"))
            return
        }

        // Passes the resolved provider to the registration agreement flow.
        TermsOfServiceUI.agreeForRegister(activity, provider) { termsOfServiceAgreementResult, list ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, termsOfServiceAgreementResult.toJSONObject())
            putIgnoreException(valueObject, TermsOfServiceDataListKey, makeTermsOfServiceData(list))
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun withdraw(identifier: String) {
        val activity = UnityPlayer.currentActivity

        // The withdraw, link, manageAccount, manageDevices and switchAccount methods all send only
        // the result inside value, with no extra fields.
        AuthUI.withdraw(activity) { withdrawResult ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, withdrawResult.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun link(identifier: String) {
        val activity = UnityPlayer.currentActivity

        AuthUI.link(activity) { linkResult ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, linkResult.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun manageAccount(identifier: String) {
        val activity = UnityPlayer.currentActivity

        AuthUI.manageAccount(activity) { manageAccountsResult ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, manageAccountsResult.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun manageDevices(identifier: String) {
        val activity = UnityPlayer.currentActivity

        AuthUI.manageDevices(activity) { result ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, result.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun verifyIdentification(identifier: String, compareIdentifier: Boolean) {
        val activity = UnityPlayer.currentActivity

        // compareIdentifier is forwarded unchanged. The uuid from the callback is written under
        // the "state" key, not under a key named after it.
        AuthUI.verifyIdentification(activity, compareIdentifier) { result, uuid ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, result.toJSONObject())
            putIgnoreException(valueObject, StateKey, uuid)
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    @JvmStatic
    fun switchAccount(identifier: String) {
        val activity = UnityPlayer.currentActivity

        AuthUI.switchAccount(activity) { result ->
            val jsonObject = JSONObject()
            putIgnoreException(jsonObject, IdentifierKey, identifier)

            val valueObject = JSONObject()
            putIgnoreException(valueObject, ResultKey, result.toJSONObject())
            putIgnoreException(jsonObject, ValueKey, valueObject)

            UnityPlayer.UnitySendMessage(objectName, functionName, jsonObject.toString())
        }
    }

    /**
     * Serializes each entry with its own toJSONObject, keeping list order. An empty list gives an
     * empty array.
     */
    private fun makeTermsOfServiceData(list: List<TermsOfServiceData>): JSONArray {
        val jsonArray = JSONArray()
        list.forEach { termsOfServiceData ->
            jsonArray.put(termsOfServiceData.toJSONObject())
        }
        return jsonArray
    }

    private fun getProvider(providerClassName: String): Provider? {
        try {
            // Reflection needs the named class to be loadable and to have a no-argument
            // constructor, and the instance must be a Provider. A missing class, a constructor
            // failure or a ClassCastException from the cast is caught as Exception, logged, and
            // turned into a null return.
            return Class.forName(providerClassName).newInstance() as Provider
        } catch (exception: Exception) {
            Logger.trace(LogLevel.ERROR, "$TAG.getProvider", throwable = exception)
        }
        return null
    }
}
