/*
 * Builds a terms-of-service web page address from configured constants, the device language, the
 * app name and optional type, provider and theme parameters, then shows it either as a fragment
 * laid over the caller's fragment or inside AuthUIActivity. The public entry points log the call,
 * choose one of those two display paths and wrap the caller's listener in a handler object; the
 * two agree methods instead call TermsOfService.fetch first. The fragment path gives the wrapped
 * listener straight to the new fragment. The activity path stores it in the shared callback
 * property, so each launch replaces the listener of the one before.
 */
package com.fenvozo.auth.ui.termsofservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AgreeForRegisterGameHandler
import com.fenvozo.auth.ui.AgreeTermsCallback
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.StringConcat
import com.fenvozo.auth.ui.TermsAgreeCallback
import com.fenvozo.auth.ui.TermsAgreeCallback2
import com.fenvozo.auth.ui.TermsAgreeHandler
import com.fenvozo.auth.ui.TermsAgreeHandler2
import com.fenvozo.auth.ui.TermsAgreeHandler3
import com.fenvozo.auth.ui.TermsListCallback
import com.fenvozo.auth.ui.TermsListCallback2
import com.fenvozo.auth.ui.TermsOfServiceAgreeCallback
import com.fenvozo.auth.ui.TermsOfServiceAgreeHandler
import com.fenvozo.auth.ui.TermsOfServiceCallbackInvoker
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

object TermsOfServiceUI {
    // Listener of the terms screen last started through AuthUIActivity
    var callback: ((Result, List<TermsOfServiceData>) -> Unit)? = null

    internal val tag = "TermsOfServiceUI"

    /**
     * Has no backing field: every read returns TermsOfServiceCallbackInvoker, so it does not
     * depend on what callback currently holds.
     */
    internal val callbackFun: (Result, List<TermsOfServiceData>) -> Unit
        get() = TermsOfServiceCallbackInvoker

    /**
     * The fragment must be attached and must have a view, because requireContext, requireActivity
     * and requireView throw otherwise. Its view's parent must be a ViewGroup, and that parent's id
     * becomes the container for the terms fragment.
     */
    fun showInFragment(
        fragment: Fragment,
        serviceId: String,
        provider: Provider?,
        type: String?,
        disagreeTerms: String?,
        listener: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // An unset nation gives an empty value, and "&nation=" is still added to the address.
        val nation = Constants.get("nation", "")
        val languageCode = Localization.getLanguageString(fragment.requireContext())
        val appName = Utils.getAppName(fragment.requireContext())

        // A configured terms_url always wins. Otherwise service_region "vn" selects the vn policy
        // host, and any other region, including the default "global", selects the general host.
        val termsUrl = Constants.get(
            "terms_url",
            if (Constants.get("service_region", "global") == "vn") {
                "https://policy-vn.example"
            } else {
                "https://policy.example"
            }
        )
        val viewareaId = Constants.get("viewarea_id", "STC_REMO")

        // The parameters are built in a fixed order: service_id, viewarea_id, nation and lang go
        // into the builder, and the text_format/game_name piece and the app name are passed to
        // StringConcat.concat. Every value is appended exactly as given.
        var urlStr = StringConcat.concat(
            StringBuilder().append(termsUrl).append("/mobile-sdk?service_id=").append(serviceId)
                .append("&viewarea_id=").append(viewareaId).append("&nation=").append(nation).append("&lang=")
                .append(languageCode),
            "&text_format=MOBILE&game_name=", appName
        )

        // Null and empty strings are handled the same way: no type parameter is added.
        if (type?.isNotEmpty() == true) {
            urlStr += "&type=$type"
        }
        if (disagreeTerms?.isNotEmpty() == true) {
            urlStr += "&disagree_terms=$disagreeTerms"
        }

        // Nothing is added when the provider is null or its providerCode is null.
        provider?.providerCode?.let {
            urlStr += "&provider_code=$it"
        }
        // Whatever value is stored under "isLink" in the provider map is written through string
        // interpolation, for example true becomes "&is_link=true".
        provider?.map?.get("isLink")?.let {
            urlStr += "&is_link=$it"
        }

        // Each half of the pair is added only if it is non-null. Both are null when game_config is
        // not valid JSON.
        val (uiTheme, uiAppearanceMode) = getThemeSettings(fragment.requireContext())
        uiTheme?.let {
            urlStr += "&ui_color=$it"
        }
        uiAppearanceMode?.let {
            urlStr += "&forced_ui_theme=$it"
        }

        val termsOfServiceFragment = TermsOfServiceFragment().apply {
            url = urlStr
            providerCode = provider?.providerCode
            // The caller's listener is wrapped, so the terms fragment reports through
            // TermsListCallback2 and not through the raw lambda.
            this.listener = TermsListCallback2(listener)
        }

        // The caller is hidden, not removed, and the transaction goes on the back stack, so
        // pressing back pops the terms fragment and shows the caller again. commit() runs
        // asynchronously, so the terms fragment is not present when this method returns.
        fragment.requireActivity().supportFragmentManager
            .beginTransaction()
            .hide(fragment)
            .add((fragment.requireView().parent as ViewGroup).id, termsOfServiceFragment, "TermsOfServiceFragment")
            .addToBackStack(null)
            .commit()
    }


