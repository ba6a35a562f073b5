/*
 * A login screen that lists the configured providers from AuthUI.providers and starts login,
 * registration, terms agreement, captcha and game-withdraw flows through Auth and the UI helpers.
 * Each flow gets a handler object built with this fragment, and many of them get the provider too.
 * The fragment's internal methods (login, doRegister, handlePostLogin, showCaptcha and others) are
 * what those flows can call back into. The shared state is this: attachedContext is set in
 * onAttach, binding exists only between onCreateView and onDestroyView, and refreshResult is used
 * once when the view is created. Back and close both pop the back stack when that is allowed, then
 * report to listener with no token.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiNewLoginBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class NewLoginFragment : Fragment(), FragmentBackListener {
    /**
     * Used as the Logger tag for every trace in this class, and returned by logTag.
     */
    val TAG = NewLoginFragment::class.java.simpleName
    internal val logTag get() = TAG
    /**
     * Set in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var attachedContext: Context
    /**
     * Receives the result, the access token (null unless a login or registration succeeded) and
     * extra info, which is empty.
     */
    var listener: ((providerResult: Result, accessToken: AccessToken?, info: Map<String, String>) -> Unit)? = null
    /**
     * A result stored here before the view exists is handled in onViewCreated and then cleared, so
     * a later view recreation does not handle it again.
     */
    var refreshResult: Result? = null

    /**
     * Non-null only between onCreateView and onDestroyView; safe calls make view updates that
     * arrive after the view is gone do nothing.
     */
    internal var binding: StoveAuthUiNewLoginBinding? = null
    /**
     * Tracks whether the adapter's extra items are shown; setRecyclerView resets it to false,
     * matching a freshly built adapter.
     */
    private var moreExpanded = false

    internal var isLoginInProgress = false
    /**
     * Lives on the fragment rather than the view, so "view.signin.normal" is logged once per
     * instance even if the view is recreated.
     */
    private var firstViewShown = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    internal fun setProgressVisibility(visibility: Int) {
        binding?.progress?.root?.visibility = visibility
    }

    /**
     * The pop is skipped once state is saved, because a back-stack change then would throw
     * IllegalStateException; the listener still receives canceledResult either way.
     */
    override fun onBackPressed() {
        logEvent("click.signin.normal.cancel")
        Logger.trace(LogLevel.DEBUG, TAG, logTagList(LogTag.CLICK, "backPressed"))
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved)
            fm.popBackStack()
        listener?.invoke(Result.canceledResult, null, emptyMap())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = StoveAuthUiNewLoginBinding
            .inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.trace(LogLevel.INFO, TAG, logTagList(LogTag.VIEW))
        setRecyclerView()
        binding?.closeButton?.setOnClickListener(this::onCloseClicked)

        // The field is cleared before handling, so the pending result cannot be handled twice.
        val pendingResult = refreshResult
        if (pendingResult != null) {
            refreshResult = null
            OperationUI.handleResult(this, pendingResult, SanctionedUserInfoHandler(this))
        }

        if (!firstViewShown) {
            firstViewShown = true
            Logger.trace(LogLevel.INFO, TAG, logTagList(LogTag.VIEW))
            logEvent("view.signin.normal")
        }

        stoveBackPressed(NewLoginBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds no views while it sits without a view.
        binding = null
    }

    /**
     * Behaves like back, except the listener gets EmailUI.closeAllResult instead of
     * canceledResult.
     */
    private fun onCloseClicked(v: View) {
        logEvent("click.signin.normal.close")
        Logger.trace(LogLevel.DEBUG, TAG, logTagList(LogTag.CLICK, LogTag.CANCEL))
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved)
            fm.popBackStack()
        listener?.invoke(EmailUI.closeAllResult, null, emptyMap())
    }

    private fun showErrorAlert(result: Result) {
        // The message is the bracketed error code followed by the localized text; for example,
        // code 1005 gives "[1005] " plus that text.
        val msg = "[${result.errorCode}] ${Utils.getString(attachedContext, "stove_auth_ui_authsign_44010")}"
        val alert = AlertFragment.getAlertFragment(
            null,
            msg,
            Utils.getString(attachedContext, "stove_auth_ui_confirm")
        )
        alert.show(requireActivity().supportFragmentManager, "alertFragment")
    }

    internal fun login(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        Auth.login(requireActivity(), provider, LoginResultHandler2(this, provider))
    }

    /**
     * True when the fragment is detached or its state is saved, which is when fragment
     * transactions must not be run.
     */
    internal fun isFragmentNotAdded(): Boolean = !isAdded || isStateSaved

    internal fun popBackStack() {
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved)
            fm.popBackStack()
    }

    /**
     * Maps providerType to a click event name; for example, 9 gives the google event and 100 the
     * STOVE app event. Any type not listed, such as 3, gives null.
     */
    internal fun getEventName(provider: Provider): String? =
        when (provider.providerType) {
            0 -> "click.signin.normal.guest"
            1 -> "click.signin.normal.signin.email"
            2 -> "click.signin.normal.signin.facebook"
            6 -> "click.signin.normal.signin.naver"
            9 -> "click.signin.normal.signin.google"
            15 -> "click.signin.normal.signin.steam"
            100 -> "click.signin.normal.stove.app"
            12 -> "click.signin.normal.signin.apple"
            13 -> "click.signin.normal.signin.line"
            else -> null
        }

    /**
     * After login, terms agreement runs first; the token is carried in TermsOfServiceResultHandler
     * and the progress overlay stays visible meanwhile.
     */
    internal fun handlePostLogin(accessToken: AccessToken?) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agree(this, TermsOfServiceResultHandler(this, accessToken))
    }

    // Falls back to the matching provider's own login when the STOVE app reports it cannot handle it
    internal fun handleStoveAppErrorResult(result: Result) {
        // Codes 1002, 1003, 1008, 1009 and 1010 retry with provider types 2, 9, 12, 13 and 15, or
        // show the error alert if that type is not configured. 1005 always shows the alert, and
        // any other code goes to OperationUI with an empty callback.
        when (result.errorCode) {
            1002 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 2 }
                if (provider == null) showErrorAlert(result) else login(provider)
            }
            1003 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 9 }
                if (provider == null) showErrorAlert(result) else login(provider)
            }
            1005 -> showErrorAlert(result)
            1008 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 12 }
                if (provider == null) showErrorAlert(result) else login(provider)
            }
            1009 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 13 }
                if (provider == null) showErrorAlert(result) else login(provider)
            }
            1010 -> {
                val provider = AuthUI.providers.firstOrNull { it.providerType == 15 }
                if (provider == null) showErrorAlert(result) else login(provider)
            }
            else -> OperationUI.handleResult(this, result) {}
        }
    }

    /**
     * Starts the terms step for a new account; TermsOfServiceCallback keeps the provider for the
     * registration that follows.
     */
    internal fun doRegister(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegister(this, provider, TermsOfServiceCallback(this, provider))
    }

    /**
     * Missing map entries become empty strings, which a captcha retry leaves out of the map. A
     * non-String value under these keys would fail the cast.
     */
    internal fun doRegister(provider: Provider, agreedTerms: List<TermsOfServiceData>, isSignIn: Boolean) {
        // The values go into Ref holders, so JoinResultHandler gets the holder objects and can
        // read or replace their contents later.
        val birth = Ref.ObjectRef<String>().apply { element = "" }
        val nation = Ref.ObjectRef<String>().apply { element = "" }
        val emailVerifyToken = Ref.ObjectRef<String>().apply { element = "" }
        (provider.map["birth"] as String?)?.let { birth.element = it }
        (provider.map["nation"] as String?)?.let { nation.element = it }
        (provider.map["email_verify_token"] as String?)?.let { emailVerifyToken.element = it }
        Auth.register(requireActivity(), provider, agreedTerms, JoinResultHandler(provider, this, agreedTerms, birth, nation, emailVerifyToken, isSignIn))
    }

    internal fun doRegisterGame(provider: Provider) {
        setProgressVisibility(View.VISIBLE)
        TermsOfServiceUI.agreeForRegisterGame(this, provider, RegisterGameResultHandler(this, provider))
    }

    /**
     * The withdraw check result goes to LoginResultHandler3, which also gets onFinished.
     */
    internal fun handelPostGameWithdraw(onFinished: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        Auth.checkGameWithdraw(requireActivity(), LoginResultHandler3(this, onFinished))
    }

    internal fun handlePostCancelGameWithdraw(onFinished: (Result) -> Unit) {
        setProgressVisibility(View.VISIBLE)
        // Hides the progress overlay before passing the result on, so the caller gets control with
        // the overlay already gone.
        Auth.cancelGameWithdraw(requireActivity()) { result ->
            setProgressVisibility(View.GONE)
            onFinished(result)
        }
    }

    internal fun setCaptchaEventParameter(result: Result, provider: Provider, isSignIn: Boolean) {
        // Overwrites the "captcha_context" entry in the shared Constants.constants map, one
        // context per captcha attempt.
        val jsonObject = JSONObject()
        jsonObject.put("join_method", provider.providerCode)
        jsonObject.put("captcha_reason", result.errorCode)
        jsonObject.put("userinfo_reason", if (isSignIn) "signin" else "signup")
        // org.json drops a key that is put with a null value. A sign-in therefore stores no "type"
        // key, with "signin" and "false" in the other fields, while a sign-up stores "join",
        // "signup" and "true".
        jsonObject.put("type", if (isSignIn) null else "join")
        jsonObject.put("is_link", "N")
        jsonObject.put("stove_join", if (isSignIn) "false" else "true")
        jsonObject.put("errorCode", result.errorCode)
        jsonObject.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", jsonObject)
    }

    internal fun showCaptcha(isSignIn: Boolean, onCaptchaResult: (Result, String?) -> Unit) {
        // The site key depends on isSignIn; the captcha token passed back may be null.
        CaptchaUI.load(
            this,
            if (isSignIn) Utils.signinCaptChaSiteKey else Utils.registerCaptChaSiteKey
        ) { result, captchaToken -> onCaptchaResult(result, captchaToken) }
    }

    /**
     * Guest login needs confirmation first; choosing cancel is only logged.
     */
    internal fun showGuestLoginNotice(provider: Provider) {
        // The view event carries join_method for the guest provider before the confirm dialog
        // opens.
        logEvent("view.signin.normal.noti.guest", provider)
        AlertFragment.getAlertFragment(
            Utils.getString(attachedContext, "stove_auth_ui_alert_guest_title"),
            Utils.getString(attachedContext, "stove_auth_ui_alert_guest_message"),
            Utils.getString(attachedContext, "stove_auth_ui_confirm"),
            Utils.getString(attachedContext, "stove_auth_ui_cancel"),
            listener = GuestConfirmHandler(this, provider)
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * A single confirm button with no listener, so dismissing it only closes the dialog.
     */
    internal fun showNotSupportedEnvironmentAlert() {
        AlertFragment.getAlertFragment(
            null,
            Utils.getString(attachedContext, "stove_auth_ui_alert_not_supported_environment_message"),
            Utils.getString(attachedContext, "stove_auth_ui_confirm")
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * The install or cancel choice goes to StorePageRedirectCallback together with the provider.
     */
    internal fun showStoveAppInstallGuide(provider: Provider) {
        logEvent("view.signin.normal.noti.stoveapp", provider)
        AlertFragment.getAlertFragment(
            null,
            Utils.getString(attachedContext, "stove_auth_ui_alert_not_installed_stoveapp_message"),
            Utils.getString(attachedContext, "stove_auth_ui_install"),
            Utils.getString(attachedContext, "stove_auth_ui_cancel"),
            listener = StorePageRedirectCallback(this, provider)
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Builds a fresh adapter on every view creation; click and selection handlers both receive
     * this fragment.
     */
    private fun setRecyclerView() {
        val adapter = NewLoginListAdapter()
        moreExpanded = false

        adapter.clickListener = ProviderClickHandler(this)
        adapter.xLoginListener = ProviderSelectHandler(this)

        val allProviders = AuthUI.providers
        val providerDataList = arrayListOf<ProviderData>()
        // Holds the provider type of the most recent login, or null, and is compared against each
        // providerType below.
        val recentLogin = AccessToken.getRecentLogin(attachedContext)

        for (provider in allProviders) {
            // STOVE app providers are left out when the app is not installed, so isStoveApp is
            // true only for an installed STOVE app provider.
            if (provider is StoveAppProvider) {
                if (!StoveAppProvider.isInstalled(attachedContext))
                    continue
            }

            val resId = providerIcons[provider.providerType]
            // Only types with an entry in providerIcons are listed; any other type is logged as an
            // error and dropped.
            if (resId != null) {
                val data =
                    ProviderData(
                        provider,
                        provider.getSignInString(attachedContext),
                        resId,
                        isStoveApp = provider is StoveAppProvider && StoveAppProvider.isInstalled(attachedContext),
                        isRecentLogin = recentLogin != null && recentLogin == provider.providerType
                    )
                providerDataList.add(data)
            } else
                Logger.trace(
                    LogLevel.ERROR,
                    "$TAG.onViewCreated",
                    logTagList("Unknown provider")
                )
        }

        // sortedByDescending is stable, so only the recent provider moves. For example, guest,
        // email, google (recent) becomes google, guest, email.
        adapter.setProviderList(providerDataList.sortedByDescending { it.isRecentLogin })
        binding?.listView?.adapter = adapter

        // Counts the filtered list; with six or fewer entries the button is INVISIBLE, which keeps
        // its layout space.
        if (providerDataList.size <= 6)
            binding?.moreButton?.visibility = View.INVISIBLE

        binding?.moreButton?.setOnClickListener {
            logEvent(
                if (moreExpanded)
                    "click.signin.normal.more.hide"
                else
                    "click.signin.normal.more.show"
            )
            moreExpanded = !moreExpanded
            adapter.toggleExtraItems(ScrollToMoreAction(this))

            // The label is the same in both states; only the arrow icon shows whether the list is
            // expanded.
            val btnText = Utils.getString(attachedContext, "stove_auth_ui_different_account_login")
            binding?.moreButton?.text = btnText
            val resId = if (moreExpanded) R.drawable.stove_auth_ui_arrow_up else R.drawable.stove_auth_ui_arrow_down
            val iconDrawable = ContextCompat.getDrawable(attachedContext, resId)
            binding?.moreButton?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, iconDrawable, null
            )
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            binding?.listView?.layoutManager = LinearLayoutManager(attachedContext)
        else {
            // Counts the configured providers rather than the filtered list. For example, four
            // configured with the STOVE app not installed shows three rows in a two-column grid.
            if (AuthUI.providers.size <= 3)
                binding?.listView?.layoutManager = LinearLayoutManager(attachedContext)
            else
                binding?.listView?.layoutManager = GridLayoutManager(attachedContext, 2)
        }
    }

    internal fun logEvent(name: String, provider: Provider? = null) {
        // Uses the nullable context, so nothing is logged while detached. Every event carries
        // login_ui "B", plus join_method when a provider is given.
        context?.let {
            val jsonObject = JSONObject()
            jsonObject.putIgnoreException("login_ui", "B")
            provider?.let { jsonObject.putIgnoreException("join_method", provider.providerCode) }
            Log.add(it, LogEvent(name = name, info = jsonObject))
        }
    }

    /**
     * Maps provider type to icon, and also decides which providers setRecyclerView can list.
     */
    private val providerIcons =
        mapOf(
            0 to R.drawable.stove_auth_ui_ic_guest,
            1 to R.drawable.stove_auth_ui_ic_stove_email,
            2 to R.drawable.stove_auth_ui_ic_facebook_1977f2,
            6 to R.drawable.stove_auth_ui_ic_naver,
            9 to R.drawable.stove_auth_ui_ic_google,
            12 to R.drawable.stove_auth_ui_ic_apple,
            13 to R.drawable.stove_auth_ui_ic_line,
            15 to R.drawable.stove_auth_ui_ic_steam,
            100 to R.drawable.stove_auth_ui_ic_stoveapp
        )

    companion object
}
