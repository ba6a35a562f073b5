/*
 * Shows the screen that follows account withdrawal, with today's date formatted for the app
 * language. Confirming or going back both pop the back stack unless state is saved, then report
 * success with AuthUI.withdrawal as userInfo. The caller must set listener to receive that result.
 * The view event is logged once per instance, even though a rotation detaches and reattaches the
 * fragment and so builds the view again.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.databinding.StoveAuthUiWithdrawCompletedBinding
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import java.text.DateFormat
import java.util.Date

internal class WithdrawCompletedFragment : Fragment(), FragmentBackListener {
    
    private val TAG: String = "WithdrawCompletedFragment"
    
    /**
     * Set in onAttach; reading it before attach throws because it is lateinit.
     */
    lateinit var attachedContext: Context
    /**
     * Gets the success result on confirm or back; while it is null, the result is dropped.
     */
    var listener: ((Result) -> Unit)? = null
    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared so the fragment does not
     * keep the destroyed views.
     */
    var binding: StoveAuthUiWithdrawCompletedBinding? = null
    /**
     * Limits view logging to the first onViewCreated, since each rotation creates the view again.
     */
    var viewLogged: Boolean = false
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }
    
    override fun onBackPressed() {
        if (!requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack()
        }
        listener?.invoke(Result.successResult.copy(userInfo = AuthUI.withdrawal))
    }
    
    /**
     * Detaching and then attaching in two commits destroys the view and inflates it again under
     * the new configuration, which also formats the date again.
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
        binding = StoveAuthUiWithdrawCompletedBinding.inflate(inflater, container, false).apply {
            // The DEFAULT style gives a medium-length date in the locale that Localization returns
            // for the attached context.
            data = DateFormat.getDateInstance(
                DateFormat.DEFAULT,
                Localization.getLanguageLocale(attachedContext)
            ).format(Date())
        }
        // root is set right after inflate, so the non-null assertion does not throw here.
        return binding?.root!!
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmButton?.setOnClickListener(::onConfirmClick)
        
        if (!viewLogged) {
            viewLogged = true
            Logger.trace(
                LogLevel.INFO,
                TAG,
                logTagList(LogTag.VIEW)
            )
            context?.let {
                Log.add(it, LogEvent("view.settings.withdraw.complete"))
            }
        }
        // Passes a new WithdrawCompletedBackAction to stoveBackPressed each time the view is
        // created.
        stoveBackPressed(WithdrawCompletedBackAction(this))
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    
    /**
     * Same outcome as onBackPressed: pop when allowed, then report success with the withdrawal
     * info.
     */
    private fun onConfirmClick(view: View) {
        if (!requireActivity().supportFragmentManager.isStateSaved) {
            requireActivity().supportFragmentManager.popBackStack()
        }
        listener?.invoke(Result.successResult.copy(userInfo = AuthUI.withdrawal))
    }
    
    companion object
}
