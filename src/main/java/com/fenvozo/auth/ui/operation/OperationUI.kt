/*
 * Turns authentication results into on-screen feedback and decides when, and with what, the
 * caller's listener is called. The two public handleResult overloads take an Activity or a
 * Fragment. A network-domain 403 goes to Operation.fetch. Otherwise the Activity path stores the
 * listener in the shared callback field and starts AuthUIActivity as an alert. The Fragment path
 * passes the converted result to the internal handleResult, which sorts results by cancel state,
 * server error code and domain. Each branch shows an alert, confirm dialog or full-screen fragment
 * and hands it the listener inside a wrapper. When the fragment manager's state is already saved,
 * nothing is shown and the listener gets Result.successResult at once.
 */
package com.fenvozo.auth.ui.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.Auth
import com.fenvozo.auth.google.GoogleProvider
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.IntCodeSuccessCallback
import com.fenvozo.auth.ui.IntSuccessCallback
import com.fenvozo.auth.ui.LambdaSuccessForwarder
import com.fenvozo.auth.ui.NumberToResultAdapter
import com.fenvozo.auth.ui.OperationResultListener
import com.fenvozo.auth.ui.R
import com.fenvozo.auth.ui.ResultForwarder
import com.fenvozo.auth.ui.ResultForwarder4
import com.fenvozo.auth.ui.ResultForwarder5
import com.fenvozo.auth.ui.ResultForwarder6
import com.fenvozo.auth.ui.ResultPassThrough
import com.fenvozo.auth.ui.ResultSuccessForwarder
import com.fenvozo.auth.ui.SuccessCallback2
import com.fenvozo.auth.ui.SuccessCallbackAdapter
import com.fenvozo.auth.ui.SuccessCallbackAdapter3
import com.fenvozo.auth.ui.SuccessCallbackDelegate
import com.fenvozo.auth.ui.SuccessCallbackForwarder
import com.fenvozo.auth.ui.SuccessForwardCallback
import com.fenvozo.auth.ui.SuccessForwarder
import com.fenvozo.auth.ui.ForwardResultCallback
import com.fenvozo.auth.ui.ForwardSuccessCallback
import com.fenvozo.auth.ui.ForwardSuccessCallbackAlt
import com.fenvozo.auth.ui.AlertActivityLauncher
import com.fenvozo.auth.ui.IpBlockClickHandler
import com.fenvozo.auth.ui.ActivateAccountHandler
import com.fenvozo.auth.ui.OperationFetchCallback
import com.fenvozo.auth.ui.SuccessNotifier
import com.fenvozo.auth.ui.SuccessNotifier2
import com.fenvozo.auth.ui.SuccessNotifier3
import com.fenvozo.auth.ui.SuccessNotifyCallback
import com.fenvozo.auth.ui.SuccessOnlyCallback3
import com.fenvozo.auth.ui.SuccessOnlyCallback4
import com.fenvozo.auth.ui.SuccessResultAdapter
import com.fenvozo.auth.ui.SuccessCallbackAdapter2
import com.fenvozo.auth.ui.SuccessResultCallback
import com.fenvozo.auth.ui.SuccessResultCallback2
import com.fenvozo.auth.ui.SuccessResultCallback3
import com.fenvozo.auth.ui.SuccessResultCallback5
import com.fenvozo.auth.ui.SuccessResultCallback6
import com.fenvozo.auth.ui.SuccessResultDelegate
import com.fenvozo.auth.ui.SuccessResultForwarder
import com.fenvozo.auth.ui.SuccessResultForwarder2
import com.fenvozo.auth.ui.SuccessResultForwarder3
import com.fenvozo.auth.ui.SuccessResultForwarder4
import com.fenvozo.auth.ui.SuccessResultForwarder6
import com.fenvozo.auth.ui.SuccessResultForwarder7
import com.fenvozo.auth.ui.SuccessResultNotifier
import com.fenvozo.auth.ui.SuccessResultNotifier2
import com.fenvozo.auth.ui.SuccessResultNotifier3
import com.fenvozo.auth.ui.StoredResultCallback
import com.fenvozo.auth.ui.WebViewStepCallback
import com.fenvozo.auth.ui.WithdrawCloseClickListener
import com.fenvozo.auth.ui.WithdrawDialogClickListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

object OperationUI {

    @JvmField
    var callback: ((Result) -> Unit)? = null

    /**
     * A null context is skipped without logging. Only the event name is recorded; every other
     * LogEvent field is null, and the last flag is false.
     */
    internal fun addLogEvent(context: Context?, event: String) {
        context ?: return
        Log.add(context, LogEvent(event, null, null, null, null, null, false))
    }

