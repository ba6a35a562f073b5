/*
 * Shows the account-linking screen. It lists every provider from AuthUI.providers that has
 * icon resources, and each list click goes to LinkProviderClickHandler2. Email providers are
 * wrapped so that a provider with an empty map first goes through EmailUI.loginForLink. doLink
 * merges the extra user info from login into provider.map, shows the progress overlay, and asks
 * the current access token's user to link, passing a LinkResultHandler. The back button, the close
 * button and system back all pop the back stack when state is not saved, then report to listener.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiLinkBinding
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

internal class LinkFragment : Fragment(), FragmentBackListener {

    internal val logTag = "LinkFragment"

    /**
     * Set in onAttach and read by onViewCreated and onConfigurationChanged, so neither can run
     * before the fragment is attached.
     */
    internal lateinit var attachedContext: Context

    /**
     * Survives the view being rebuilt by detach/attach, so the view trace and event are logged
     * once per fragment instance.
     */
    private var viewLogged: Boolean = false

    /**
     * Changed only when setProgressVisibility is called with update = true, and reapplied in
     * onViewCreated so a rebuilt view keeps the spinner state.
     */
    private var progressVisibility: Int = View.GONE

    /**
     * Null until onCreateView runs, which is why every use goes through ?.
     */
    private var binding: StoveAuthUiLinkBinding? = null

    @Suppress("SpellCheckingInspection")
    var listener: ((result: Result, pinNo: String?) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        logEvent("click.settings.account.connect.cancel")

        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Updates the context for the new orientation before the view is rebuilt.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        // Detaching and reattaching re-runs onCreateView and onViewCreated, so the layout is
        // inflated again for the new configuration.
        requireActivity().supportFragmentManager.beginTransaction().apply {
            detach(this@LinkFragment)
            attach(this@LinkFragment)
        }.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StoveAuthUiLinkBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProgressVisibility(progressVisibility)

        // With only one entry or none on the back stack, the back button is hidden rather than
        // removed, so the layout keeps its space.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener(::onBackClick)
        binding?.closeButton?.setOnClickListener(::onCloseClick)

        val data = mutableListOf<ProviderData>()

        for (provider in AuthUI.providers) {
            // Email login for linking goes through the link-specific email UI until the provider has its data
            val linkProvider = when (provider) {
                is EmailProvider -> object : EmailProvider() {
                    override fun login(
                        activity: Activity,@Suppress("SpellCheckingInspection")
                        listener: (result: Result, pinNo: Map<String, String>) -> Unit
                    ) {
                        // A list click always resets map to emptyMap() first, so a click takes the
                        // else branch, while a provider whose map has been filled logs in through
                        // the normal EmailProvider path.
                        if (map.isNotEmpty()) {
                            super.login(activity, listener)
                        } else {
                            EmailUI.loginForLink(this@LinkFragment, LinkProviderResultHandler2(this, listener))
                        }
                    }
                }
                else -> provider
            }

            // Icons are looked up from the original provider, while the label and the stored
            // provider use the wrapper.
            val resourceIds = getIconResources(provider)

            // Providers with no icon resources are logged as errors and left out of the list.
            if (resourceIds != null) {
                data.add(
                    ProviderData(
                        linkProvider,
                        linkProvider.getSignInString(attachedContext, true),
                        resourceIds.first,
                        resourceIds.second
                    )
                )
            } else {
                Logger.trace(LogLevel.ERROR, "$logTag.onViewCreated", logTagList("Unknown provider"))
            }
        }

        val adapter = LinkListAdapter()
        adapter.clickListener = LinkProviderClickHandler2(this)
        adapter.submitList(data)

        binding?.listView?.adapter = adapter

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))
            logEvent("view.settings.account.connect")
        }

        // Registers LinkFragmentBackAction as this fragment's back handler each time the view is
        // created.
        stoveBackPressed(this, LinkFragmentBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * With update = false only the current view changes, so a rebuilt view falls back to the last
     * stored value.
     */
    fun setProgressVisibility(visibility: Int, update: Boolean = false) {
        if (update) {
            progressVisibility = visibility
        }

        binding?.progress?.root?.visibility = visibility
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        logEvent("click.settings.account.connect.cancel")

        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult, null)
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        logEvent("click.settings.account.connect.close")

        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
        // Close reports EmailUI.closeAllResult, whereas back reports canceledResult.
        listener?.invoke(EmailUI.closeAllResult, null)
    }

    private fun logEvent(event: String) {
        // Skipped when the fragment is not attached, because there is no context.
        context?.let { context ->
            Log.add(context, LogEvent(event))
        }
    }

    /**
     * Same as logEvent, but sends the provider's code as account_join_method.
     */
    internal fun addLogEvent(event: String, provider: Provider) {
        context?.let { context ->
            val providerCode = provider.providerCode
            val params = JSONObject()
            params.put("account_join_method", providerCode)
            Log.add(context, LogEvent(event, params = params))
        }
    }

    // Adds the extra user info returned by the login step to the provider before linking
    internal fun doLink(provider: Provider, list: List<TermsOfServiceData>, result: Result) {
        // A missing key or a missing userInfo gives "", which the isNotBlank checks below skip.
        // For example, with no nation in userInfo, the map keeps whatever nation it already had.
        val birth = result.userInfo?.get("birth") ?: ""
        val nation = result.userInfo?.get("nation") ?: ""
        val emailVerifyToken = result.userInfo?.get("email_verify_token") ?: ""

        if (birth.isNotBlank()) {
            // Adding a pair builds a new map and replaces any existing value for the same key.
            provider.map = provider.map + ("birth" to birth)
        }
        if (nation.isNotBlank()) {
            provider.map = provider.map + ("nation" to nation)
        }
        if (emailVerifyToken.isNotBlank()) {
            provider.map = provider.map + ("email_verify_token" to emailVerifyToken)
        }

        val user = Auth.getAccessToken()?.user
        if (user == null) {
            setProgressVisibility(View.GONE, true)
            popBackStack()
            listener?.invoke(Result.canceledResult, null)
            return
        }

        setProgressVisibility(View.VISIBLE, true)

        // The link runs only when an access token with a user exists.
        user.link(
            requireActivity(),
            provider,
            list,
            LinkResultHandler3(this, provider, list, result)
        )
    }

    internal fun isFragmentNotAdded(): Boolean {
        // True when detached or after state is saved, the cases in which fragment transactions
        // must not be committed.
        return !isAdded || isStateSaved
    }

    internal fun popBackStack() {
        val fragmentManager = requireActivity().supportFragmentManager
        if (!fragmentManager.isStateSaved) {
            fragmentManager.popBackStack()
        }
    }

    internal fun setCaptchaEventParameter(result: Result, provider: Provider) {
        val params = JSONObject()
        // Any userinfo_reason other than "signup", including a missing one, counts as sign-in.
        val isSignUp = result.userInfo?.get("userinfo_reason") == "signup"
        params.put("join_method", provider.providerCode)
        params.put("captcha_reason", result.errorCode)
        params.put("userinfo_reason", if (isSignUp) "signup" else "signin")
        params.put("is_link", "Y")
        // org.json removes the key on a null value, so sign-in events carry no type.
        params.put("type", if (isSignUp) "join" else null)
        params.put("stove_join", if (isSignUp) "true" else "false")
        params.put("errorCode", result.errorCode)
        params.put("errorMessage", result.errorMessage)
        // Stored in the shared Constants.constants under captcha_context, replacing any earlier
        // value.
        Constants.constants.put("captcha_context", params)
    }

    /**
     * Only the exact reason "signup" picks the register site key; every other reason uses the
     * sign-in key.
     */
    internal fun showCaptcha(reason: String, resultListener: (Result, String?) -> Unit) {
        CaptchaUI.load(
            this,
            if (reason == "signup") Utils.registerCaptChaSiteKey else Utils.signinCaptChaSiteKey,
            CaptchaResultHandler(resultListener)
        )
    }

    companion object {
        internal fun addLogEvent(fragment: LinkFragment, event: String, provider: Provider) =
            fragment.addLogEvent(event, provider)
    }
}