    /**
     * 개정된 약관에 동의합니다.
     *
     * @param fragment 약관 목록 조회를 진행할 Fragment
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agree(fragment: Fragment, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "TermsOfServiceUI.agree", logTagList(LogTag.CALL), mapOf("fragment" to fragment.toString()))
        // Terms are fetched before any screen appears. AgreeTermsCallback gets the fetch result
        // together with the fragment and this handler, which wraps the caller's listener.
        val callbackFun = TermsOfServiceAgreeHandler(fragment.requireContext(), listener)
        TermsOfService.fetch(fragment.requireContext(), AgreeTermsCallback(fragment, callbackFun))
    }


    /**
     * 신규 게임 회원가입을 위해 동의 펼쳐보기를 시작합니다.
     *
     * @param fragment 약관 펼쳐보기를 시작할 Fragment
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agreeForRegister(fragment: Fragment, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", logTagList(LogTag.CALL), mapOf("fragment" to fragment.toString()))
        // The service id joins the environment code and the configured service_id with a comma.
        // For example, environment "qa" with service_id "abc" gives "274,abc".
        showInFragment(
            fragment,
            "${getServiceCode()},${Constants.get("service_id", "")}",
            null,
            "join",
            null,
            TermsAgreeCallback(fragment.requireContext(), listener)
        )
    }

    /**
     * 신규 외부 계정 게임 연동을 위해 동의 펼쳐보기를 시작합니다.
     *
     * @param activity 약관 펼쳐보기를 시작할 Activity
     * @param provider 약관을 펼쳐 확인할 파트너사의 Provider
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agreeForRegisterGame(activity: Activity, provider: Provider, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(
            LogLevel.INFO, "TermsOfServiceUI.agreeForRegisterGame", logTagList(LogTag.CALL),
            mapOf("activity" to activity, "provider_code" to provider.providerCode)
        )
        // Unlike the agreeForRegister variants, this passes only the configured service_id,
        // without the environment code prefix.
        launchActivity(
            activity,
            Constants.get("service_id", ""),
            provider, "join", null,
            TermsAgreeCallback2(activity, provider, listener)
        )
    }

    /**
     * 신규 외부 계정 게임 연동을 위해 동의 펼쳐보기를 시작합니다.
     *
     * @param fragment 약관 펼쳐보기를 시작할 Fragment
     * @param provider 약관을 펼쳐 확인할 파트너사의 Provider
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agreeForRegisterGame(fragment: Fragment, provider: Provider, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(
            LogLevel.INFO, "TermsOfServiceUI.agreeForRegisterGame", logTagList(LogTag.CALL),
            mapOf("fragment" to fragment.toString(), "provider_code" to provider.providerCode)
        )
        // Same address as the Activity overload of agreeForRegisterGame, but the page is shown as
        // a fragment and the result goes to AgreeForRegisterGameHandler.
        showInFragment(
            fragment,
            Constants.get("service_id", ""), provider, "join", null,
            AgreeForRegisterGameHandler(fragment, provider, listener)
        )
    }


    /**
     * 개정된 약관에 동의합니다.
     *
     * @param activity 약관 목록 조회를 진행할 Activity
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agree(activity: Activity, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "TermsOfServiceUI.agree", logTagList(LogTag.CALL), mapOf("activity" to activity))
        // Unlike the Fragment overload, the fetch here uses the application context. The activity
        // is handed to the callbacks instead.
        TermsOfService.fetch(activity.applicationContext, TermsListCallback(activity, TermsOfServiceAgreeCallback(activity, listener)))
    }


    /**
     * 신규 게임 회원가입을 위해 동의 펼쳐보기를 시작합니다.
     *
     * @param activity 약관 펼쳐보기를 시작할 Activity
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agreeForRegister(activity: Activity, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", logTagList(LogTag.CALL), mapOf("activity" to activity))
        // Uses the prefixed service id, as the Fragment overload does, but opens the page in
        // AuthUIActivity, so the wrapped listener ends up in callback.
        launchActivity(
            activity,
            "${getServiceCode()},${Constants.get("service_id", "")}",
            null, "join", null,
            TermsAgreeHandler(activity, listener)
        )
    }

    /**
     * 신규 외부 계정 게임 연동을 위해 동의 펼쳐보기를 시작합니다.
     *
     * @param fragment 약관 펼쳐보기를 시작할 Fragment
     * @param provider 약관을 펼쳐 확인할 파트너사의 Provider
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agreeForRegister(fragment: Fragment, provider: Provider, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(
            LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", logTagList(LogTag.CALL),
            mapOf("fragment" to fragment.toString(), "provider_code" to provider.providerCode)
        )
        showInFragment(
            fragment,
            "${getServiceCode()},${Constants.get("service_id", "")}",
            provider, "join", null,
            TermsAgreeHandler2(fragment, provider, listener)
        )
    }

    /**
     * 신규 외부 계정 게임 연동을 위해 동의 펼쳐보기를 시작합니다.
     *
     * @param activity 약관 펼쳐보기를 시작할 Activity
     * @param provider 약관을 펼쳐 확인할 파트너사의 Provider
     * @param listener 정의한 콜백
     */
    @JvmStatic
    fun agreeForRegister(activity: Activity, provider: Provider, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(
            LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", logTagList(LogTag.CALL),
            mapOf("activity" to activity, "provider_code" to provider.providerCode)
        )
        launchActivity(
            activity,
            "${getServiceCode()},${Constants.get("service_id", "")}",
            provider, "join", null,
            TermsAgreeHandler3(activity, provider, listener)
        )
    }


