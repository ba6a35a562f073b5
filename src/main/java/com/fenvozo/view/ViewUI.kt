/*
 * Opens web pages for community, coupon, customer support and caller-built requests, either as an
 * overlay on the caller's activity or as a separate ViewActivity, as isOverlayMode decides.
 * Openers store one shared pending callback here, and viewResult later hands the outcome to it and
 * clears it, so opening again before a result arrives replaces the earlier receiver. viewResult
 * also saves per-user hide-until dates for ignored requests, which filter reads to drop requests
 * before display. Weak references track whichever overlay is showing, so handleIntent can pass
 * file chooser results back to it.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * It opens StoveSDK View web page.
 */
object ViewUI {
    /**
     * Set from outside through setViewUIResourceMap; starts empty.
     */
    internal var viewUIResourceMap: Map<String, String> = mapOf()

    @Suppress("UNCHECKED_CAST")
    fun setViewUIResourceMap(map: Map<*, *>) {
        // The cast is unchecked, so entry types are not verified here; a non-String key or value
        // only surfaces as a ClassCastException when an entry is read as String.
        viewUIResourceMap = map as Map<String, String>
    }

    /**
     * Single pending receiver shared by every direct opener; a later open overwrites one that has
     * not yet been answered.
     */
    internal var callback: ((Result, Map<String, String>, JSONArray) -> Unit)? = null
    /**
     * Held weakly so a closed overlay can be collected; setCurrentOverlayView leaves at most one
     * of these two refs set.
     */
    internal var overlayViewRef: WeakReference<ViewOverlay>? = null
    internal var overlayViewUnrealRef: WeakReference<ViewOverlayUnreal>? = null

    /**
     * First stores hide dates for ignoredViewRequestList, then delivers the result to the pending
     * callback, if any.
     */
    internal fun viewResult(context: Context, result: Result, userInfo: Map<String, String>, ignoredViewRequestList: List<ViewRequest>, viewLogs: JSONArray) {
        Logger.trace(null, "ViewUI.viewResult", null, mapOf("result" to result.toJSONObject(), "user_info" to userInfo))

        if (ignoredViewRequestList.isNotEmpty()) {
            val accessToken = Auth.getAccessToken()
            val userId = accessToken?.user?.userId
            // Stored values are epoch millis of the last hidden day's local midnight, or 0 for
            // hidden with no end; filter reads the same preference file.
            val sharedPreferences = context.getSharedPreferences("com.fenvozo.view", Context.MODE_PRIVATE)
            for (item in ignoredViewRequestList) {
                // A null or non-positive disallowedDay leaves disallowedDatetime at 0, which
                // filter treats as hidden on every day.
                val disallowedDay = item.viewConfiguration.disallowedDay ?: -1
                var disallowedDatetime: Long = 0

                if (disallowedDay > 0) {
                    val today = Calendar.getInstance()
                    today.set(Calendar.HOUR_OF_DAY, 0)
                    today.set(Calendar.MINUTE, 0)
                    today.set(Calendar.SECOND, 0)
                    today.set(Calendar.MILLISECOND, 0)
                    // Gives midnight of today plus disallowedDay - 1 days. With disallowedDay 3 on
                    // a Monday the stored time is Wednesday 00:00, so the request stays hidden
                    // Monday through Wednesday.
                    today.add(Calendar.DATE, disallowedDay - 1)
                    disallowedDatetime = today.timeInMillis
                }

                // Requests without a sequence are not recorded.
                item.sequence?.let { sequence ->
                    val key = "$userId:${sequence.toInt()}"
                    sharedPreferences.put(context, key, disallowedDatetime.toString())
                }
            }
        }

        // Clearing callback before invoking it means each stored receiver gets at most one result,
        // even if viewResult runs again.
        callback?.let {
            callback = null
            // A userAction captured by ViewFragment is merged into a copy of result.userInfo. The
            // captured value is then reset so it is not attached to a later result.
            val userAction: String? = ViewFragment.userAction["userAction"]
            if (userAction != null) {
                ViewFragment.userAction = mapOf()
                val newResultUserInfo = (result.userInfo ?: mapOf()).toMutableMap()
                newResultUserInfo["userAction"] = userAction
                it.invoke(result.copy(userInfo = newResultUserInfo), userInfo, viewLogs)
            } else {
                it.invoke(result, userInfo, viewLogs)
            }
        }
    }

