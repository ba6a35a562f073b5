/*
 * Drives the authentication UI flows: login, account linking, switching, identity checks, device
 * management, account management and withdrawal. Each Activity entry point logs the call and
 * stores its handler in one pending-listener field. It then starts AuthUIActivity with a "type"
 * extra naming the flow. The matching internal callback method clears that field before invoking
 * the handler, so each handler fires at most once, and a newer call replaces a handler that has
 * not fired yet. The Fragment entry points skip the shared fields: they swap the caller's parent
 * container for a flow fragment that carries its own handler. Verification checks, logging helpers
 * and the account-screen labels and data are built here too.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ProviderUser
import com.fenvozo.auth.User
import com.fenvozo.auth.ui.email.WebViewFragment
import com.fenvozo.auth.ui.guid.ManageDevicesFragment
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A process-wide singleton, so every pending listener field below is shared by all callers and
 * only one request of each kind can wait at a time.
 */
object AuthUI {
    const val MODULE_NAME = "AuthUI"

    /**
     * Numeric provider types, compared against ProviderUser.type and login history providerType
     * elsewhere in this object; the values are not contiguous, so they cannot be used as array
     * indexes.
     */
    const val PROVIDER_TYPE_GUEST = 0

    const val PROVIDER_TYPE_EMAIL = 1
    const val PROVIDER_TYPE_FACEBOOK = 2
    const val PROVIDER_TYPE_NAVER = 6
    const val PROVIDER_TYPE_GOOGLE = 9
    const val PROVIDER_TYPE_APPLE = 12
    const val PROVIDER_TYPE_LINE = 13
    const val PROVIDER_TYPE_STEAM = 15
    const val PROVIDER_TYPE_VTCO = 16
    const val PROVIDER_TYPE_STOVEAPP = 100

    /**
     * Short provider codes, the string form matching Provider.providerCode values such as those
     * logged by setProviders.
     */
    const val PROVIDER_CODE_STOVEAPP = "SA"
    const val PROVIDER_CODE_EMAIL = "SM"
    const val PROVIDER_CODE_FACEBOOK = "FB"
    const val PROVIDER_CODE_NAVER = "NAVER"
    const val PROVIDER_CODE_GOOGLE = "GP"
    const val PROVIDER_CODE_APPLE = "APPLE"
    const val PROVIDER_CODE_LINE = "LINE"
    const val PROVIDER_CODE_STEAM = "STEAM"

    /**
     * Set by startLoginActivity and consumed once by loginCallback; internal rather than private,
     * so other classes in the module can reach it.
     */
    internal var loginListener: ((Result, AccessToken?) -> Unit)? = null
    /**
     * Each pending handler holds at most one request; starting the same flow again overwrites it,
     * and the earlier caller is never called back.
     */
    private var withdrawListener: AuthWithdrawHandler? = null
    private var linkListener: AuthUILinkResultHandler? = null
    private var manageAccountListener: ManageAccountHandler? = null

    private var switchAccountListener: SwitchAccountHandler? = null

    private var verifyIdentificationListener: VerifyIdentificationCallback? = null
    private var manageDevicesListener: ManageDevicesCallback? = null

    @JvmStatic
    val withdrawal: Map<String, String> = mapOf("userAction" to "withdraw")

    @JvmStatic
    val sanctioned: Map<String, String> = mapOf("userAction" to "sanction")

    internal var authUIResourceMap: Map<String, String> = emptyMap()

    /**
     * Readable from anywhere, but only setProviders can assign it, so every change is also logged.
     */
    @JvmStatic
    var providers: List<Provider> = emptyList()
        private set

