/*
 * Provides the email login, registration, verification and password-change entry points, plus the
 * alert dialogs those flows show. Activity-based calls store the caller's listener in the shared
 * pendingListener field and start AuthUIActivity with a "type" extra. Fragment-based calls build a
 * screen fragment, pass the listener to a wrapper class constructor and assign the result to the
 * fragment's listener. They then either hide the caller and add the new fragment, or replace the
 * caller, in the caller's parent container, and push the change onto the back stack.
 * Constants.enableGUID chooses between the guid.email fragment classes and the package-local ones
 * for login and register. Because pendingListener holds one listener, a second Activity-based call
 * made before the first flow finishes overwrites the first listener.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.EmailResultDispatcher
import com.fenvozo.auth.ui.IntCallbackAdapter
import com.fenvozo.auth.ui.IntSuccessCallback2
import com.fenvozo.auth.ui.IntSuccessForwarder
import com.fenvozo.auth.ui.IntToSuccessForwarder
import com.fenvozo.auth.ui.IntToSuccessForwarderAlt
import com.fenvozo.auth.ui.IntegerSuccessCallback
import com.fenvozo.auth.ui.MapResultUiPoster
import com.fenvozo.auth.ui.NumberSuccessCallback
import com.fenvozo.auth.ui.PostResultMapToUi
import com.fenvozo.auth.ui.PostResultMapToUiTask
import com.fenvozo.auth.ui.ResultMapDispatcher
import com.fenvozo.auth.ui.ResultMapUiCallback
import com.fenvozo.auth.ui.UiThreadInvoker
import com.fenvozo.auth.ui.UiThreadMapCallback
import com.fenvozo.auth.ui.UiThreadResultCallback
import com.fenvozo.auth.ui.UiThreadResultCallback2
import com.fenvozo.auth.ui.UiThreadResultDispatcher
import com.fenvozo.auth.ui.UiThreadResultDispatcher2
import com.fenvozo.auth.ui.UiThreadResultMapBridge
import com.fenvozo.auth.ui.UiThreadResultMapDispatcher
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import java.util.regex.Pattern

object EmailUI {
    /**
     * The intents built below pass the email under the literal "email" rather than through this
     * constant.
     */
    const val EmailKey = "email"

    /**
     * Returns the EmailResultDispatcher object itself, so that object must be usable as a (Result,
     * Map) -> Unit function; every call returns the same instance.
     */
    internal fun callbackListener(): (Result, Map<String, String>) -> Unit = EmailResultDispatcher

    /**
     * Listener kept for the flows started through AuthUIActivity.
     */
    @JvmField
    var pendingListener: ((Result, Map<String, String>) -> Unit)? = null

    /**
     * The extra map carries "all_close" = "true" alongside the cancel code 10 in the
     * "com.fenvozo.cancel" domain.
     */
    val closeAllResult = Result("com.fenvozo.cancel", 10, "Canceled", mapOf("all_close" to "true"))

    /**
     * Unlike closeAllResult, no extra map is passed, and the code comes from Email.DoLogin in the
     * "com.fenvozo.auth.email" domain.
     */
    val doLoginResult = Result("com.fenvozo.auth.email", Email.DoLogin, "DoLogin")

    internal val emailPattern: Pattern = Pattern.compile("^([\\w-]+(?:\\.[\\w-]+)*)@((?:[\\w-]+\\.)*\\w[\\w-]{0,66})\\.([a-z]{2,6}(?:\\.[a-z]{2})?)\$")

    /**
     * Initiates the email login flow by launching the AuthUIActivity.
     *
     * @param activity The activity from which the login process is initiated.
     * @param listener Callback to handle login result and associated parameters.
     */
    @JvmStatic
    fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // The listener is not put in the intent. It lives only in pendingListener, so another
        // Activity-based flow started before this one ends replaces it.
        pendingListener = listener

        // The intent is built from the application context but started through the activity;
        // "type" is the only extra, set to "emailLogin".
        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        intent.putExtra("type", "emailLogin")
        activity.startActivity(intent)
    }

    /**
     * Fragment-based login does not touch pendingListener. It hides the caller instead of
     * replacing it, so the caller keeps its view and state, and popping the back stack shows it
     * again. requireView() throws if the caller has no view, and the cast fails if the view's
     * parent is not a ViewGroup.
     */
    @JvmStatic
    fun login(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        // Both branches run the same transaction with tag "LoginFragment"; only the fragment class
        // and the listener wrapper class differ.
        if (Constants.enableGUID) {
            val loginFragment = com.fenvozo.auth.ui.guid.email.LoginFragment()
            loginFragment.listener = UiThreadResultCallback(listener)

            // Hide and add are recorded in one transaction, and addToBackStack(null) lets a single
            // back press undo both. commit() runs asynchronously and throws IllegalStateException
            // if the activity has already saved its state.
            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, loginFragment, "LoginFragment")
                .addToBackStack(null)
                .commit()
        } else {
            val loginFragment = LoginFragment()
            // The wrapper here is UiThreadResultDispatcher2, while the guid branch uses
            // UiThreadResultCallback.
            loginFragment.listener = UiThreadResultDispatcher2(listener)

            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, loginFragment, "LoginFragment")
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Initiates the email login flow for linking an existing account by hiding the current fragment.
     *
     * @param fragment The current fragment from which the login process is initiated.
     * @param listener Callback to handle login result and associated parameters.
     */
    @JvmStatic
    fun loginForLink(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        // Same transaction shape as the fragment login, except that isLink is set to true and the
        // listener goes through link-specific wrapper classes.
        if (Constants.enableGUID) {
            val loginFragment = com.fenvozo.auth.ui.guid.email.LoginFragment()
            // Set before commit, so the flag is already on the fragment when the transaction runs.
            loginFragment.isLink = true
            loginFragment.listener = ResultMapUiCallback(listener)

            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, loginFragment, "LoginFragment")
                .addToBackStack(null)
                .commit()
        } else {
            val loginFragment = LoginFragment()
            loginFragment.isLink = true
            loginFragment.listener = ResultMapDispatcher(listener)

            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, loginFragment, "LoginFragment")
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Launches the email registration flow by starting the AuthUIActivity with the provided terms of service data.
     *
     * @param activity       The activity from which the registration process is initiated.
     * @param list           List of terms of service data to be displayed during registration.
     * @param userInfo       Additional user information to be passed to the registration activity.
     * @param listener       Callback to handle registration result and associated parameters.
     */
    @JvmStatic
    fun register(
        activity: Activity,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, String>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        // pendingListener is overwritten here just as in login. Every extra is always present: a
        // null userInfo map or a missing key gives "". For example, userInfo = mapOf("birth" to
        // "x") yields birth "x", nation "" and emailVerifyToken "".
        pendingListener = listener
        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        // The list is converted with toTypedArray() because Intent.putExtra takes arrays, not
        // Kotlin lists.
        intent.putExtra("termsOfServiceDataList", list.toTypedArray())
        intent.putExtra("birth", userInfo?.get("birth") ?: "")
        intent.putExtra("nation", userInfo?.get("nation") ?: "")
        // The map key "email_verify_token" is read here but stored in the intent as
        // "emailVerifyToken".
        intent.putExtra("emailVerifyToken", userInfo?.get("email_verify_token") ?: "")
        intent.putExtra("type", "register")
        activity.startActivity(intent)
    }

    /**
     * Initiates the email registration flow for linking an existing account by hiding the current fragment.
     *
     * @param fragment  The current fragment from which the login process is initiated.
     * @param list          List of terms of service data to be displayed during registration.
     * @param listener      Callback to handle login result and associated parameters.
     */
    @JvmStatic
    fun registerForLink(
        fragment: Fragment,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, String>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {
        // Mirrors the fragment register flow but sets isLink = true. Every field is assigned
        // before the transaction commits, with missing userInfo entries defaulting to "".
        if (Constants.enableGUID) {
            val registerFragment = com.fenvozo.auth.ui.guid.email.RegisterFragment()
            registerFragment.list = list
            registerFragment.isLink = true
            // In the link flow, the guid branch wraps the listener in UiThreadResultMapDispatcher
            // and the local branch in UiThreadMapCallback.
            registerFragment.listener = UiThreadResultMapDispatcher(listener)
            registerFragment.birth = userInfo?.get("birth") ?: ""
            registerFragment.nation = userInfo?.get("nation") ?: ""
            registerFragment.emailVerifyToken = userInfo?.get("email_verify_token") ?: ""

            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, registerFragment, "RegisterFragment")
                .addToBackStack(null)
                .commit()
        } else {
            val registerFragment = RegisterFragment()
            registerFragment.list = list
            registerFragment.isLink = true
            registerFragment.listener = UiThreadMapCallback(listener)
            registerFragment.birth = userInfo?.get("birth") ?: ""
            registerFragment.nation = userInfo?.get("nation") ?: ""
            registerFragment.emailVerifyToken = userInfo?.get("email_verify_token") ?: ""

            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, registerFragment, "RegisterFragment")
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Initiates the email verification flow by launching the AuthUIActivity.
     *
     * @param activity The activity from which the verification process is initiated.
     * @param listener Callback to handle verification result and associated parameters.
     */
    @JvmStatic
    fun verify(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // The result is "" unless a provider user of type 1 is found. A null accessToken, user or
        // providerUsers skips the loop entirely.
        var email = ""
        // The loop visits every provider user and keeps overwriting email, so the last type-1
        // entry wins. For entries of types 0, 1, 1 with emails a, b, c, the result is c.
        Auth.accessToken?.user?.providerUsers?.forEach {
            if (it.type == 1) {
                // The !! throws NullPointerException when a type-1 entry has a null email.
                email = it.email!!
            }
        }

        // The listener is stored only after the email lookup, so an exception thrown by !! leaves
        // pendingListener unchanged.
        pendingListener = listener

        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        // The "type" extra is "emailVerify", and the looked-up email, possibly "", travels as
        // "email".
        intent.putExtra("type", "emailVerify")
        intent.putExtra("email", email)
        activity.startActivity(intent)
    }

    /**
     * Uses the same lookup as the Activity version, but replaces the caller instead of hiding it.
     * The caller's view is destroyed until the back stack is popped, and pendingListener is not
     * used.
     */
    @JvmStatic
    fun verify(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        var email = ""
        Auth.accessToken?.user?.providerUsers?.forEach {
            if (it.type == 1) {
                email = it.email!!
            }
        }

        val verifyFragment = VerifyFragment()
        verifyFragment.email = email
        // The listener is wrapped in UiThreadInvoker; the internal verifyEmail uses a different
        // wrapper for the same fragment class.
        verifyFragment.listener = UiThreadInvoker(listener)

        fragment
            .requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, verifyFragment, "VerifyFragment")
            .addToBackStack(null)
            .commit()
    }

    /**
     * Provides an option to authenticate with a different email or account.
     *
     * @param fragment The current fragment from which the verification process is initiated.
     * @param listener Callback to handle verification result and associated parameters.
     */
    @JvmStatic
    fun verifyAnother(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        // Passes no email to VerifyAnotherFragment and replaces the caller under the tag
        // "VerifyAnotherFragment".
        val verifyAnotherFragment = VerifyAnotherFragment()
        verifyAnotherFragment.listener = PostResultMapToUi(listener)

        fragment
            .requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, verifyAnotherFragment, "VerifyAnotherFragment")
            .addToBackStack(null)
            .commit()
    }

    /**
     * email may be null and is assigned as is. The screen replaces the caller and is pushed on the
     * back stack.
     */
    internal fun changePassword(fragment: Fragment, email: String?, listener: (Result, Map<String, String>) -> Unit) {
        val changePasswordFragment = ChangePasswordFragment()
        changePasswordFragment.email = email
        changePasswordFragment.listener = UiThreadResultDispatcher(listener)

        fragment
            .requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, changePasswordFragment, "ChangePasswordFragment")
            .addToBackStack(null)
            .commit()
    }

    /**
     * This is the only alert here with two buttons, "do login" and "register another email". The
     * listener receives an Int and may be null; it is passed to IntCallbackAdapter either way.
     * Like every alert in this object, it is shown on the activity's fragment manager with tag
     * "alertFragment", not as a child of the fragment.
     */
    internal fun showAlreadyRegisteredEmail(fragment: Fragment, listener: ((Int) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_already_registered_email"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_do_login"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_do_another_email_register"),
                null,
                IntCallbackAdapter(listener)
            )
            .show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * String.format inserts the email into the resource string using the default locale; the
     * dialog has only the "go to login" button.
     */
    internal fun showAnotherEmailVerifySuccessfully(fragment: Fragment, email: String, listener: ((Result) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                String.format(Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_success_another_email"), email),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_go_to_login"),
                null,
                null,
                IntToSuccessForwarder(listener)
            ).show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single "confirm" button; the listener takes a Result and goes through
     * IntToSuccessForwarderAlt.
     */
    internal fun showEmailReSentSuccessfully(fragment: Fragment, listener: ((Result) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_confirm_sent_message"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm"),
                null,
                null,
                IntToSuccessForwarderAlt(listener)
            )
            .show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Same single-button shape as the alert above; only the message key and the wrapper class
     * (NumberSuccessCallback) differ.
     */
    internal fun showEmailSentSuccessfully(fragment: Fragment, listener: ((Result) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_sent_successfully"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm"),
                null,
                null,
                NumberSuccessCallback(listener)
            )
            .show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert for an unfinished verification, using the IntegerSuccessCallback
     * wrapper.
     */
    internal fun showEmailVerificationIncomplete(fragment: Fragment, listener: ((Result) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_incomplete"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm"),
                null,
                null,
                IntegerSuccessCallback(listener)
            )
            .show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert for a finished verification, using the IntSuccessCallback2 wrapper.
     */
    internal fun showEmailVerifySuccessfully(fragment: Fragment, listener: ((Result) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_success"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm"),
                null,
                null,
                IntSuccessCallback2(listener)
            )
            .show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert for an unregistered email, using the IntSuccessForwarder wrapper.
     */
    internal fun showUnregisteredEmail(fragment: Fragment, listener: ((Result) -> Unit)? = null) {
        AlertFragment
            .getAlertFragment(
                null,
                Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_unregistered_email"),
                Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm"),
                null,
                null,
                IntSuccessForwarder(listener)
            )
            .show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * isAnotherEmail defaults to false, and email, session and the flag are all set before the
     * replace commits. The caller is replaced and restored through the back stack.
     */
    internal fun verifiedEmail(fragment: Fragment, email: String, session: String, isAnotherEmail: Boolean = false, listener: (Result, Map<String, String>) -> Unit) {
        val verifyConfirmFragment = VerifyConfirmFragment()
        verifyConfirmFragment.email = email
        verifyConfirmFragment.isAnotherEmail = isAnotherEmail
        verifyConfirmFragment.session = session
        verifyConfirmFragment.listener = UiThreadResultCallback2(listener)

        fragment
            .requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, verifyConfirmFragment, "VerifyConfirmFragment")
            .addToBackStack(null)
            .commit()
    }

    /**
     * Performs the same last-type-1 email lookup as verify, with the same "" default and !!
     * behaviour. It differs from the public verify(fragment) in setting isManualLogin = true and
     * using PostResultMapToUiTask as the wrapper.
     */
    internal fun verifyEmail(fragment: Fragment, listener: (Result, Map<String, String>) -> Unit) {
        var email = ""
        Auth.accessToken?.user?.providerUsers?.forEach {
            if (it.type == 1) {
                email = it.email!!
            }
        }

        val verifyFragment = VerifyFragment()
        verifyFragment.email = email
        // Only this entry point sets isManualLogin; the public verify(fragment) leaves the
        // fragment's default value.
        verifyFragment.isManualLogin = true
        verifyFragment.listener = PostResultMapToUiTask(listener)

        fragment
            .requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace((fragment.requireView().parent as ViewGroup).id, verifyFragment, "VerifyFragment")
            .addToBackStack(null)
            .commit()
    }

    /**
     * Starts the email registration flow by hiding the current fragment.
     *
     * @param fragment The current fragment from which the login process is initiated.
     * @param list          List of terms of service data to be displayed during registration.
     * @param listener The callback to be invoked when the registration process is complete.
     */
    @JvmStatic
    fun register(
        fragment: Fragment,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, String>? = null,
        listener: (Result, Map<String, String>) -> Unit
    ) {

        // This is the non-link registration: isLink is never assigned, so each fragment class
        // keeps its own default. Missing userInfo entries still become "".
        if (Constants.enableGUID) {
            val registerFragment = com.fenvozo.auth.ui.guid.email.RegisterFragment()
            registerFragment.list = list
            // The guid branch wraps the listener in MapResultUiPoster, the local branch in
            // UiThreadResultMapBridge.
            registerFragment.listener = MapResultUiPoster(listener)
            registerFragment.birth = userInfo?.get("birth") ?: ""
            registerFragment.nation = userInfo?.get("nation") ?: ""
            registerFragment.emailVerifyToken = userInfo?.get("email_verify_token") ?: ""

            // Uses the same hide/add/back-stack transaction as the login screens, but with tag
            // "RegisterFragment".
            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, registerFragment, "RegisterFragment")
                .addToBackStack(null)
                .commit()
        } else {
            val registerFragment = RegisterFragment()
            registerFragment.list = list
            registerFragment.listener = UiThreadResultMapBridge(listener)
            registerFragment.birth = userInfo?.get("birth") ?: ""
            registerFragment.nation = userInfo?.get("nation") ?: ""
            registerFragment.emailVerifyToken = userInfo?.get("email_verify_token") ?: ""

            fragment
                .requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .add((fragment.requireView().parent as ViewGroup).id, registerFragment, "RegisterFragment")
                .addToBackStack(null)
                .commit()
        }
    }
}
