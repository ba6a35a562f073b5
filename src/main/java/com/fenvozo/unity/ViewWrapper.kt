/*
 * Bridges calls from Unity scripts to the View and ViewUI layers and reports each outcome back to
 * Unity as a JSON string. Every public entry point takes an identifier from the caller. It starts
 * a View or ViewUI call with the current Unity activity or its application context and passes a
 * callback. That callback puts the identifier at the top level and the outcome under "value", then
 * sends the text to one fixed game object method through UnityPlayer.UnitySendMessage. Calls on
 * View get the application context, while calls on ViewUI get the activity. Nothing is stored
 * between calls, so the identifier is the only link between a request and its reply.
 */
package com.fenvozo.unity

import android.content.Context
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.view.View
import com.fenvozo.view.ViewRequest
import com.fenvozo.view.ViewUI
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject

object ViewWrapper {

    /**
     * Every reply goes to this game object and the method named by functionName; if either is
     * renamed on the Unity side, replies no longer reach the script.
     */
    private const val objectName = "StoveSDK"
    private const val functionName = "CallMessage"

    /**
     * The reply keys nest in two levels: identifier and value sit at the top, and result,
     * viewRequests and userInfo sit inside value. For example, fetchNews("n1") sends
     * {"identifier":"n1","value":{"result":{...},"viewRequests":[...]}}.
     */
    private const val ResultKey      = "result"
    private const val ValueKey       = "value"
    private const val ViewRequestsKey = "viewRequests"
    private const val UserInfoKey    = "userInfo"
    private const val IdentifierKey  = "identifier"

    private const val TAG = "ViewWrapper"

    // ───────────────────────────────────────────
    // fetchPopup
    // ───────────────────────────────────────────

    @JvmStatic
    fun fetchPopup(identifier: String) {
        // Null means no location was given. The pair of overloads gives Java callers both arities,
        // which a Kotlin default argument alone would not give them.
        fetchPopupInternal(null, identifier)
    }

    @JvmStatic
    fun fetchPopup(location: Int, identifier: String) {
        fetchPopupInternal(location, identifier)
    }

    private fun fetchPopupInternal(location: Int?, identifier: String) {
        // The !! turns a null application context into a NullPointerException before View is
        // called, so no reply is sent in that case.
        val applicationContext = UnityPlayer.currentActivity.applicationContext
        // Each time View.fetchPopup invokes this callback, one message is sent carrying the result
        // and the request list converted by makeViewRequestJSONArray.
        View.fetchPopup(applicationContext!!, location) { result, viewRequests ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            value.putIgnoreException(ViewRequestsKey, makeViewRequestJSONArray(viewRequests))
            data.putIgnoreException(ValueKey, value)
            // UnitySendMessage carries only a string, so the whole reply is serialized here; Unity
            // then calls functionName on objectName with that text.
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // fetchNews
    // ───────────────────────────────────────────

    @JvmStatic
    fun fetchNews(identifier: String) {
        val applicationContext = UnityPlayer.currentActivity.applicationContext
        // The reply has the same shape as in fetchPopupInternal, with result and viewRequests side
        // by side under value.
        View.fetchNews(applicationContext!!) { result, viewRequests ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            value.putIgnoreException(ViewRequestsKey, makeViewRequestJSONArray(viewRequests))
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    /**
     * List order is kept. An empty list yields [] rather than a missing key, so the Unity side
     * always finds viewRequests in these replies.
     */
    private fun makeViewRequestJSONArray(viewRequests: List<ViewRequest>): JSONArray {
        val viewRequestArray = JSONArray()
        for (viewRequest in viewRequests) {
            viewRequestArray.put(viewRequest.toJSONObject())
        }
        return viewRequestArray
    }

    // ───────────────────────────────────────────
    // news
    // ───────────────────────────────────────────

    @JvmStatic
    fun news(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The activity itself is passed rather than its application context. The reply holds
        // userInfo, converted by convert, next to result.
        ViewUI.news(activity!!) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // customerSupport
    // ───────────────────────────────────────────

    @JvmStatic
    fun customerSupport(identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.customerSupport(activity!!) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // coupon
    // ───────────────────────────────────────────

    @JvmStatic
    fun coupon(identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.coupon(activity!!) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // community
    // ───────────────────────────────────────────

    @JvmStatic
    fun community(identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Opens the community view with no URL; communityWithURL below passes one through the same
        // ViewUI.community entry.
        ViewUI.community(activity!!) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    @JvmStatic
    fun communityWithURL(url: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The url argument is passed through unchanged, and the reply shape matches community.
        ViewUI.community(activity!!, url) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // popup
    // ───────────────────────────────────────────

    @JvmStatic
    fun popup(identifier: String) {
        popupInternal(null, identifier)
    }

    @JvmStatic
    fun popup(location: Int, identifier: String) {
        popupInternal(location, identifier)
    }

    /**
     * Mirrors fetchPopupInternal but goes through ViewUI with the activity, so the reply carries
     * userInfo instead of viewRequests.
     */
    private fun popupInternal(location: Int? = null, identifier: String) {
        val activity = UnityPlayer.currentActivity
        ViewUI.popup(activity!!, location) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // load
    // ───────────────────────────────────────────

    @JvmStatic
    fun load(viewRequestString: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // The request arrives from Unity as a string and is parsed by ViewRequest.from before
        // anything is shown.
        val viewRequest = ViewRequest.from(viewRequestString)
        // When parsing yields null, only an error is logged and the method returns without calling
        // ViewUI or sending any message, so Unity gets no reply for this identifier.
        if (viewRequest == null) {
            Logger.trace(LogLevel.ERROR, "ViewWrapper.load", logTagList("viewRequest is null"))
            return
        }
        ViewUI.load(activity!!, viewRequest) { result, userInfo ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(UserInfoKey, convert(userInfo))
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // useCoupon
    // ───────────────────────────────────────────

    @JvmStatic
    fun useCoupon(code: String, identifier: String) {
        // Declaring the type as Context makes Kotlin null-check the platform-typed value here,
        // doing what the !! does in the other methods.
        val applicationContext: Context = UnityPlayer.currentActivity.applicationContext
        // This callback receives only a result, so the value object holds just result and no
        // userInfo or viewRequests.
        View.useCoupon(applicationContext, code) { result ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    // ───────────────────────────────────────────
    // openExternalUrl
    // ───────────────────────────────────────────

    @JvmStatic
    fun openExternalUrl(redirectUrl: String, identifier: String) {
        val activity = UnityPlayer.currentActivity
        // Hands redirectUrl to ViewUI.openExternalBrowser with the activity; as in useCoupon, the
        // reply carries only result.
        ViewUI.openExternalBrowser(activity!!, redirectUrl) { result ->
            val data = JSONObject()
            data.putIgnoreException(IdentifierKey, identifier)
            val value = JSONObject()
            value.putIgnoreException(ResultKey, result.toJSONObject())
            data.putIgnoreException(ValueKey, value)
            UnityPlayer.UnitySendMessage(objectName, functionName, data.toString())
        }
    }

    /**
     * Copies each map entry into a new JSONObject through putIgnoreException, keeping the keys as
     * given. An empty map gives {}, for example.
     */
    private fun convert(userInfo: Map<String, Any?>): JSONObject {
        val result = JSONObject()
        for ((key, value) in userInfo) {
            result.putIgnoreException(key, value)
        }
        return result
    }

    /**
     * Returns a fixed string built into this class; it does not query View or ViewUI.
     */
    @JvmStatic
    fun getVersion(): String {
        return "2.9.0"
    }
}
