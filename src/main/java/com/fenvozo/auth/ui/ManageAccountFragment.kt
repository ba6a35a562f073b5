/*
 * Shows the signed-in user's account screen, built from AuthUI.getManageAccountData in
 * onCreateView and wired up in onViewCreated. Each button click goes through a companion-object
 * extension lambda to a private action that hands this fragment and a result handler to AuthUI or
 * EmailUI. Leaving by back or close pops the back stack unless state is already saved, then
 * reports a canceled or close-all Result through listener. Copy puts the user id on the clipboard
 * and shows a dialog that a main-thread coroutine dismisses; onDestroyView tears down that dialog,
 * its job and the binding.
 */
package com.fenvozo.auth.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiManageAccountBinding
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ManageAccountFragment : Fragment(), FragmentBackListener {
    private val logTag: String = "ManageAccountFragment"
    private lateinit var attachedContext: Context
    private lateinit var manageAccountData: ManageAccountData
    var listener: ((Result) -> (Unit))? = null
    /**
     * Kept across view rebuilds so the view log is sent once per fragment instance, even after
     * applyConfiguration detaches and re-attaches it.
     */
    private var viewLogged: Boolean = false
    private var copyDialog: AlertDialog? = null
    private var copyJob: Job? = null

    var binding: GuidStoveAuthUiManageAccountBinding? = null

    override fun onDestroyView() {
        // The copy coroutine runs in a scope not tied to this fragment, so it is cancelled here to
        // stop it touching a dialog after the view is gone.
        copyJob?.cancel()
        copyJob = null
        copyDialog?.dismiss()
        copyDialog = null
        binding = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onBackPressed() {
        requireActivity().supportFragmentManager.let {
            // Popping after state is saved would throw IllegalStateException, so the pop is
            // skipped but listener still gets the canceled result.
            if (it.isStateSaved) {
                return@let
            }

            it.popBackStack()
        }
        listener?.invoke(Result.canceledResult)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyConfiguration(newConfig)
    }

    // Detaches and re-attaches this fragment so its view is rebuilt for the new configuration.
    internal fun applyConfiguration(newConfig: Configuration?) {
        newConfig?.let {
            Utils.contextOrientationUpdate(attachedContext, it.orientation)
        }

        // Detach and attach use separate transactions, committed in that order, so the view is
        // destroyed and then created again.
        val detachTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val attachTransaction = requireActivity().supportFragmentManager.beginTransaction()

        detachTransaction.detach(this)
        attachTransaction.attach(this)

        detachTransaction.commit()
        attachTransaction.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GuidStoveAuthUiManageAccountBinding.inflate(inflater, container, false)
        val data = AuthUI.getManageAccountData(attachedContext, Auth.getAccessToken()?.user)
        binding.data = data
        // Must be set here because onViewCreated and onResetPassword read this lateinit field and
        // would throw if it were unset.
        manageAccountData = data
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backStackEntryCount = requireActivity().supportFragmentManager.backStackEntryCount
        // With one entry or none there is no earlier screen to return to; INVISIBLE hides the
        // button but keeps its layout space.
        if (backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }
        binding?.backButton?.setOnClickListener { onBackClicked(this, it) }

        binding?.closeButton?.setOnClickListener { onCloseClicked(this, it) }

        binding?.accountType?.let { view ->
            val accountType = manageAccountData.type!!
            val format = Utils.getString(attachedContext, "stove_auth_ui_manage_account_type");
            val accountTypeText = String.format(format, accountType)

            val spannable = SpannableString(accountTypeText)
            // For example, if the format gave "Type: Email" with type "Email", start is 6 and end
            // is 11, so only "Email" gets colored; if the text lacks it, no span is set.
            val start = spannable.indexOf(accountType)
            if (start != -1) {
                val end = start + accountType.length
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF5000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = spannable
        }

        binding?.link?.setOnClickListener { onLinkClicked(this, it) }

        binding?.verify?.setOnClickListener { onVerifyClicked(this, it) }

        binding?.resetPassword?.setOnClickListener { onResetPasswordClicked(this, it) }

        binding?.withdraw?.setOnClickListener { onWithdrawClicked(this, it) }

        binding?.copy?.setOnClickListener { onCopyClicked(this, it) }

        if (!viewLogged) {
            viewLogged = true
            Logger.trace(LogLevel.INFO, logTag, logTagList(LogTag.VIEW))
            context?.let {
                Log.add(it, LogEvent("view.settings"))
            }
        }

        stoveBackPressed {
            onBackPressed()
        }
    }

    private fun ManageAccountFragment.onLink() {
        AuthUI.link(this, ManageAccountResultHandler(this))
    }

    private fun ManageAccountFragment.onVerify() {
        EmailUI.verify(this, ManageAccountResultHandler2(this))
    }

    private fun ManageAccountFragment.onResetPassword() {
        EmailUI.changePassword(this, manageAccountData.email, ManageAccountCloseHandler(this))
    }

    private fun ManageAccountFragment.onWithdraw() {
        // Which withdraw flow runs depends on Auth.isVtcoBuild(), and each flow gets its own
        // result handler.
        if (Auth.isVtcoBuild()) {
            AuthUI.withdrawalFragment(this, ManageAccountResultHandler3(this))
        } else {
            AuthUI.withdraw(this, ManageAccountCloseHandler2(this))
        }
    }

    private fun ManageAccountFragment.onCopy() {
        val uuid = Auth.getAccessToken()?.user?.userId
        val manager = (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        val data = ClipData.newPlainText("text", uuid)
        manager.setPrimaryClip(data)
        val infoMessage = Utils.getString(attachedContext, "stove_auth_ui_manage_account_copy_complete")
        // Dropping the previous timer and dialog first means repeated taps leave one dialog and
        // one pending dismissal.
        copyJob?.cancel()
        copyDialog?.dismiss()
        val alertDialog = AlertDialog.Builder(requireActivity()).setMessage(infoMessage).create()
        copyDialog = alertDialog
        alertDialog.show()
        copyJob = CoroutineScope(Dispatchers.Main).launch {
            // Dismisses after 2000 ms on the main thread unless the job is cancelled first.
            delay(2000)
            alertDialog.dismiss()
        }
    }

    fun addLogEvent(code: String) {
        context?.let {
            Log.add(it, LogEvent(code))
        }
    }

    /**
     * Same state-saved guard as onBackPressed, but no listener call, so callers report their own
     * result.
     */
    fun popBackStack() {
        requireActivity().supportFragmentManager.let {
            if (it.isStateSaved) {
                return@let
            }

            it.popBackStack()
        }
    }

    internal companion object {
        /**
         * Behaves like onBackPressed: guarded pop, then a canceled result.
         */
        private val onBackClicked: ManageAccountFragment.(View) -> Unit = {
            requireActivity().supportFragmentManager.let {
                if (it.isStateSaved) {
                    return@let
                }

                it.popBackStack()
            }
            listener?.invoke(Result.canceledResult)
        }

        /**
         * Differs from back only in reporting closeAllResult, so callers can close the whole flow
         * instead of one screen.
         */
        private val onCloseClicked: ManageAccountFragment.(View) -> Unit = {
            requireActivity().supportFragmentManager.let {
                if (it.isStateSaved) {
                    return@let
                }

                it.popBackStack()
            }
            listener?.invoke(EmailUI.closeAllResult)
        }

        private val onLinkClicked: ManageAccountFragment.(View) -> Unit = {
            onLink()
        }

        private val onVerifyClicked: ManageAccountFragment.(View) -> Unit = {
            onVerify()
        }

        private val onResetPasswordClicked: ManageAccountFragment.(View) -> Unit = {
            onResetPassword()
        }

        private val onWithdrawClicked: ManageAccountFragment.(View) -> Unit = {
            onWithdraw()
        }

        private val onCopyClicked: ManageAccountFragment.(View) -> Unit = {
            onCopy()
        }
    }
}
