/*
 * Shows a screen of sign-in providers that the current account can link, with a title and list
 * that differ for guest and non-guest users. onCreateView picks the header texts, and
 * onViewCreated wires the buttons and fills the adapter from makeLinkList, which reads
 * Auth.accessToken and AuthUI.providers on each call. Row taps and alerts call back into link,
 * disconnectAlert and impossibleDisconnectedAlert. For non-email providers, link shows progress
 * and runs the terms step; for email providers it calls the user's link directly. Closing or going
 * back pops the back stack and reports to listener. binding lives only between onCreateView and
 * onDestroyView, so every view access is null-safe.
 */
package com.fenvozo.auth.ui.guid

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.LinkFragmentResultHandler
import com.fenvozo.auth.ui.LinkProviderClickHandler
import com.fenvozo.auth.ui.LinkResultHandler
import com.fenvozo.auth.ui.LinkTermsResultHandler
import com.fenvozo.auth.ui.ProviderData
import com.fenvozo.auth.ui.R
import com.fenvozo.auth.ui.UnlinkConfirmHandler
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBinding
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.getIconResources
import com.fenvozo.auth.ui.getSignInString
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

class LinkFragment : Fragment(), FragmentBackListener {
    /**
     * Set in onAttach; any method that reads it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var attachedContext: Context
    /**
     * Guards the view events in onViewCreated so they fire once per fragment instance, even when
     * the view is rebuilt, for example by the detach and attach in onConfigurationChanged.
     */
    private var viewLogged = false
    internal val logTag = "LinkFragment"
    private var binding: GuidStoveAuthUiLinkBinding? = null
    /**
     * Created once with the fragment and reused across view rebuilds; each onViewCreated sets it
     * on the new list view.
     */
    private val adapter = LinkListAdapter()

    /**
     * Called with Result.canceledResult on back and with EmailUI.closeAllResult on close; both
     * paths pass null as requestUrl.
     */
    var listener: ((result: Result, requestUrl: String?) -> Unit)? = null

    /**
     * Last stored progress visibility, reapplied when the view is recreated, because the progress
     * view itself is discarded with the binding.
     */
    private var progressVisibility: Int = View.GONE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Does the same as the on-screen back button, but also writes a debug click trace; the guest
     * check picks which cancel event name is logged.
     */
    override fun onBackPressed() {
        val accessToken = Auth.accessToken
        val user = accessToken?.user
        if (accessToken != null && user != null && user.isGuest) {
            logEvent("click.settings.account.connect.cancel")
        } else {
            logEvent("click.settings.account.multichannel.cancel")
        }

        val supportFragmentManager = requireActivity().supportFragmentManager
        // popBackStack after the state is saved throws IllegalStateException, so the pop is
        // skipped then, but the cancel result is still delivered.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
        Logger.trace(
            LogLevel.DEBUG,
            logTag,
            logTagList(
                LogTag.CLICK,
                "backPressed",
            ),
        )
        listener?.invoke(Result.canceledResult, null)
    }

