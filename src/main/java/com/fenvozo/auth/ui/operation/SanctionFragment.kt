/*
 * Shows a sanction notice and uses the app manifest's sanction_type meta-data to decide whether
 * leaving it continues the app or ends it. The host fills sanction and listener. onViewCreated
 * copies the texts into the view and wires the confirm, support and back handlers. With type 1,
 * confirming or going back pops the back stack and sends listener a success Result whose userInfo
 * is AuthUI.sanctioned. Any other type kills the process. The support button opens a web view at a
 * region-dependent inquiry URL.
 */
package com.fenvozo.auth.ui.operation

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.SanctionBackAction
import com.fenvozo.auth.ui.SanctionBackPressCallback
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.databinding.StoveAuthUiSanctionBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import java.util.UUID

class SanctionFragment : Fragment(),
    FragmentBackListener {
    companion object {
        private fun onConfirmClicked(fragment: SanctionFragment, view: View) {
            // Only type 1 continues. A manifest without meta-data gives null, and a missing key
            // gives 0 from getInt, so both end the process.
            if(fragment.getSanctionType() != null && fragment.getSanctionType() == 1) {
                val fm = fragment.requireActivity().supportFragmentManager
                // Popping after the state is saved would throw, so the pop is skipped then, while
                // the listener is still notified.
                if (fm.isStateSaved.not())
                    fm.popBackStack()

                fragment.listener?.invoke(Result.successResult.copy(userInfo = AuthUI.sanctioned))
            } else {
                Process.killProcess(Process.myPid())
            }
        }

        private fun onCustomerSupportClicked(context: Context, fragment: SanctionFragment, view: View) {
            val stoveServiceId = Utils.stoveServiceId()
            val code = Localization.getLanguageString(context)
            // The stove_inquiry_url constant wins if set. Otherwise the default host depends on
            // service_region: only "vn" picks the Vietnamese host, and every other region,
            // including the "global" fallback, picks the general one.
            val region = Constants.get(
                "stove_inquiry_url",
                if (Constants.get("service_region", "global") == "vn")
                    "https://support-vn.example"
                else
                    "https://support.example")

            // For example, base B, language code "en" and service id 7 give "B/en/service/7".
            val url = "${region}/${code}/service/${stoveServiceId}"
            val key = UUID.randomUUID().toString()

            AuthUI.startWebView(fragment, key, url, null, SanctionBackPressCallback(fragment))
        }
    }

    /**
     * Called only on the type 1 path; on every other path the process is killed first.
     */
    var listener: ((Result) -> Unit)? = null

    lateinit var attachedContext: Context

    /**
     * first is shown as the description and second as the date; when it is null, the layout keeps
     * its own texts.
     */
    internal var sanction: Pair<String, String>? = null
    internal var binding: StoveAuthUiSanctionBinding? = null

    /**
     * Reads the type through the given context rather than attachedContext, so it works before
     * onAttach. It kills the process unless the type is 1, and with type 1 it does nothing.
     */
    internal fun destroyWithoutFinish(context: Context) {
        val ai =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        val bundle = ai.metaData
        val sanctionType = bundle?.getInt("com.fenvozo.auth.ui.sanction_type")

        if(sanctionType == null || sanctionType != 1) {
            Process.killProcess(Process.myPid())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // As in the maintenance screen, the detach and attach below rebuild the view for the new
        // orientation.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.detach(this)
        ft.commit()
        requireActivity().supportFragmentManager.beginTransaction().attach(this).commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoveAuthUiSanctionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.confirmButton?.setOnClickListener { onConfirmClicked(this, it) }

        // Captured once, so the support click uses the context that was attached when the view was
        // created.
        val context = attachedContext

        if (sanction != null) {
            binding?.description?.text = sanction!!.first
            binding?.date?.text = sanction!!.second
        }

        binding?.customerSupport?.setOnClickListener {
            onCustomerSupportClicked(context, this, it)
        }

        stoveBackPressed(SanctionBackAction(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Follows the same type rule as the confirm button.
     */
    override fun onBackPressed() {
        if(getSanctionType() != null && getSanctionType() == 1) {
            val fm = requireActivity().supportFragmentManager
            if (fm.isStateSaved.not())
                fm.popBackStack()

            listener?.invoke(Result.successResult.copy(userInfo = AuthUI.sanctioned))
        } else {
            Process.killProcess(Process.myPid())
        }
    }

    // Sanction type from the app's manifest meta-data; 1 lets the user continue instead of closing the app
    private fun getSanctionType(): Int? {
        val ai: ApplicationInfo =
            attachedContext.packageManager.getApplicationInfo(
                attachedContext.packageName,
                PackageManager.GET_META_DATA
            )
        val bundle = ai.metaData
        // Null only when the manifest has no meta-data block at all.
        return bundle?.getInt("com.fenvozo.auth.ui.sanction_type")
    }
}
