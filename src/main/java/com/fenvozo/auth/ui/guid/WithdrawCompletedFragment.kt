/*
 * Shows the withdrawal-complete screen with today's date, formatted in the medium style for the
 * app's localized language. Both the confirm button and back pop this fragment, unless the
 * manager's state is saved. Either way they then report a success result whose userInfo is
 * AuthUI.withdrawal. An orientation change detaches and reattaches the fragment so its view is
 * rebuilt. The view event is logged once per fragment instance.
 */
package com.fenvozo.auth.ui.guid

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.GuidWithdrawCompletedBackHandler
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiWithdrawCompletedBinding
import com.fenvozo.auth.ui.stoveBackPressed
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

internal class WithdrawCompletedFragment : Fragment(), FragmentBackListener  {

    private val tag = "WithdrawCompletedFragment"

    /**
     * Set in onAttach; onCreateView and onConfigurationChanged read it, so they must run after
     * onAttach, or lateinit throws.
     */
    private lateinit var attachedContext: Context

    var listener: ((Result) -> Unit)? = null

    /**
     * This survives view rebuilds from detach and attach, so logging happens once per instance
     * rather than once per view.
     */
    private var viewLogged = false
    private var binding: GuidStoveAuthUiWithdrawCompletedBinding? = null

    private fun onConfirmClick(view: View) {
        requireActivity().supportFragmentManager.run {
            // Popping after state is saved would throw, so the pop is skipped then, but the result
            // is still reported below.
            if(!isStateSaved) popBackStack()
        }

        listener?.invoke(Result.successResult.copy(
            userInfo = AuthUI.withdrawal
        ))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Back follows the same path as confirm, so the caller gets the same result either way.
     */
    override fun onBackPressed() {
        requireActivity().supportFragmentManager.run {
            if(!isStateSaved) popBackStack()
        }

        listener?.invoke(Result.successResult.copy(
            userInfo = AuthUI.withdrawal
        ))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
        // Detach destroys the view and attach recreates it, so onCreateView runs again under the
        // new orientation. The order matters: attaching first would leave the fragment detached.
        requireActivity().supportFragmentManager.beginTransaction().detach(this).commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        GuidStoveAuthUiWithdrawCompletedBinding.inflate(inflater, container, false).run {
            // The date is formatted when the view is created, so a rebuilt view shows the current
            // day.
            data = DateFormat.getDateInstance(
                DateFormat.MEDIUM,
                Localization.getLanguageLocale(attachedContext)
            ).format(Date())

            binding = this
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmButton?.setOnClickListener(this::onConfirmClick)

        if(!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, tag, logTagList(LogTag.VIEW))
            context?.let { Log.add(it, LogEvent("view.settings.withdraw.complete"))}
        }

        // The back handler is registered again each time a view is created.
        stoveBackPressed(this, GuidWithdrawCompletedBackHandler(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment does not keep the destroyed view alive.
        binding = null
    }
}