    /**
     * Detaching and then reattaching in two separate transactions destroys the view and builds it
     * again, so onCreateView and onViewCreated run again with resources for the new orientation.
     * The detach is committed first so the attach does not cancel it out.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        val fDetach = requireActivity().supportFragmentManager.beginTransaction()
        val fAttach = requireActivity().supportFragmentManager.beginTransaction()
        fDetach.detach(this)
        fAttach.attach(this)
        fDetach.commit()
        fAttach.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = GuidStoveAuthUiLinkBinding.inflate(inflater, container, false)
        val accessToken = Auth.accessToken
        val user = accessToken?.user
        val data: LinkData
        // A guest with a token gets the upgrade texts and the flag true; anyone else, including
        // the case where there is no token, gets the connect-account texts.
        if (accessToken != null && user != null && user.isGuest) {
            val title = Utils.getString(attachedContext, "stove_auth_ui_link_upgrade_member_title")
            val description = Utils.getString(attachedContext, "stove_auth_ui_link_upgrade_member_description")
            val subDescription = Utils.getString(attachedContext, "stove_auth_ui_link_description")
            data = LinkData(title, description, subDescription, true)
        } else {
            val title = Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_title")
            val description = Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_description")
            val subDescription = Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_sub_description")
            data = LinkData(title, description, subDescription, false)
        }
        binding.data = data
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))

        // Passes store = false so that reapplying the saved value does not overwrite it.
        setProgressVisibility(progressVisibility, false)

        val backCount = requireActivity().supportFragmentManager.backStackEntryCount
        // When this fragment is the only back-stack entry, there is nothing behind it to return
        // to, so the back button is hidden but keeps its layout space.
        if (backCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener { b -> onBackClicked(b) }
        binding?.closeButton?.setOnClickListener { b -> onCloseClicked(b) }

        // Rows without the connected or logged-in state go to LinkProviderClickHandler. Connected
        // rows open the unlink confirmation, and logged-in rows show an alert saying that provider
        // cannot be disconnected.
        adapter.clickDefaultListener = LinkProviderClickHandler(this)

        adapter.connectedListener = { disconnectAlert(it) }
        adapter.loginListener = { impossibleDisconnectedAlert() }

        adapter.submitList(makeLinkList())
        binding?.listView?.adapter = adapter

        binding?.linkChannelDescription?.let {
            val description =
                Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_limit_description")
            val remark =
                Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_not_available_description")

            // Joins the two texts with one space. Example: description "Limit." and remark "Note"
            // give "Limit. Note"; remarkStart is 7, so bold covers 0 to 6 ("Limit."), leaving the
            // space unstyled, and normal covers 7 to 11.
            val descriptionText = description.plus(" ").plus(remark)
            val spannable = SpannableString(descriptionText)
            val remarkStart = descriptionText.indexOf(remark)
            if (remarkStart != -1) {
                val remarkEnd = remarkStart + remark.length
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    remarkStart - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spannable.setSpan(
                    StyleSpan(
                        Typeface.NORMAL,
                    ),
                    remarkStart,
                    remarkEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            it.text = spannable
        }

        // Unlike the trace just above, this block runs only on the first view creation, so a
        // rebuilt view does not log a second view event.
        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))

            val accessToken = Auth.accessToken
            if (accessToken != null) {
                val user = accessToken.user
                if (user != null && user.isGuest) {
                    logEvent("view.settings.account.connect")
                } else {
                    logEvent("view.settings.account.multichannel")
                }
            } else {
                logEvent("view.settings.account.multichannel")
            }
        }
        // Routes the system back action to onBackPressed through the stoveBackPressed helper.
        stoveBackPressed { onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view be collected; later calls such as
        // setProgressVisibility then do nothing until a new view exists.
        binding = null
    }

    /**
     * Same steps as onBackPressed without the debug trace; here the guest check needs only the
     * user, since a null token also yields a null user.
     */
    private fun onBackClicked(view: View) {
        val user = Auth.accessToken?.user
        if (user != null && user.isGuest) {
            logEvent("click.settings.account.connect.cancel")
        } else {
            logEvent("click.settings.account.multichannel.cancel")
        }

        val supportFragmentManager = requireActivity().supportFragmentManager
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    /**
     * Closes the whole flow rather than just this screen: it reports EmailUI.closeAllResult
     * instead of the canceled result.
     */
    private fun onCloseClicked(view: View) {
        val accessToken = Auth.accessToken
        val user = accessToken?.user
        if (accessToken != null && user != null && user.isGuest) {
            logEvent("click.settings.account.connect.close")
        } else {
            logEvent("click.settings.account.multichannel.close")
        }

        Logger.trace(LogLevel.DEBUG, logTag, logTagList(LogTag.CLICK, LogTag.CANCEL))

        val supportFragmentManager = requireActivity().supportFragmentManager
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
        listener?.invoke(EmailUI.closeAllResult, null)
    }

    /**
     * With store = true, the value is also kept in progressVisibility, so it survives a view
     * rebuild. With store = false, only the current view changes.
     */
    fun setProgressVisibility(visibility: Int, store: Boolean) {
        if (store) {
            this@LinkFragment.progressVisibility = visibility
        }
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * Maps a provider code to a login-state drawable, a connected-state drawable and a text color.
     * makeLinkList skips any provider whose code has no entry here.
     */
    private val iconResourcesByCode = mapOf(
        "SM" to Triple(
            R.drawable.stove_auth_ui_link_login_email,
            R.drawable.stove_auth_ui_link_connected_email,
            R.color.stove_auth_ui_link_email_text,
        ),
        "FB" to Triple(
            R.drawable.stove_auth_ui_link_login_facebook,
            R.drawable.stove_auth_ui_link_connected_facebook,
            R.color.stove_auth_ui_link_facebook_text,
        ),
        "NAVER" to Triple(
            R.drawable.stove_auth_ui_link_login_naver,
            R.drawable.stove_auth_ui_link_connected_naver,
            R.color.stove_auth_ui_link_naver_text,
        ),
        "GP" to Triple(
            R.drawable.stove_auth_ui_link_login_google,
            R.drawable.stove_auth_ui_link_connected_google,
            R.color.stove_auth_ui_link_google_text,
        ),
        "APPLE" to Triple(
            R.drawable.stove_auth_ui_link_login_apple,
            R.drawable.stove_auth_ui_link_connected_apple,
            R.color.stove_auth_ui_link_apple_text,
        ),
        "LINE" to Triple(
            R.drawable.stove_auth_ui_link_login_line,
            R.drawable.stove_auth_ui_link_connected_line,
            R.color.stove_auth_ui_link_line_text,
        ),
        "STEAM" to Triple(
            R.drawable.stove_auth_ui_link_login_line,
            R.drawable.stove_auth_ui_link_connected_line,
            R.color.stove_auth_ui_link_line_text,
        ),
    )

    /**
     * Builds one row per provider still eligible for linking, reading Auth.accessToken fresh for
     * each check. A provider is dropped if it is filtered out for non-guests, if it is the
     * account's main provider, or if its code is missing from iconResourcesByCode.
     */
    private fun makeLinkList(): ArrayList<ProviderData> {
        val list = arrayListOf<ProviderData>()
        for (provider in AuthUI.providers) {
            val accessToken = Auth.accessToken
            val currentUser = accessToken?.user
            if (currentUser != null && !currentUser.isGuest) {
                // 게스트 아닌 경우 SM, LINE 제외
                if (provider is EmailProvider || provider.providerCode == "LINE") {
                    continue
                }
            }

            // Email login for linking goes through the link-specific email UI until credentials are set
            val linkProvider = if (provider is EmailProvider) {
                // Wraps the email provider so that its first login goes through
                // EmailUI.loginForLink. The user map that flow returns is stored in map, so any
                // later login with a non-empty map uses the normal EmailProvider login.
                object : EmailProvider() {
                    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
                        if (map.isNotEmpty()) {
                            super.login(activity, listener)
                            return
                        }
                        EmailUI.loginForLink(this@LinkFragment) { result, userMap ->
                            map = userMap
                            listener(result, userMap)
                        }
                    }
                }
            } else {
                provider
            }

            val providerCode = linkProvider.providerCode
            val accessToken1 = Auth.accessToken
            val user = accessToken1?.user
            val isMain =
                if (linkProvider is EmailProvider && accessToken1 != null && user != null && user.isGuest) {
                    false
                } else {
                    Auth.accessToken?.user?.providerUsers?.find { pu ->
                        pu.code == providerCode
                    }?.isMain ?: false
                }
            if (isMain) continue

            // A provider with no icon resources gets 0 for both IDs rather than being skipped.
            val twoLogo = provider.getIconResources() ?: (0 to 0)
            val oneLogo = twoLogo.first
            val emptyLogo = twoLogo.second
            val backColors = iconResourcesByCode[provider.providerCode] ?: continue
            val background = backColors.first
            val buttonBackground = backColors.second
            val buttonTextColor = backColors.third

            val disConnectTitle = linkProvider.getSignInString(attachedContext, true)
            var nicknameText = disConnectTitle

            val providerCode2 = linkProvider.providerCode
            val accessToken2 = Auth.accessToken
            val user2 = accessToken2?.user
            var loginStatus = 0
            // Guests and users without a token stay at status 0 with the sign-in label, so every
            // row for them shows as not yet linked.
            val isEmptyTokenByLink =
                accessToken2 == null || user2 == null || user2.isGuest
            if (!isEmptyTokenByLink) {
                var connected = false
                var isLogined = false
                // Every matching entry is visited, so if a code appears more than once, the last
                // entry's isLogin wins.
                Auth.accessToken?.user?.providerUsers?.forEach {
                    if (it.code == providerCode2) {
                        isLogined = it.isLogin
                        connected = true
                    }
                }

                // Sets the row's viewType: 2 when logged in with that provider, 1 when connected
                // but not logged in, 0 otherwise. Example: an entry with code "FB" and isLogin
                // false gives status 1 and the connected label.
                if (isLogined) {
                    nicknameText = Utils.getString(attachedContext, "stove_auth_ui_link_logged_in")
                    loginStatus = 2
                } else if (connected) {
                    nicknameText = Utils.getString(attachedContext, "stove_auth_ui_link_connected")
                    loginStatus = 1
                } else {
                    loginStatus = 0
                }
            }
            val background1 = ContextCompat.getDrawable(attachedContext, background)
            val buttonBackground1 = ContextCompat.getDrawable(attachedContext, buttonBackground)
            val buttonTextColor1 = ContextCompat.getColor(attachedContext, buttonTextColor)

            // The row carries the wrapped linkProvider, so a tap on the email row goes through the
            // link-specific login above.
            list.add(
                ProviderData(
                    provider = linkProvider,
                    providerName = nicknameText,
                    providerIcResId = oneLogo,
                    backgroundResId = emptyLogo,
                    viewType = loginStatus,
                    connectedResId = buttonBackground1,
                    loginResId = background1,
                    connectedTextColor = buttonTextColor1,
                ),
            )
        }
        return list
    }

    /**
     * Logs a click event keyed by provider code, using guest or non-guest names. For a non-guest
     * user, it then only shows a blocked-message alert and returns. When there is no user at all,
     * the check does not stop it, and the flow continues.
     */
    internal fun link(provider: Provider) {
        val accessToken = Auth.accessToken
        val user = accessToken?.user
        if (accessToken != null && user != null && user.isGuest) {
            val properties = JSONObject()
            properties.put("account_join_method", provider.providerCode)
            context?.let {
                Log.add(it, LogEvent("click.settings.account.connect", parameters = properties))
            }
        } else {
            val properties = JSONObject()
            properties.put("multichannel_join_method", provider.providerCode)
            context?.let {
                Log.add(it, LogEvent("click.settings.account.multichannel", parameters = properties))
            }
        }

        val currentUser = Auth.accessToken?.user
        if (currentUser != null && !currentUser.isGuest) {
            val message = Utils.getString(attachedContext, "stove_auth_ui_link_new_channel_blocked_message")
            val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
            AlertFragment.getAlertFragment(
                message = message,
                positiveButtonText = confirm,
            ).show(requireActivity().supportFragmentManager, "alertFragment")
            return
        }

        if (provider !is EmailProvider) {
            // Marks the login as a link attempt with "isLink" = "Y" before the terms step. The
            // progress value is stored so it survives a rebuild while terms are shown.
            provider.map = provider.map + ("isLink" to "Y")
            setProgressVisibility(View.VISIBLE, true)
            TermsOfServiceUI.agreeForRegister(this, provider, LinkTermsResultHandler(this, provider))
        } else {
            setProgressVisibility(View.VISIBLE, true)
            // The email path skips the terms screen here and links at once. If there is no token
            // or user, the safe call does nothing and the progress stays visible.
            Auth.accessToken?.user?.link(requireActivity(), provider, LinkFragmentResultHandler(this, provider))
        }
    }

    /**
     * Copies birth, nation and email_verify_token from result.userInfo into provider.map, then
     * links with the agreed terms. A missing or blank value becomes or stays an empty string and
     * is not added, so earlier map entries for that key are kept.
     */
    internal fun doLink(provider: Provider, agreements: List<TermsOfServiceData>, result: Result) {
        val birth = result.userInfo?.get("birth") ?: ""
        val nation = result.userInfo?.get("nation") ?: ""
        val emailVerifyToken = result.userInfo?.get("email_verify_token") ?: ""
        if (birth.isNotBlank()) {
            provider.map = provider.map + ("birth" to birth)
        }
        if (nation.isNotBlank()) {
            provider.map = provider.map + ("nation" to nation)
        }
        if (emailVerifyToken.isNotBlank()) {
            provider.map = provider.map + ("email_verify_token" to emailVerifyToken)
        }

        Auth.accessToken?.user?.link(requireActivity(), provider, agreements, LinkResultHandler(this, provider, agreements, result))
    }

    internal fun disconnectAlert(provider: Provider) {
        // True only when exactly one non-main provider user exists, for example one main account
        // plus one linked channel. A null providerUsers list compares as null, which is not 1, so
        // the generic disconnect message is used.
        val isLastLink = Auth.accessToken?.user?.providerUsers?.count { !it.isMain } == 1
        val message = if (isLastLink) {
            Utils.getString(attachedContext, "stove_auth_ui_link_last_unlink_confirm_message")
        } else {
            Utils.getString(attachedContext, "stove_auth_ui_link_disconnect")
        }
        val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        val cancel = Utils.getString(attachedContext, "stove_auth_ui_cancel")
        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = confirm,
            negativeButtonText = cancel,
            listener = UnlinkConfirmHandler(this, provider),
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Has one confirm button and an empty listener, so dismissing it changes nothing.
     */
    internal fun impossibleDisconnectedAlert() {
        val message = Utils.getString(attachedContext, "stove_auth_ui_link_imposibile_disconnected")
        val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = confirm,
            listener = { },
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * onConfirm runs only when the confirm button is pressed; the alert does not refresh the list
     * or pop the screen itself.
     */
    internal fun completeSuccessfullyAlert(onConfirm: () -> Unit) {
        val message = Utils.getString(attachedContext, "stove_auth_ui_link_successfuly_compledted")
        val confirm = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = confirm,
            listener = { onConfirm() },
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * True when the fragment is detached or its state is already saved, the cases in which
     * fragment transactions such as showing an alert would fail.
     */
    internal fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    /**
     * Same state-saved guard as the back and close handlers, for callers outside this class.
     */
    internal fun popBackStack() {
        val supportFragmentManager = requireActivity().supportFragmentManager
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Builds the list again from the current Auth.accessToken, so row states reflect any link or
     * unlink that has finished.
     */
    internal fun refreshList() {
        adapter.submitList(makeLinkList())
    }

    /**
     * Writes the captcha context into the shared Constants.constants object under
     * "captcha_context", replacing any earlier value. The error code is stored under both
     * "captcha_reason" and "errorCode".
     */
    internal fun setCaptchaEventParameter(result: Result, provider: Provider) {
        val properties = JSONObject()
        properties.put("join_method", provider.providerCode)
        properties.put("captcha_reason", result.errorCode)
        properties.put("userinfo_reason", "signup")
        properties.put("is_link", "Y")
        properties.put("type", "join")
        properties.put("stove_join", "true")
        properties.put("errorCode", result.errorCode)
        properties.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", properties)
    }

    /**
     * Loads the captcha with the register site key from Utils and passes the result and token to
     * listener unchanged.
     */
    internal fun showCaptcha(listener: (Result, String?) -> Unit) {
        CaptchaUI.load(this, Utils.registerCaptChaSiteKey) { result, token ->
            listener(result, token)
        }
    }

    /**
     * Logs nothing when the fragment has no context, for example after it is detached.
     */
    private fun logEvent(eventName: String) {
        context?.let {
            Log.add(it, LogEvent(eventName))
        }
    }

    companion object {
        /**
         * Static entry point that forwards to the instance method on the given fragment.
         */
        internal fun disconnectAlert(fragment: LinkFragment, provider: Provider) = fragment.disconnectAlert(provider)
    }
}