    // Replaces the error message with the localized authsign message when one exists.
    internal fun convert(context: Context, result: Result): Result {
        // Example: errorCode 44010 looks up the key stove_auth_ui_authsign_44010. When that key is
        // missing or its text is empty, the lookup gives null and the server's errorMessage is
        // kept. The domain, code and userInfo come across unchanged through copy.
        val message = getAuthSignErrorMessage(context, result.errorCode)
        return result.copy(errorMessage = message ?: result.errorMessage)
    }

    /**
     * Expects a non-null userInfo holding both keys. The !! throws NullPointerException when
     * userInfo is null, and Map.getValue throws NoSuchElementException when a key is absent.
     * toLong throws NumberFormatException when member_no is not a decimal number.
     */
    internal fun getMemberNumberAndToken(result: Result): Pair<Long, String> {
        val userInfo = result.userInfo!!
        val memberNumber = userInfo.getValue("member_no").toLong()
        val accessToken = userInfo.getValue("access_token")
        return Pair(memberNumber, accessToken)
    }

    /**
     * True when the fragment is detached or its state has been saved. In either case a fragment
     * transaction from it can no longer be committed normally, so callers skip the UI.
     */
    internal fun isFragmentNotAdded(fragment: Fragment): Boolean {
        return !fragment.isAdded || fragment.isStateSaved
    }