    // internal

    internal fun launchActivity(activity: Activity, serviceId: String, provider: Provider?, type: String?, disagreeTerms: String?, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        // The listener is stored before the activity starts, and it overwrites any listener left
        // by an earlier launch that has not finished.
        this.callback = listener

        val nation = Constants.get("nation", "")
        val languageCode = Localization.getLanguageString(activity.applicationContext)
        val appName = Utils.getAppName(activity.applicationContext)

        val termsUrl = Constants.get(
            "terms_url",
            if (Constants.get("service_region", "global") == "vn") {
                "https://policy-vn.example"
            } else {
                "https://policy.example"
            }
        )
        val viewareaId = Constants.get("viewarea_id", "STC_REMO")

        var urlStr = StringConcat.concat(
            StringBuilder().append(termsUrl).append("/mobile-sdk?service_id=").append(serviceId)
                .append("&viewarea_id=").append(viewareaId).append("&nation=").append(nation).append("&lang=")
                .append(languageCode),
            "&text_format=MOBILE&game_name=", appName
        )

        if (type?.isNotEmpty() == true) {
            urlStr += "&type=$type"
        }
        if (disagreeTerms?.isNotEmpty() == true) {
            urlStr += "&disagree_terms=$disagreeTerms"
        }

        provider?.providerCode?.let {
            urlStr += "&provider_code=$it"
        }
        provider?.map?.get("isLink")?.let {
            urlStr += "&is_link=$it"
        }

        // Theme values come from the application context because this method needs only the
        // package manager and the config.
        val (uiTheme, uiAppearanceMode) = getThemeSettings(activity.applicationContext)
        uiTheme?.let {
            urlStr += "&ui_color=$it"
        }
        uiAppearanceMode?.let {
            urlStr += "&forced_ui_theme=$it"
        }

        // The intent is built with the application context but started from the activity. The
        // "providerCode" extra is null when no provider, or no provider code, is given.
        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java).apply {
            putExtra("type", "termsOfService")
            putExtra("url", urlStr)
            putExtra("providerCode", provider?.providerCode)
        }
        activity.startActivity(intent)
    }

    // Service code prefix depending on the configured environment
    private fun getServiceCode(): String {
        // Any value not listed, including the default "live", maps to "10".
        return when (Constants.get("environment", "live")) {
            "dev" -> "Stove"
            "qa", "qa2" -> "274"
            "sandbox" -> "222"
            else -> "10"
        }
    }

    // Reads the UI theme and appearance mode from the game config, falling back to the manifest meta-data
    private fun getThemeSettings(context: Context): Pair<String?, String?> {
        try {
            // If game_config is not set, "{}" is parsed, so both keys are missing and the manifest
            // fallback decides. Malformed JSON goes to the catch block and gives two nulls.
            val configJson = JSONObject(Constants.get("game_config", "{}"))
            // optString returns "" for a missing key, so the isNullOrEmpty check is what sends an
            // absent setting to the manifest lookup.
            var uiTheme = configJson.optString("stove_auth_ui_theme")
            if (uiTheme.isNullOrEmpty()) {
                uiTheme = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.getString("com.fenvozo.auth.ui.theme")
            }

            var uiAppearanceMode = configJson.optString("stove_auth_ui_appearance_mode")
            if (uiAppearanceMode.isNullOrEmpty()) {
                // Bundle.getInt returns 0 when the key is missing, so an app with manifest
                // meta-data but no appearance entry sends "&forced_ui_theme=0". The value is null
                // only when the manifest has no meta-data at all.
                uiAppearanceMode = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.getInt("com.fenvozo.auth.ui.appearance_mode")?.toString()
            }

            return Pair(uiTheme, uiAppearanceMode)
        } catch (e: JSONException) {
            return Pair(null, null)
        }
    }

    /**
     * Builds the event payload: the result's JSON goes under "result", and the provider code goes
     * under "provider" only when a provider is given.
     */
    internal fun addLogEvent(context: Context, eventName: String, result: Result, provider: Provider?) {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("result", result.toJSONObject())
        if (provider != null) {
            jsonObject.putIgnoreException("provider", provider.providerCode)
        }
        Log.add(context, LogEvent(eventName, null, null, null, jsonObject, null, false))
    }

    /**
     * Keeps the input order and returns one sequence number per entry, so an empty list gives an
     * empty list.
     */
    internal fun getTermsSeqList(list: List<TermsOfServiceData>): List<Int> {
        return list.map { it.sequence }
    }

    internal fun isFragmentNotAdded(fragment: Fragment): Boolean {
        // True when the fragment is detached or its state is already saved. Committing a
        // transaction in either state risks an IllegalStateException or a lost transaction, so
        // this check lets a caller skip UI work.
        return !fragment.isAdded || fragment.isStateSaved
    }
}