    /**
     * Optional arguments go into the log data only when non-null, so callers pass just the fields
     * they have.
     */
    internal fun addViewLog(context: Context, viewUIFunction: String, result: Result, views: JSONArray, location: Int? = null, url: String? = null, viewRequest: ViewRequest? = null) {
        val data = JSONObject()
        data.putIgnoreException("result", result.toJSONObject())
        data.putIgnoreException("views", views)
        location?.let { data.putIgnoreException("location", it) }
        url?.let { data.putIgnoreException("url", it) }
        viewRequest?.let { data.putIgnoreException("view_request", it.toJSONObject()) }

        Log.add(context, LogEvent(viewUIFunction, null, null, null, data, null, false))
    }

    internal fun isOverlayMode(activity: Activity): Boolean {
        // A runtime constant takes precedence over the manifest meta-data entry; both default to
        // overlay mode when unset.
        return if (Constants.constants.has("enable_overlay_view")) {
            Constants.get("enable_overlay_view", true)
        } else {
            com.fenvozo.base.util.Utils.getBooleanFromMetaData(activity, "com.fenvozo.config.enable_overlay_view", true) ?: true
        }
    }

    /**
     * Drops the requests whose display is still disallowed for today by the current user.
     */
    internal fun filter(context: Context, viewRequestList: List<ViewRequest>): List<ViewRequest> {
        // Local midnight today; a request is dropped while this is not later than its stored date.
        val today = Calendar.getInstance()
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        val todayDatetime = today.timeInMillis

        val accessToken = Auth.getAccessToken()
        val userId = accessToken?.user?.userId
        val sharedPreferences = context.getSharedPreferences("com.fenvozo.view", Context.MODE_PRIVATE)
        return viewRequestList.filter { viewRequest ->
            val value = sharedPreferences.get(context, "$userId:${viewRequest.sequence}", null)
            if (value != null) {
                try {
                    val disallowedDatetime = value.toLong()
                    if (disallowedDatetime == 0L || todayDatetime <= disallowedDatetime) {
                        return@filter false
                    }
                } catch (e: NumberFormatException) {
                    Logger.trace(LogLevel.ERROR, "ViewUI.filter", null, null, e)
                }
            }
            true
        }
    }

    /**
     * True only when no location is given.
     */
    internal fun isAutoPopup(location: Int?): Boolean {
        return location == null
    }

    /**
     * Shows the overlay suited to the activity: the Unreal variant for Epic Games activities, the default one otherwise.
     */
    internal fun setCurrentOverlayView(activity: Activity, viewRequestList: List<ViewRequest>) {
        // Walks up the superclass chain, so activities that subclass an Epic GameActivity also
        // match.
        var clazz: Class<*>? = activity.javaClass
        while (clazz != null) {
            val name = clazz.name
            if (name == "com.epicgames.ue4.GameActivity" || name == "com.epicgames.unreal.GameActivity" ||
                (name.startsWith("com.epicgames.") && name.endsWith("GameActivity"))
            ) {
                overlayViewUnrealRef = WeakReference(ViewOverlayUnreal.show(activity, viewRequestList, ClearCurrentPopupCallback))
                // Clearing the other ref keeps handleIntent from routing results to an overlay
                // that is no longer current.
                overlayViewRef = null
                return
            }
            clazz = clazz.superclass
        }
        overlayViewRef = WeakReference(ViewOverlay.show(activity, viewRequestList, ClearCurrentOverlayCallback))
        overlayViewUnrealRef = null
    }