    /**
     * Returns false only when all of these hold: the policy constant is on (true when unset), a
     * token exists, its first email provider user has an address containing "@", and that user's
     * verifiedEmail is not true. For example, an address "a@b" with verifiedEmail null gives
     * false, while an address "12345" without "@" gives true.
     */
    internal fun verifiedEmail(): Boolean {
        if (Constants.get("email_verification_policy", true)) {
            val user = Auth.accessToken?.user ?: return true
            val email = user.providerUsers?.firstOrNull { it.isEmailAccount() }
            if (email?.email?.contains("@") == true) {
                return email.verifiedEmail == true
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * A missing token, a missing user or a null flag all count as unverified, because only an
     * exact true passes.
     */
    internal fun verifiedDevice(): Boolean {
        return Auth.accessToken?.user?.verifiedDevice == true
    }

    /**
     * Wraps the result's JSON under the "result" key of the event extras; addLogEvent below does
     * the same and can also add a provider.
     */
    internal fun logEvent(context: Context, action: String, result: Result) {
        val extras = JSONObject()
        extras.putIgnoreException("result", result.toJSONObject())
        Log.add(context, LogEvent(action, extras = extras))
    }

    /**
     * The "provider" key is added only when a provider is given, so events without one carry just
     * "result".
     */
    internal fun addLogEvent(context: Context, action: String, result: Result, provider: String?) {
        val extras = JSONObject()
        extras.putIgnoreException("result", result.toJSONObject())
        if (provider != null) {
            extras.putIgnoreException("provider", provider)
        }
        Log.add(context, LogEvent(action, extras = extras))
    }

    // Removes the stored email login histories of the signed-in member.
    internal fun deleteLoginHistories(activity: Activity, accessToken: AccessToken) {
        val memberNumber = accessToken.user.memberNumber
        for (history in AccessToken.getLoginHistories(activity)) {
            // Only the email-type histories of this member are removed, each through its own
            // delete call; histories of other providers or members stay.
            if (history.memberNumber == memberNumber && history.providerType == PROVIDER_TYPE_EMAIL) {
                AccessToken.deleteLoginHistories(activity, listOf(history))
            }
        }
    }

    internal fun handlePostLogin(activity: Activity, listener: (Result, AccessToken?) -> Unit) {
        // The login listener is not called here: it is handed to PostLoginTermsCallback, so the
        // result reaches the caller only through the terms-of-service agreement step.
        TermsOfServiceUI.agree(activity, PostLoginTermsCallback(activity, listener))
    }

    internal fun startLoginActivity(
        activity: Activity,
        listener: ((Result, AccessToken?) -> Unit)?,
        result: Result?
    ) {
        // Stored before the activity starts, so loginCallback can find it. Passing null clears any
        // login request still waiting.
        loginListener = listener

        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        // No "type" extra is set on this intent, unlike the other flows; the optional result
        // travels as the "result" extra.
        if (result != null) {
            intent.putExtra("result", result)
        }
        activity.startActivity(intent)
    }

    @JvmStatic
    fun setProviders(context: Context, providers: List<Provider>) {
        // The new list is stored first and then logged twice: as a log event named
        // "AuthUI.providers" whose extras look like {"providers":["SM","GP"]}, and as an INFO
        // trace.
        this.providers = providers

        val providersLog = JSONObject()
        val array = JSONArray(providers.map { it.providerCode })
        providersLog.putIgnoreException("providers", array)
        Log.add(context, LogEvent("${this.MODULE_NAME}.providers", extras = providersLog))

        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.setProviders", params = mapOf(
                "context" to context,
                "providers" to JSONArray(providers.map { it.providerCode })
            )
        )
    }

    @JvmStatic
    fun switchAccount(activity: Activity, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.switchAccount", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
            )
        )
        // Unlike link and manageAccount, this starts the flow without checking for an access
        // token.
        SwitchAccountHandler(activity, listener).also {
            AuthUI.switchAccountListener = it

            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "switchAccount")
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun verifyIdentification(
        activity: Activity,
        compareIdentifier: Boolean = false,
        listener: (Result, String?) -> Unit
    ) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.verifyIdentification", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
                "compare_identifier" to compareIdentifier,
            )
        )

        VerifyIdentificationCallback(activity, listener).also {
            AuthUI.verifyIdentificationListener = it

            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "verifyIdentification")
            // The flag reaches AuthUIActivity as the "compareIdentifier" extra; its default is
            // false when Kotlin callers omit it.
            intent.putExtra("compareIdentifier", compareIdentifier)
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun manageDevices(activity: Activity, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "$MODULE_NAME.manageDevices", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
            )
        )
        // The Activity variant goes through the shared manageDevicesListener field, whereas the
        // Fragment variant below attaches its handler to the fragment directly.
        ManageDevicesCallback(activity, listener).also {
            manageDevicesListener = it
            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "manageDevices")
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun login(activity: Activity, listener: (Result, AccessToken?) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "$MODULE_NAME.login", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
            )
        )

        // Login starts no UI here: AutoLoginTask runs on the default background thread, and the
        // dispatcher wraps the caller's listener.
        val dispatcher = LoginCallbackDispatcher(activity, listener)
        val autoLoginTask = AutoLoginTask(activity, dispatcher)
        ThreadHelper.runOnDefaultThread(autoLoginTask)
    }

    @JvmStatic
    fun link(activity: Activity, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.link", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
            )
        )

        AuthUILinkResultHandler(activity, listener).also {
            // Without a token, the caller gets the unauthorized result at once and no activity
            // starts.
            if (Auth.getAccessToken() == null) {
                it.invoke(Auth.unauthorizedErrorResult, null)
            } else {
                // With GUID off, only guests go on to the link screen; a signed-in non-guest gets
                // success at once with no provider code. With GUID on, any signed-in user reaches
                // the screen.
                if (!Constants.enableGUID) {
                    if (!Auth.getAccessToken()!!.user.isGuest) {
                        it.invoke(Result.successResult, null)
                        return
                    }
                }
                // Set only on the path that actually launches the activity, so the early returns
                // above leave any waiting link request untouched.
                linkListener = it

                val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
                intent.putExtra("type", "link")
                activity.startActivity(intent)
            }
        }
    }

    @JvmStatic
    fun manageAccount(activity: Activity, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.manageAccount", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
            )
        )

        ManageAccountHandler(activity, listener).also {
            // Without a token, the handler gets the unauthorized result and no activity starts;
            // otherwise the flow follows the same store-then-launch order as the other entry
            // points.
            if (Auth.accessToken == null) {
                it.invoke(Auth.unauthorizedErrorResult)
            } else {

                manageAccountListener = it

                val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
                intent.putExtra("type", "manageAccount")
                activity.startActivity(intent)
            }
        }
    }


    @JvmStatic
    fun withdraw(activity: Activity, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.withdraw", logTagList(LogTag.CALL), mapOf(
                "activity" to activity,
            )
        )

        AuthWithdrawHandler(activity, listener).also {
            // The activity flow has no token check here; the outcome returns through
            // withDrawCallback.
            withdrawListener = it

            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "withdraw")
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun withdraw(fragment: Fragment, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.withdraw", logTagList(LogTag.CALL), mapOf(
                "fragment" to fragment,
            )
        )

        // The Fragment variant does not use withdrawListener: WithdrawResultHandler is set on the
        // new fragment, so withDrawCallback never serves this path.
        val context = fragment.requireContext()
        val manager = fragment.requireActivity().supportFragmentManager
        val withdrawFragment = WithdrawFragment()
        withdrawFragment.listener = WithdrawResultHandler(context, listener)
        // Replaces whatever fills the container that holds the caller's view. The caller's view
        // must therefore exist, and its parent must be a ViewGroup with an id. Adding to the back
        // stack lets Back restore the caller.
        manager.beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, withdrawFragment, "WithdrawFragment")
            .addToBackStack(null)
            .commit()
    }

    /**
     * Same container swap as the withdraw Fragment variant, but without a call trace and without a
     * context for the handler.
     */
    internal fun withdrawalFragment(fragment: Fragment, listener: (Result) -> Unit) {
        val manager = fragment.requireActivity().supportFragmentManager
        val withdrawalFragment = WithdrawalFragment()
        withdrawalFragment.listener = WithdrawalResultListener(listener)
        manager.beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, withdrawalFragment, "WithdrawalFragment")
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun manageDevices(fragment: Fragment, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.manageDevices", logTagList(LogTag.CALL), mapOf(
                "fragment" to fragment,
            )
        )

        // Passing null as the second argument selects the internal overload; the listener is
        // wrapped first in ManageDevicesCallback2 and then in UiThreadResultHandler.
        manageDevices(fragment, null, UiThreadResultHandler(ManageDevicesCallback2(fragment, listener)))
    }

    /**
     * sessionID defaults to null, which is what the public overload passes; the listener reaches
     * the fragment wrapped in ManageDevicesResultHandler.
     */
    internal fun manageDevices(fragment: Fragment, sessionID: String? = null, listener: (Result) -> Unit) {
        val manager = fragment.requireActivity().supportFragmentManager
        val f = ManageDevicesFragment().apply {
            this.sessionID = sessionID
            this.listener = ManageDevicesResultHandler(listener)
        }
        manager.beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, f, "ManageDevicesFragment")
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun link(fragment: Fragment, listener: (Result) -> Unit) {
        Logger.trace(
            level = LogLevel.INFO, "${MODULE_NAME}.link", logTagList(LogTag.CALL), mapOf(
                "fragment" to fragment,
            )
        )

        val context = fragment.requireContext()
        val manager = fragment.requireActivity().supportFragmentManager

        // The VTCO build check wins over the GUID setting and returns early, so only one link
        // screen is ever pushed. Unlike the Activity variant, no token check is made on any of
        // these paths.
        if (Auth.isVtcoBuild()) {
            VTCOLoginFragment().apply {
                this.isLink = true
                this.listener = VtcoLinkCallback(context, listener)
            }.also {
                manager.beginTransaction()
                    .replace((fragment.requireView().parent as ViewGroup).id, it, "VTCOLoginFragment")
                    .addToBackStack(null)
                    .commit()
            }
            return
        }

        // Both branches use the same "LinkFragment" tag but different fragment classes and
        // listener adapters, chosen by the GUID setting.
        if (Constants.enableGUID) {
            com.fenvozo.auth.ui.guid.LinkFragment().apply {
                this.listener = AuthUILinkListener(context, listener)
            }.also {
                manager.beginTransaction()
                    .replace((fragment.requireView().parent as ViewGroup).id, it, "LinkFragment")
                    .addToBackStack(null)
                    .commit()
            }
        } else {
            LinkFragment().apply {
                this.listener = AuthUILinkCallbackListener(context, listener)
            }.also {
                manager.beginTransaction()
                    .replace((fragment.requireView().parent as ViewGroup).id, it, "LinkFragment")
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    internal fun startWebView(
        fragment: Fragment,
        transactionId: String,
        url: String,
        headers: Map<String, String>? = emptyMap(),
        listener: ((Result, Map<String, String>) -> Unit)? = null
    ) {
        Logger.trace(
            message = "${MODULE_NAME}.startWebView", params = mapOf(
                "fragment" to fragment,
                "transaction_id" to transactionId,
                "url" to url,
                "headers" to headers,
            )
        )

        // Resolves the hosting activity's manager and delegates, so one call produces two traces:
        // this one and the one in the overload.
        val manager = fragment.requireActivity().supportFragmentManager
        startWebView(manager, transactionId, url, headers, listener)
    }

    internal fun startWebView(
        fragmentManager: FragmentManager,
        transactionId: String,
        url: String,
        headers: Map<String, String>? = emptyMap(),
        listener: ((Result, Map<String, String>) -> Unit)?
    ) {
        Logger.trace(
            message = "${MODULE_NAME}.startWebView", params = mapOf(
                "transaction_id" to transactionId,
                "url" to url,
                "headers" to headers,
            )
        )

        // Unlike the other fragment flows, this one adds its fragment on top of the current one
        // instead of replacing it. The target is R.id.frame, so the manager must belong to an
        // activity whose layout has that container.
        val webViewFragment = WebViewFragment()
        webViewFragment.transactionId = transactionId
        webViewFragment.url = url
        // A null headers argument becomes an empty map; the listener is wrapped even when it is
        // null.
        webViewFragment.headers = headers ?: emptyMap()
        webViewFragment.listener = WebViewResultListener(listener)
        fragmentManager.beginTransaction()
            .add(R.id.frame, webViewFragment, "WebViewFragment")
            .addToBackStack(null)
            .commit()
    }

    internal fun startWebView(
        activity: Activity,
        type: String,
        transactionId: String,
        url: String,
        headers: Map<String, String>? = emptyMap()
    ) {
        Logger.trace(
            message = "${MODULE_NAME}.startWebView", params = mapOf(
                "activity" to activity,
                "type" to type,
                "transaction_id" to transactionId,
                "url" to url,
                "headers" to headers,
            )
        )

        // Starts a new AuthUIActivity instead of pushing a fragment; the caller picks the "type".
        // The headers are copied into a java.util.HashMap so they can travel as a Serializable
        // intent extra; null becomes an empty map.
        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("transactionId", transactionId)
        intent.putExtra("url", url)
        intent.putExtra("headers", HashMap(headers ?: emptyMap()))
        activity.startActivity(intent)
    }

    internal fun loginCallback(result: Result, accessToken: AccessToken?) {
        // The field is cleared before the invoke, so repeated callbacks do nothing, and a listener
        // that starts a new login keeps its new registration. Any cancelled result is replaced by
        // the shared canceledResult; every other result passes through unchanged.
        loginListener?.let {
            loginListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result, accessToken)
        }
    }

    internal fun manageAccountCallback(result: Result) {
        manageAccountListener?.let {
            manageAccountListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result)
        }
    }

    internal fun manageDevicesCallback(result: Result) {
        manageDevicesListener?.let {
            manageDevicesListener = null
            // The fragment's static userAction is read and reset before the handler runs, so the
            // next run starts clean; the value is attached as the result's userInfo, for example a
            // cancelled run yields canceledResult with that userInfo.
            val userAction = ManageDevicesFragment.userAction
            ManageDevicesFragment.userAction = null
            it.invoke((if (result.isCanceled) Result.canceledResult else result).copy(userInfo = userAction))
        }
    }

    internal fun withDrawCallback(result: Result) {
        withdrawListener?.let {
            withdrawListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result)
        }
    }

    internal fun linkCallback(result: Result, providerCode: String?) {
        linkListener?.let {
            linkListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result, providerCode)
        }
    }

    internal fun verifyIdentificationCallback(isIdentityVerified: Boolean, state: String?) {
        verifyIdentificationListener?.let {
            verifyIdentificationListener = null
            // The fragment's static state is reset before invoking. The boolean maps to success or
            // canceledResult, and the state string passes through, so (true, "x") gives (success,
            // "x").
            VerifyIdentificationFragment.identityVerified = false
            VerifyIdentificationFragment.state = null
            it.invoke(if (isIdentityVerified) Result.successResult else Result.canceledResult, state)
        }
    }

    internal fun switchAccountCallback(isTransferAccountCompleted: Boolean) {
        switchAccountListener?.let {
            switchAccountListener = null
            // Only a completed transfer maps to success; every other outcome maps to
            // canceledResult, and the fragment's completion flag is reset before the handler runs.
            val result = if (isTransferAccountCompleted) {
                Result.successResult
            } else {
                Result.canceledResult
            }
            SwitchAccountFragment.switchAccountCompleted = false
            it.invoke(result)
        }
    }

    internal fun switchXAccountCallback(dataMap: Map<String, String>, onDestroy: Boolean = false) {
    }

    /**
     * One private preferences file is shared by every key in this object; apply() updates memory
     * at once and writes to disk in the background.
     */
    internal fun getSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences("com.fenvozo.auth.ui", Context.MODE_PRIVATE)
    internal fun putSharedPreferencesData(context: Context, key: String, value: Long) {
        getSharedPreferences(context).edit()
            .putLong(key, value)
            .apply()
    }

    internal fun getAccountNumberLabel(context: Context, user: User): String? {
        // Guests always get the guest label, whatever providers they have.
        if (user.isGuest) {
            return Utils.getString(context, "stove_auth_ui_manage_account_guest_number")
        }
        val mainAccount: ProviderUser? = user.providerUsers?.find { it.isMain }
        return if (mainAccount != null) {
            val emailValue = mainAccount.email

            // The label is skipped only for an email main account whose address exists but lacks
            // "@". Otherwise the key is built from the lowercased provider name, so a name EMAIL
            // picks the key ending in "_email_number". A missing string resource, or a user with
            // no main account, yields "".
            val result = if (!(mainAccount.isEmailAccount() && emailValue != null && !emailValue.contains("@"))) {
                val type = "stove_auth_ui_manage_account_${mainAccount.name.lowercase()}_number"
                Utils.getString(context, type)
            } else {
                ""
            }

            result ?: ""

        } else {
            ""
        }

    }

    internal fun getManageAccountData(context: Context, user: User?): ManageAccountData {
        // With no user, the data shows member number 0, marked as a guest and carrying the guest
        // label.
        if (user == null) {
            return ManageAccountData(
                0L,
                true,
                type = Utils.getString(context, "stove_auth_ui_manage_account_guest_number")
            )
        }

        when {
            user.isGuest -> {
                // Link accounts default to enabled. An empty config keeps that default. Malformed
                // JSON, or JSON without "enable_link_account", throws a JSONException, which is
                // swallowed, so linking stays enabled. {"enable_link_account":false} turns it off.
                val manageAccountConfig = Constants.get("manage_account_config", "")
                var enableLinkAccount = true
                if (manageAccountConfig.isNotEmpty()) {
                    try {
                        enableLinkAccount = JSONObject(manageAccountConfig).getBoolean("enable_link_account")
                    } catch (e: JSONException) {}
                }
                return ManageAccountData(
                    user.memberNumber,
                    isGuest = true,
                    type = getAccountNumberLabel(context, user),
                    enableLinkAccount = enableLinkAccount
                )
            }
            else -> {
                // Searches for any email-type provider user, main or not, which can differ from
                // the main account used for the label.
                val mainAccount: ProviderUser? = user.providerUsers?.find { it.type == AuthUI.PROVIDER_TYPE_EMAIL }

                if (mainAccount == null) {
                    // Without an email provider user, linking is enabled only when at least one
                    // non-main provider user exists.
                    val hasGameAccount = user.providerUsers.any { !it.isMain }
                    return ManageAccountData(
                        user.memberNumber,
                        isGuest = false,
                        isEmailAccount = false,
                        type = getAccountNumberLabel(context, user),
                        enableLinkAccount = hasGameAccount
                    )
                }

                val hasGameAccount = user.providerUsers.any { !it.isMain }

                // A null verifiedEmail counts as unverified, and the email address is carried so
                // the screen can show it.
                return ManageAccountData(
                    user.memberNumber,
                    isGuest = false,
                    isEmailAccount = true,
                    isVerified = mainAccount.verifiedEmail ?: false,
                    email = mainAccount.email,
                    enableLinkAccount = hasGameAccount,
                    type = getAccountNumberLabel(context, user)
                )
            }
        }
    }

}