    /**
     * Entry point for Activity callers. It does not check the activity's lifecycle state before
     * starting AuthUIActivity.
     */
    @JvmStatic
    fun handleResult(activity: Activity, result: Result, listener: (Result) -> Unit) {
        // Only an HTTP-style 403 from the network domain takes the fetch path. Every other result,
        // including other network codes, is shown through AuthUIActivity.
        if (result.domain == "com.fenvozo.base.network" && result.errorCode == 403) {
            Operation.fetch(activity.applicationContext, AlertActivityLauncher(activity, listener))
        } else {
            // Must be set before startActivity so the listener is already stored when the alert
            // activity runs.
            callback = listener
            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "alert")
            // The result is converted first, so the extra carries the localized authsign message
            // when one exists. The "type" extra selects the alert mode.
            intent.putExtra("result", convert(activity.applicationContext, result))
            activity.startActivity(intent)
        }
    }

    /**
     * Entry point for Fragment callers. A detached or state-saved fragment reports success without
     * showing anything, so the error is dropped rather than queued.
     */
    @JvmStatic
    fun handleResult(fragment: Fragment, result: Result, listener: (Result) -> Unit) {
        if (isFragmentNotAdded(fragment)) {
            listener.invoke(Result.successResult)
            return
        }
        // When the fragment has no host activity, this returns without calling the listener at
        // all.
        val activity = fragment.activity ?: return
        val applicationContext = activity.applicationContext
        // Same 403 test as the Activity overload. OperationFetchCallback receives both the
        // fragment and its activity.
        if (result.domain == "com.fenvozo.base.network" && result.errorCode == 403) {
            Operation.fetch(
                applicationContext,
                OperationFetchCallback(fragment, listener, applicationContext, activity)
            )
        } else {
            // Uses the activity's supportFragmentManager, not the fragment's child manager, so
            // alerts and replacement fragments belong to the host activity.
            handleResult(
                applicationContext,
                activity.supportFragmentManager,
                convert(applicationContext, result),
                listener
            )
        }
    }

    /**
     * Builds the resource key from the code and reads it by name. A missing resource raises
     * Resources.NotFoundException, which is caught and turned into null.
     */
    fun getAuthSignErrorMessage(context: Context, errorCode: Int): String? {
        return try {
            val key = "stove_auth_ui_authsign_$errorCode"
            // apply is inline, so the return null inside its lambda leaves getAuthSignErrorMessage
            // itself. An empty string therefore becomes null, while any non-empty text is returned
            // as is.
            Utils.getString(context, key).apply {
                if (isEmpty()) {
                    return null
                }
            }
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /**
     * Shows the server's errorMessage with a confirm button and a second, link-labelled action.
     * WebViewStepCallback receives the fragment manager, the "url" entry from userInfo and the
     * completion.
     */
    fun showLoginFailedAlert(
        context: Context,
        fm: FragmentManager,
        result: Result,
        completion: (Result) -> Unit,
    ) {
        try {
            val errorMessage: String = result.errorMessage
            val userInfo = result.userInfo
            // A missing userInfo or missing "url" key gives an empty string, so
            // WebViewStepCallback always receives a non-null URL.
            val url = userInfo?.get("url") ?: ""

            val failedLink = Utils.getString(context, "stove_auth_ui_login_failed_link")
            val confirm = Utils.getString(context, "stove_auth_ui_confirm")

            val f = AlertFragment.getAlertFragment(
                null,
                errorMessage,
                confirm,
                null,
                failedLink,
                WebViewStepCallback(
                    fm,
                    url,
                    completion
                )
            )
            f.show(fm, "alertFragment")
        } catch (exception: JSONException) {
            completion.invoke(Result.successResult)
        }
    }

    /**
     * Reads update_config from userInfo as JSON text. Without it, or when it fails to parse,
     * completion gets Result.successResult right away and no UI appears. Otherwise
     * AppUpdateFragment replaces the R.id.frame container.
     */
    fun showAppUpdate(
        context: Context,
        fragmentManager: FragmentManager,
        result: Result,
        completion: (Result) -> Unit
    ) {
        var appUpdate: AppUpdate? = null
        val userInfo = result.userInfo
        // A result without userInfo or without update_config skips parsing, and appUpdate stays
        // null.
        val updateConfig = userInfo?.get("update_config")
        if (updateConfig != null) {
            try {
                val jsonValue = JSONObject(updateConfig)
                // Only the exact string ENFORCE_UPDATE marks the update as required; every other
                // update_type value is treated as optional.
                val forceUpdate = (jsonValue.getString("update_type") == "ENFORCE_UPDATE")
                // The installed version is read from the app and stored beside the server's
                // version. No comparison is made here.
                val currentVersion = com.fenvozo.base.util.Utils.getAppVersion(context)
                // getString throws JSONException when update_type, update_version or update_url is
                // missing. That sends control to the catch, so a partial config shows nothing.
                val newVersion = jsonValue.getString("update_version")
                val updateUrl = jsonValue.getString("update_url")

                val appName = com.fenvozo.base.util.Utils.getAppName(context)

                appUpdate = AppUpdate(
                    isRequired = forceUpdate,
                    currentVersion = currentVersion,
                    latestVersion = newVersion,
                    url = updateUrl,
                    appName = appName
                )
            } catch (e: JSONException) {
                appUpdate = null
            }
        }

        if (appUpdate == null) {
            completion.invoke(Result.successResult)
        } else {
            val appUpdateFragment = AppUpdateFragment()
            appUpdateFragment.appUpdate = appUpdate
            appUpdateFragment.listener = LambdaSuccessForwarder(completion)
            // Replaces whatever is in R.id.frame and is not added to the back stack. commit()
            // throws once state is saved; the internal handleResult checks isStateSaved before any
            // path reaches here.
            fragmentManager.beginTransaction()
                .replace(
                    R.id.frame,
                    appUpdateFragment,
                    "AppUpdateFragment"
                )
                .commit()
        }
    }

    /**
     * A getter with no backing field, so each read returns OperationResultListener afresh rather
     * than a cached value.
     */
    internal val callbackFun: (Result) -> Unit
        get() {
            return OperationResultListener
        }

    /**
     * The central dispatcher. It first checks state, then logs, then picks the first matching case
     * in this order: canceled, server error by code, auth domain by code, Google domain, and
     * finally success or failure for any other domain. Most branches do not call the listener
     * themselves. They pass it, wrapped, to the alert or fragment shown.
     */
    internal fun handleResult(
        context: Context,
        fragmentManager: FragmentManager,
        result: Result,
        listener: (Result) -> Unit,
    ) {
        // After onSaveInstanceState no dialog or transaction can be committed, so the result is
        // reported as success without any UI.
        if (fragmentManager.isStateSaved) {
            listener.invoke(Result.successResult)
            return
        }

        // Logged only after the state check, so results dropped because state was saved are never
        // traced.
        Logger.trace(
            LogLevel.INFO,
            "OperationUI.handleResult",
            logTagList(LogTag.CALL),
            mapOf("result" to result.toJSONObject())
        )

        // A canceled result is treated as success, and no error is shown for it.
        if (result.isCanceled) {
            listener.invoke(Result.successResult)
        } else if (result.isServerError) {
            val errorCode = result.errorCode

            // Kotlin's when picks the first branch whose value equals errorCode. If two constants
            // share a value, only the earlier branch can run.
            when (errorCode) {
                // Both link codes share one localized message. showError then adds "[code] " in
                // front, because the new Result uses the server domain and not the network domain.
                Operation.LinkErrorCode,
                Operation.AlreadyLinkedCode,
                    -> {
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, Utils.getString(context, "stove_auth_ui_link_failed")),
                        SuccessCallbackAdapter3(listener)
                    )
                }

                Operation.AlreadyMainUsedCode -> {
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, Utils.getString(context, "stove_auth_ui_link_already_used_account")),
                        SuccessResultDelegate(listener)
                    )
                }

                // Fills the %s-style slot in the localized format with a provider display name.
                // Example: provider_cd "GP" gives "Google", and "SM" gives "Email". An unknown or
                // missing code inserts an empty string.
                Operation.AlreadySubUsedCode -> {
                    var format = Utils.getString(context, "stove_auth_ui_link_already_used_sub_account")
                    var providerName = ""
                    val p = mapOf(
                        Pair("SM", "Email"),
                        Pair("FB", "Facebook"),
                        Pair("NAVER", "NAVER"),
                        Pair("GP", "Google"),
                        Pair("APPLE", "Apple")
                    )
                    val userInfo = result.userInfo
                    val providerCode = userInfo?.get("provider_cd")
                    if (providerCode != null) {
                        providerName = p[providerCode] ?: ""
                    }
                    // String.format uses the default locale. If the localized text has no
                    // placeholder, the provider name is silently left out.
                    format = String.format(format, providerName)

                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, format),
                        SuccessCallback2(listener)
                    )
                }

                // Uses the wrong-password text with no code prefix. The branch for
                // WrongPasswordServerError below shows the same text with a fixed prefix.
                Email.DidNotChangeServerError -> {
                    val f = AlertFragment.getAlertFragment(
                        null,
                        Utils.getString(context, "stove_auth_ui_confirm_password_wrong_password"),
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        null,
                        null,
                        SuccessCallbackDelegate(
                            SuccessResultForwarder2(listener)
                        )
                    )
                    f.show(fragmentManager, "alertFragment")
                }

                Email.AlreadyVerifiedEmailServerError -> {
                    val f = AlertFragment.getAlertFragment(
                        null,
                        "[10140] ${Utils.getString(context, "stove_auth_ui_email_verify_exist")}",
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        null,
                        null,
                        SuccessNotifier(
                            SuccessOnlyCallback4(listener)
                        )
                    )
                    f.show(fragmentManager, "alertFragment")
                }

                // This and the next four confirm alerts show only localized text, with no code
                // prefix. showConfirmAlert has no state check of its own and relies on the one at
                // the top of this method.
                Operation.EmailVerificationSessionExpiredCode -> {
                    showConfirmAlert(
                        fragmentManager,
                        Utils.getString(context, "stove_auth_ui_email_verify_session_expired"),
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        SuccessResultNotifier(listener)
                    )
                }

                Operation.EmailSendingLimitCode -> {
                    showConfirmAlert(
                        fragmentManager,
                        Utils.getString(context, "stove_auth_ui_email_verify_send_limit"),
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        SuccessCallbackForwarder(listener)
                    )
                }

                Operation.EmailAlreadyVerifiedCode -> {
                    showConfirmAlert(
                        fragmentManager,
                        Utils.getString(context, "stove_auth_ui_email_verify_already_done"),
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        SuccessResultForwarder4(listener)
                    )
                }

                Operation.CurrentlyUsedPasswordCode -> {
                    showConfirmAlert(
                        fragmentManager,
                        Utils.getString(context, "stove_auth_ui_password_currently_used"),
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        SuccessResultNotifier2(listener)
                    )
                }

                Email.WrongPasswordServerError -> {
                    val f = AlertFragment.getAlertFragment(
                        null,
                        "[10101] ${Utils.getString(context, "stove_auth_ui_confirm_password_wrong_password")}",
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        null,
                        null,
                        IntSuccessCallback(
                            SuccessNotifyCallback(listener)
                        )
                    )
                    f.show(fragmentManager, "alertFragment")
                }
                // Two codes share one branch. GameWithdrawCode builds a two-button alert with the
                // scheduled withdrawal time. AlreadyGameWithdrawCode shows a one-button notice
                // with no cancel label.
                Operation.AlreadyGameWithdrawCode, Operation.GameWithdrawCode -> {
                    var text: String
                    var confirm: String
                    var cancel: String?
                    if (result.errorCode == Operation.GameWithdrawCode) {
                        addLogEvent(context, "view.signin.normal.cancel.game.withdraw")
                        val userInfo = result.userInfo
                        val withdraw = userInfo?.get("withdraw_dt")
                        // withdraw_dt is read as epoch milliseconds and formatted in the app's
                        // language locale and the default time zone. Example: a missing or
                        // non-numeric value becomes 0, so the text shows the epoch, 1970.01.01 in
                        // UTC, shifted by the device's zone.
                        val date = SimpleDateFormat("yyyy.MM.dd HH:mm", Localization.getLanguageLocale(context)).format(Date(withdraw?.toLongOrNull() ?: 0))
                        text = String.format(Utils.getString(context, "stove_auth_ui_pending_withdraw_user"), date)
                        confirm = Utils.getString(context, "stove_auth_ui_alert_game_withdraw_button_confirm")
                        cancel = Utils.getString(context, "stove_auth_ui_alert_withdraw_button_cancel")
                    } else {
                        text = Utils.getString(context, "stove_auth_ui_already_deleted_terms")
                        confirm = Utils.getString(context, "stove_auth_ui_confirm")
                        cancel = null
                    }
                    // NumberToResultAdapter wraps the forwarder because the alert reports its
                    // outcome as a number.
                    AlertFragment.getAlertFragment(
                        null,
                        text,
                        confirm,
                        cancel,
                        null,
                        NumberToResultAdapter(ResultForwarder4(listener))
                    ).show(fragmentManager, "alertFragment")
                }
                // Shows the server's own errorMessage, with "[code]" in front.
                // WithdrawCloseClickListener also receives the context along with the wrapped
                // listener.
                Operation.WithdrawCompletedCode_AuthSign -> {
                    val callback = SuccessResultForwarder(listener)
                    addLogEvent(context, "view.signin.noti.withdraw")
                    val f = AlertFragment.getAlertFragment(
                        null,
                        "[${result.errorCode}] ${result.errorMessage}",
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        null,
                        null,
                        WithdrawCloseClickListener(
                            context,
                            callback
                        )
                    )
                    f.show(fragmentManager, "alertFragment")
                }
                Operation.InactiveCode_AuthSign -> {
                    val userInfo = result.userInfo
                    // Activation is offered only when userInfo has member_no.
                    // ActivateAccountHandler receives the whole result, the context and the
                    // fragment manager so it can continue from there.
                    if (userInfo != null && userInfo.containsKey("member_no")) {
                        val f = AlertFragment.getAlertFragment(
                            null,
                            Utils.getString(context, "stove_auth_ui_alert_inactive_message"),
                            Utils.getString(context, "stove_auth_ui_alert_inactive_button_confirm"),
                            Utils.getString(context, "stove_auth_ui_cancel"),
                            null,
                            ActivateAccountHandler(
                                result,
                                context,
                                SuccessResultCallback3(listener),
                                fragmentManager
                            )
                        )
                        f.show(fragmentManager, "alertFragment")
                    } else {
                        showLoginFailedAlert(
                            context,
                            fragmentManager,
                            result,
                            completion = ForwardSuccessCallback(listener)
                        )
                    }
                }
                Operation.WithdrawCode_AuthSign -> {
                    // One callback instance serves both the withdrawal dialog and the
                    // expired-token alert.
                    val callback = ForwardSuccessCallbackAlt(listener)
                    // A withdrawal result without userInfo is shown as an expired one-click token
                    // rather than as a withdrawal.
                    if (result.userInfo != null) {
                        addLogEvent(context, "view.signin.noti.withdraw")
                        val requestDt = result.userInfo?.get("withdraw_request_dt") ?: ""
                        // withdraw_request_dt is read as epoch milliseconds and formatted as a
                        // MEDIUM date with no time. A missing key gives "", then null from
                        // toLongOrNull, then 0, which is shown as the epoch date.
                        val date = DateFormat.getDateInstance(DateFormat.MEDIUM, Localization.getLanguageLocale(context)).format(Date(requestDt.toLongOrNull() ?: 0))
                        val title = String.format(
                            Utils.getString(context, "stove_auth_ui_alert_withdraw_title"),
                            date
                        )
                        val f = AlertFragment.getAlertFragment(
                            title,
                            Utils.getString(context, "stove_auth_ui_alert_withdraw_message"),
                            Utils.getString(context, "stove_auth_ui_alert_withdraw_button_confirm"),
                            Utils.getString(context, "stove_auth_ui_alert_withdraw_button_cancel"),
                            null,
                            WithdrawDialogClickListener(
                                context,
                                result,
                                fragmentManager,
                                callback
                            )
                        )
                        f.show(fragmentManager, "alertFragment")
                    } else {
                        val f = AlertFragment.getAlertFragment(
                            null,
                            Utils.getString(context, "stove_auth_ui_one_click_token_expired_alert_message"),
                            Utils.getString(context, "stove_auth_ui_confirm"),
                            null,
                            null,
                            IntCodeSuccessCallback(
                                callback
                            )
                        )
                        f.show(fragmentManager, "alertFragment")
                    }
                }
                // All four codes show the server's errorMessage through showLoginFailedAlert. A
                // "url" in userInfo becomes the link target there.
                Operation.LoginRestrictionsCode_AuthSign, Operation.RepeatedPasswordErrorCode_AuthSign, Operation.DuplicateLoginCode_AuthSign, Operation.BlockOverseasLoginCode_AuthSign -> {
                    showLoginFailedAlert(
                        context,
                        fragmentManager,
                        result,
                        completion = SuccessResultForwarder(listener)
                    )
                }
                // Every listed code shows the same localized text, the one stored under
                // authsign_44010, prefixed with the actual code received. Example: 40301 shows
                // "[40301] " followed by that text.
                40101, 40103, 40104, 40301, 40303, 40304, 41005, 41006, 44062, 44063, 90001 -> {
                    val text = "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_authsign_44010")}"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    AlertFragment.getAlertFragment(null, text, confirm, null, null,
                        SuccessCallbackAdapter2(ResultForwarder5(listener))
                    ).show(fragmentManager, "alertFragment")
                }
                Email.InvalidPasswordRulesServerError_AuthSign -> {
                    // Uses the localized authsign text for this code and puts the code in front.
                    val text = "[${result.errorCode}] ${getAuthSignErrorMessage(context, result.errorCode)}"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    AlertFragment.getAlertFragment(null, text, confirm, null, null,
                        SuccessResultAdapter(SuccessResultForwarder7(listener))
                    ).show(fragmentManager, "alertFragment")
                }
                Email.UnRegisteredEmailServerError_AuthSign -> {
                    val text = "[${result.errorCode}] ${getAuthSignErrorMessage(context, result.errorCode)}"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    AlertFragment.getAlertFragment(null, text, confirm, null, null,
                        SuccessCallbackAdapter(ResultSuccessForwarder(listener))
                    ).show(fragmentManager, "alertFragment")
                }
                // Each of the three captcha codes picks its own localized string.
                // StoredResultCallback keeps the original result as well as the listener, so the
                // later callback has access to the failing result.
                Operation.InvalidCaptchaCode, Operation.NotCorrectCaptchaCode, Operation.NotValidCaptchaTokenCode -> {
                    val text = if (result.errorCode == Operation.InvalidCaptchaCode) {
                        "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_captcha_49701")}"
                    } else if (result.errorCode == Operation.NotCorrectCaptchaCode) {
                        "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_captcha_49702")}"
                    } else if (result.errorCode == Operation.NotValidCaptchaTokenCode) {
                        "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_captcha_49703")}"
                    } else {
                        "[${result.errorCode}] ${result.errorMessage}"
                    }

                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    AlertFragment.getAlertFragment(
                        null,
                        text,
                        confirm,
                        null,
                        null,
                        SuccessResultCallback2(
                            StoredResultCallback(
                                listener,
                                result
                            )
                        )
                    ).show(fragmentManager, "alertFragment")
                }
                Operation.BlockIpCaptchaCode, Operation.BlockIpAddressCode -> {
                    val callback = SuccessForwardCallback(listener)
                    try {
                        // The message is the server's errorMessage. The link sends the user to a
                        // support page instead of a web step.
                        addLogEvent(context, "view.signin.noti.ipblock")

                        val message = result.errorMessage

                        val serviceId = Utils.stoveServiceId()
                        val lang = Localization.getLanguageString(context)
                        // The stove_inquiry_url constant wins when it is set. Otherwise the
                        // default depends on service_region, which itself defaults to "global":
                        // only "vn" selects the first base address.
                        val baseUrl = Constants.get(
                            "stove_inquiry_url",
                            if (Constants.get(
                                    "service_region",
                                    "global"
                                ) == "vn"
                            ) "https://support-vn.example" else "https://support.example"
                        )

                        // Example: with language "en" the link is the base, then "/en/service/",
                        // then the service id, joined with no encoding.
                        val failedLink =
                            baseUrl + "/" + lang + "/service/" + serviceId
                        val confirm = Utils.getString(context, "stove_auth_ui_confirm")

                        val f = AlertFragment.getAlertFragment(
                            null,
                            message,
                            confirm,
                            null,
                            Utils.getString(context, "stove_auth_ui_login_failed_link"),
                            IpBlockClickHandler(
                                context,
                                fragmentManager,
                                failedLink,
                                callback
                            )
                        )
                        f.show(fragmentManager, "alertFragment")
                    } catch (exception: JSONException) {
                        callback.invoke(Result.successResult)
                    }
                }
                Operation.AlreadyUseEmailCode -> {
                    showConfirmAlert(
                        fragmentManager,
                        Utils.getString(context, "stove_auth_ui_email_verify_already_used_email"),
                        Utils.getString(context, "stove_auth_ui_confirm"),
                        completion = SuccessResultForwarder3(listener)
                    )
                }
                Operation.SanctionCode_AuthSign -> {
                    val resultHandler = ResultPassThrough(listener)
                    val userInfo = result.userInfo
                    // A missing restrict entry becomes "{}". That parses, but it has no
                    // banStartDt, so getLong throws inside the try below, sanction stays null, and
                    // the listener gets success.
                    val restrict = userInfo?.get("restrict") ?: "{}"
                    val jsonValue = JSONObject(restrict)
                    var sanction: Pair<String, String>? = null
                    try {
                        val df: DateFormat = DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM,
                            DateFormat.SHORT,
                            Localization.getLanguageLocale(context)
                        )

                        val message = jsonValue.optString("message", "")
                        // Ban times are epoch milliseconds, shown with a MEDIUM date and a SHORT
                        // time in the app's language locale.
                        var period = df.format(Date(jsonValue.getLong("banStartDt"))) + " ~ " + df.format(Date(jsonValue.getLong("banEndDt")))
                        // A ban that spans 100 or more 365-day years shows the localized "until
                        // lifted" text instead of an end date. Example: a span of 36,500 days
                        // gives 36500 / 365 = 100, so the end is hidden. A span of 36,499 days
                        // gives 99 with integer division, so the end date is shown.
                        if (TimeUnit.MILLISECONDS.toDays(Date(jsonValue.getLong("banEndDt")).time - Date(jsonValue.getLong("banStartDt")).time) / 365 >= 100) {
                            period = df.format(Date(jsonValue.getLong("banStartDt"))) + " ~ " + Utils.getString(context, "stove_auth_ui_until_lifted")
                        }
                        sanction = Pair(message, period)
                    } catch (exception: JSONException) {
                        sanction = null
                    }
                    if (sanction != null) {
                        val f = SanctionFragment()
                        f.sanction = sanction
                        f.listener = ResultForwarder(resultHandler)
                        // Unlike the maintenance and app-update screens, this replacement is added
                        // to the back stack, so Back pops it and brings the previous frame content
                        // back.
                        fragmentManager.beginTransaction()
                            .replace(R.id.frame, f, "SanctionFragment")
                            .addToBackStack(null)
                            .commit()
                    } else {
                        listener.invoke(Result.successResult)
                    }
                }
                Operation.UnregisteredMemberCode -> {
                    // Both this code and NotEmailFormatCode replace the server text with a
                    // localized message before showError adds the code prefix.
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, Utils.getString(context, "stove_auth_ui_email_alert_check_email_or_password")),
                        SuccessResultCallback5(listener)
                    )
                }
                Operation.NotEmailFormatCode -> {
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, Utils.getString(context, "stove_auth_ui_email_format_change_notice")),
                        SuccessResultCallback6(listener)
                    )
                }
                else -> {
                    // Any other server code shows "[code] errorMessage" with the server's own
                    // message.
                    showError(context, fragmentManager, result, SuccessResultNotifier3(listener))
                }
            }
        } else if (result.domain == "com.fenvozo.auth") {
            when (result.errorCode) {
                // Reads maintenance_config as JSON. A missing config, a missing required key or a
                // parse error leaves maintenance null, and the listener gets success. Otherwise
                // MaintenanceFragment replaces R.id.frame without a back-stack entry, and no
                // listener is handed to the fragment in this branch.
                Auth.MaintenanceError -> {
                    var maintenance: Maintenance? = null
                    val userInfo = result.userInfo
                    val maintenanceConfig = userInfo?.get("maintenance_config")
                    if (maintenanceConfig != null) {
                        try {
                            val jsonValue = JSONObject(maintenanceConfig)

                            val title = jsonValue.getString("notice_title")
                            val startDt = jsonValue.getLong("notice_start_dt")
                            val endDt = jsonValue.getLong("notice_end_dt")

                            val df: DateFormat = DateFormat.getDateTimeInstance(
                                DateFormat.MEDIUM,
                                DateFormat.SHORT,
                                Localization.getLanguageLocale(context)
                            )

                            var period: String? = null
                            // When notice_end_dt equals this exact constant, no end date is
                            // printed and the period ends with " ~ ". Any other value prints both
                            // the start and the end.
                            if (endDt != 253402268399000L) {
                                period = df.format(Date(startDt)) + " ~ " + df.format(Date(endDt))
                            } else {
                                period = df.format(Date(startDt)) + " ~ "
                            }

                            val message = jsonValue.getString("notice_message")

                            val actionUrl = jsonValue.getString("notice_url")

                            // The action view is shown by default unless the enable_action_view
                            // constant is set to false.
                            val enableActionView = Constants.get("enable_action_view", true)
                            maintenance =
                                Maintenance(title, period, message, actionUrl, enableActionView)
                        } catch (e: JSONException) {
                            maintenance = null
                        }
                    }

                    if (maintenance == null) {
                        listener.invoke(Result.successResult)
                    } else {
                        val f = MaintenanceFragment()
                        f.maintenance = maintenance
                        fragmentManager.beginTransaction()
                            .replace(R.id.frame, f, "MaintenanceFragment")
                            .commit()
                    }
                }
                // Same update handling as for a successful result, but the completion is wrapped
                // in a different forwarder.
                Auth.AppUpdateError -> {
                    showAppUpdate(
                        context,
                        fragmentManager,
                        result,
                        completion = ResultForwarder6(listener)
                    )
                }
                else -> {
                    showError(context, fragmentManager, result, SuccessResultForwarder6(listener))
                }
            }
        } else if (result.domain == "com.fenvozo.auth.google") {
            // The Google server error shows the provider's message as is, with no code prefix.
            // Other Google-domain errors go through showError, which adds "[code] ".
            if (result.errorCode == GoogleProvider.GoogleServerError) {
                val alert = AlertFragment.getAlertFragment(
                    null,
                    result.errorMessage,
                    Utils.getString(context, "stove_auth_ui_confirm"),
                    null,
                    null,
                    SuccessNotifier2(
                        SuccessForwarder(listener)
                    )
                )
                alert.show(fragmentManager, "alertFragment")
            } else {
                showError(
                    context,
                    fragmentManager,
                    result,
                    SuccessOnlyCallback3(listener)
                )
            }
        } else {
            if (result.isSuccessful) {
                // A successful result may still carry an update_config to present.
                showAppUpdate(
                    context,
                    fragmentManager,
                    result,
                    ForwardResultCallback(listener)
                )
            } else {
                // A failure from any other domain, including the network domain, ends here.
                // showError swaps in the generic network text for network errors.
                showError(context, fragmentManager, result, SuccessNotifier3(listener))
            }
        }
    }

    /**
     * Builds a one-button alert whose text always starts with "[code] ". Network-domain errors get
     * the localized network message, and all others get the result's errorMessage. Example: a
     * network error with code 500 shows "[500] " followed by the network error text. completion
     * may be null; it is passed, wrapped, to the alert.
     */
    internal fun showError(
        context: Context,
        fm: FragmentManager,
        result: Result,
        completion: ((Result) -> Unit)?,
    ) {
        // The same saved-state guard as handleResult, so this also works when called directly. A
        // null completion is simply not called.
        if (fm.isStateSaved) {
            completion?.invoke(Result.successResult)
            return
        }

        val text: String
        if (result.domain == "com.fenvozo.base.network") {
            text = "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_alert_network_error")}"
        } else {
            text = "[${result.errorCode}] ${result.errorMessage}"
        }

        val confirm = Utils.getString(context, "stove_auth_ui_confirm")

        val f = AlertFragment.getAlertFragment(
            null, text, confirm, null,
            null, SuccessResultCallback(completion)
        )
        // Every alert in this object uses the tag alertFragment, so a second alert shown before
        // the first is dismissed shares the same tag.
        f.show(fm, "alertFragment")
    }

    /**
     * Shows the given text with a single confirm button and no title, cancel or link. Unlike
     * showError it has no isStateSaved check, so callers must make sure the fragment manager can
     * still show dialogs.
     */
    fun showConfirmAlert(
        fm: FragmentManager,
        text: String,
        confirm: String,
        completion: ((Result) -> Unit)?
    ) {
        val f = AlertFragment.getAlertFragment(
            null, text, confirm, null,
            null, SuccessResultAdapter(completion)
        )
        f.show(fm, "alertFragment")
    }
}