    /**
     * The callback is stored before anything is shown, so a result from the overlay or
     * ViewActivity finds it.
     */
    private fun openView(activity: Activity, url: String?, callback: (Result, Map<String, String>, JSONArray) -> Unit) {
        this.callback = callback
        val context = activity.applicationContext
        // Without a stored community config, navigation is off and the top close button is on.
        val viewConfig = Utils.getViewConfiguration("community_view_config") ?: ViewConfiguration(enableNavigation = false, enableTopCloseButton = true)
        // A null url falls back to the community address from View.
        val actualUrl = url ?: View.getCommunityUrl()
        val viewRequest = ViewRequest(actualUrl, viewConfiguration = viewConfig)
        if (isOverlayMode(activity)) {
            val action = ShowOverlayAction(activity, viewRequest)
            ThreadHelper.runOnUiThread(action)
        } else {
            val intent = Intent(context, ViewActivity::class.java)
            // ViewActivity gets the request as a one-element array under the viewRequests extra,
            // the same shape that coupon, customerSupport and load use.
            intent.putExtra("viewRequests", arrayOf(viewRequest))
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun community(activity: Activity, listener: (Result, Map<String, Any?>) -> Unit) {
        Logger.trace(LogLevel.INFO, "ViewUI.community", logTagList(LogTag.CALL), mapOf("activity" to activity))
        this.openView(activity, null, CommunityResultCallback(activity, listener))
    }

    @JvmStatic
    fun coupon(activity: Activity, listener: (Result, Map<String, Any?>) -> Unit) {
        Logger.trace(LogLevel.INFO, "ViewUI.coupon", logTagList(LogTag.CALL), mapOf("activity" to activity))
        // Repeats the open flow inline with three differences: the coupon config, a plain
        // ViewConfiguration when none is stored, and request headers from View.makeCouponHeaders.
        this.callback = CouponViewCallback(activity, listener)
        val context = activity.applicationContext
        val couponUrl = View.getCouponUrl()
        val viewConfig = Utils.getViewConfiguration("coupon_view_config") ?: ViewConfiguration()
        val viewRequest = ViewRequest(couponUrl, headers = View.makeCouponHeaders(context), viewConfiguration = viewConfig)
        if (isOverlayMode(activity)) {
            val action = ShowOverlayRequestAction(activity, viewRequest)
            ThreadHelper.runOnUiThread(action)
        } else {
            val intent = Intent(context, ViewActivity::class.java)
            intent.putExtra("viewRequests", arrayOf(viewRequest))
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun customerSupport(activity: Activity, listener: (Result, Map<String, Any?>) -> Unit) {
        Logger.trace(LogLevel.INFO, "ViewUI.customerSupport", logTagList(LogTag.CALL), mapOf("activity" to activity))
        this.callback = CustomerSupportViewCallback(activity, listener)
        val context = activity.applicationContext
        val viewConfig =
            Utils.getViewConfiguration("customer_support_view_config") ?: ViewConfiguration()
        // The URL comes from View using the context, and no extra headers are added.
        val newCustomerSupportUrl = View.getCustomerSupportUrl(context)
        val viewRequest = ViewRequest(newCustomerSupportUrl, viewConfiguration = viewConfig)

        if (isOverlayMode(activity)) {
            val action = ShowOverlayViewAction(activity, viewRequest)
            ThreadHelper.runOnUiThread(action)
        } else {
            val intent = Intent(context, ViewActivity::class.java)
            intent.putExtra("viewRequests", arrayOf(viewRequest))
            activity.startActivity(intent)
        }
    }

    /**
     * handle result of [Activity.onActivityResult]
     *
     * @param requestCode `requestCode`
     * @param resultCode `resultCode`
     * @param data `data`
     */
    @JvmStatic
    fun handleIntent(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 7585 is handled; any other code returns without effect.
        when (requestCode) {
            7585 -> {
                val overlayView = overlayViewRef?.get()
                // The default overlay is checked first; when it is showing, the Unreal overlay is
                // not consulted.
                if (overlayView?.isShowing() == true) {
                    overlayView.fileChooserCallback(resultCode, data)
                    return
                }

                val overlayViewUnreal = overlayViewUnrealRef?.get()
                if (overlayViewUnreal?.isShowing() == true) {
                    overlayViewUnreal.fileChooserCallback(resultCode, data)
                }
            }
        }
    }

    @JvmStatic
    fun load(activity: Activity, viewRequest: ViewRequest, listener: (Result, Map<String, Any?>) -> Unit) {
        Logger.trace(
            LogLevel.INFO, "ViewUI.load", logTagList(LogTag.CALL), mapOf("activity" to activity, "view_request" to viewRequest.toJSONObject())
        )
        // The caller's ViewRequest is shown as given; no stored configuration is applied.
        this.callback = ViewUiLoader(activity, viewRequest, listener)
        val context = activity.applicationContext
        if (isOverlayMode(activity)) {
            val action = OverlayViewSetter(activity, viewRequest)
            ThreadHelper.runOnUiThread(action)
        } else {
            val intent = Intent(context, ViewActivity::class.java)
            intent.putExtra("viewRequests", arrayOf(viewRequest))
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun news(activity: Activity, listener: (Result, Map<String, Any?>) -> Unit) {
        Logger.trace(LogLevel.INFO, "ViewUI.news", logTagList(LogTag.CALL), mapOf("activity" to activity))
        // Unlike the direct openers, news sets no callback here; the fetched result goes to
        // ViewResultHandler.
        val handler = NewsViewHandler(activity, listener)
        val context = activity.applicationContext
        View.fetchNews(context, ViewResultHandler(handler, activity))
    }

    @JvmStatic
    fun openExternalBrowser(activity: Activity, redirectUrl: String, listener: (Result) -> Unit) {
        Logger.trace(
            LogLevel.INFO,
            "ViewUI.openExternalBrowser",
            logTagList(LogTag.CALL),
            mapOf("activity" to activity, "redirectUrl" to redirectUrl)
        )
        // The SSO key is fetched first, and TokenExchangeHandler receives it along with
        // redirectUrl; this listener takes only a Result.
        val handler = ExternalBrowserHandler(activity, listener)
        View.fetchSsoKey(TokenExchangeHandler(handler, redirectUrl, activity))
    }

    @JvmStatic
    @JvmOverloads
    fun popup(activity: Activity, location: Int? = null, listener: (Result, Map<String, Any?>) -> Unit) {
        Logger.trace(LogLevel.INFO, "ViewUI.popup", logTagList(LogTag.CALL), mapOf("activity" to activity, "location" to location))
        // A null location, the default, is the case isAutoPopup reports as true.
        val handler = PopupResultHandler(activity, location, listener)
        val context = activity.applicationContext
        View.fetchPopup(context, location, ViewListResultHandler(handler, activity, location))
    }

    /**
     * open community with the url.
     *
     * @param activity parent `Activity`
     * @param url full url for opening the page.
     * @param listener A listener for the callback.
     */
    @JvmStatic
    fun community(activity: Activity, url: String?, listener: (Result, Map<String, Any?>) -> Unit) {
        // Unlike the two-argument overload, the result goes through CommunityViewCallback, which
        // also receives url.
        Logger.trace(LogLevel.INFO, "ViewUI.community", logTagList(LogTag.CALL), mapOf("activity" to activity, "url" to url))
        val callback = CommunityViewCallback(activity, url, listener)
        openView(activity, url, callback)
    }

    /**
     * Shows the community page as a ViewFragment inside the caller's host activity, not as an
     * overlay or a separate activity. No pending callback is set; closing goes through
     * FragmentDismissCallback.
     */
    internal fun community(fragment: Fragment, url: String, listener: ((Result, Map<String, Any?>) -> Unit)?) {
        val newFragment = ViewFragment()
        newFragment.url = url
        newFragment.config = Utils.getViewConfiguration("community_view_config") ?: ViewConfiguration(enableNavigation = false, enableTopCloseButton = true)
        newFragment.closeListener = FragmentDismissCallback(fragment, listener)

        // requireActivity throws IllegalStateException if fragment is not attached to an activity.
        val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
        // The tag joins the class name and url.hashCode(), so fragments for different URLs get
        // different tags.
        transaction.add(R.id.frame, newFragment, ViewFragment::class.java.simpleName + ":" + url.hashCode())

        // Putting the transaction on the back stack lets the back button remove the fragment.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
