/*
 * Shows the account withdrawal screen, where the withdraw button is enabled only while the
 * agreement box is checked. Tapping that button opens a confirm alert handled by
 * WithdrawDialogResultHandler, while doWithdraw shows progress and starts Auth.withdraw with
 * WithdrawResultCallback. Back and the back button report canceledResult, and close reports
 * EmailUI.closeAllResult, each after popping the back stack when state allows. A forced progress
 * state is kept in a field so that a view rebuilt after rotation shows the same indicator. Each
 * user action is also sent as a named LogEvent.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

internal class WithdrawFragment : Fragment(), FragmentBackListener {
    
    private val TAG: String = "WithdrawFragment"
    /**
     * Exposes the private TAG to the rest of the module.
     */
    internal val fragmentName get() = TAG
    
    lateinit var attachedContext: Context
    
    /**
     * Last forced progress visibility, applied again in onViewCreated; starts hidden.
     */
    private var progressVisibility: Int = View.GONE
    var listener: ((Result) -> Unit)? = null
    var binding: GuidStoveAuthUiWithdrawBinding? = null
    /**
     * Keeps the view log to the first onViewCreated, since each rotation creates the view again.
     */
    var viewLogged: Boolean = false
    
    // Shows the progress indicator and requests account withdrawal.
    fun doWithdraw() {
        // Forced, so VISIBLE is stored and a rebuild during the request keeps the indicator shown.
        setProgressVisible(View.VISIBLE, true)
        Auth.withdraw(attachedContext, WithdrawResultCallback(this))
    }
    
    /**
     * True when the fragment is detached, where requireActivity throws, or after state is saved,
     * where popping the back stack throws.
     */
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }
    
    fun popBackStack() {
        // The pop is skipped after state is saved because it would throw then.
        if (!requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }
    
    /**
     * Same logging and canceled result as the back button click.
     */
    override fun onBackPressed() {
        logEvent("click.settings.withdraw.cancel")
        if (!requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult)
    }
    
    /**
     * Detach then attach in two commits rebuilds the view under the new configuration;
     * progressVisibility carries the indicator state across.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        requireActivity().supportFragmentManager.beginTransaction()
            .detach(this)
            .commit()
        requireActivity().supportFragmentManager.beginTransaction()
            .attach(this)
            .commit()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuidStoveAuthUiWithdrawBinding.inflate(inflater, container, false)
        return binding?.root!!
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Applies the stored value to the new view; force is not needed because the value already
        // comes from the field.
        setProgressVisible(progressVisibility)
        
        // With one or no entries there is no earlier screen in this manager, so the back button is
        // hidden but keeps its space; for example, when this fragment is the only entry, the count
        // is 1 and the button is hidden.
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }
        binding?.backButton?.setOnClickListener(::onBackClick)
        binding?.closeButton?.setOnClickListener(::onCloseClick)
        // Checking the box enables withdraw and unchecking disables it; the button's starting
        // state comes from the layout, not from this code.
        binding?.checkBox?.setOnCheckedChangeListener(::onAgreeCheckedChanged)
        binding?.withdraw?.setOnClickListener(::onWithdrawClick)
        
        if (!viewLogged) {
            viewLogged = true
            Logger.trace(
                LogLevel.INFO,
                TAG,
                logTagList(LogTag.VIEW)
            )
            logEvent("view.settings.withdraw")
        }
        stoveBackPressed(WithdrawBackPressAction(this))
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    
    private fun onBackClick(view: View) {
        logEvent("click.settings.withdraw.cancel")
        if (!requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack()
        }
        listener?.invoke(Result.canceledResult)
    }
    
    private fun onCloseClick(view: View) {
        logEvent("click.settings.withdraw.close")
        if (!requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Close sends EmailUI.closeAllResult instead of canceledResult, so the caller gets a
        // different result for close than for back.
        listener?.invoke(EmailUI.closeAllResult)
    }
    
    private fun onWithdrawClick(view: View) {
        logEvent("click.settings.withdraw")
        // The title, message and button texts are looked up by resource name through Utils each
        // time the button is clicked.
        val title = Utils.getString(attachedContext, "stove_auth_ui_withdraw_title")
        val message = Utils.getString(attachedContext, "stove_auth_ui_withdraw_warning_description")
        val positive = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        val negative = Utils.getString(attachedContext, "stove_auth_ui_cancel")
        AlertFragment.getAlertFragment(
            title,
            message,
            positive,
            negative,
            listener = WithdrawDialogResultHandler(this)
        ).show(requireActivity().supportFragmentManager, "WithdrawFragmentAlert")
        // Logged right after show() is called, not when the alert becomes visible.
        logEvent("view.settings.withdraw.confirm")
    }
    
    private fun onAgreeCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        binding?.withdraw?.isEnabled = isChecked
    }
    
    /**
     * Without force, only the view changes and the stored value stays; for example, after
     * doWithdraw, setProgressVisible(GONE) hides the indicator, but a rebuilt view shows it again.
     */
    fun setProgressVisible(visibility: Int, force: Boolean = false) {
        if (force) {
            progressVisibility = visibility
        }
        // Does nothing once the view is destroyed and binding is null.
        binding?.progress?.root?.setVisibility(visibility)
    }
    
    /**
     * Skipped when context is null, which happens while the fragment is detached.
     */
    internal fun logEvent(name: String) {
        context?.let {
            Log.add(it, LogEvent(name))
        }
    }
    
    companion object
}
