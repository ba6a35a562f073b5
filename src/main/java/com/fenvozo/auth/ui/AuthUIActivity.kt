/*
 * Hosts one authentication screen, chosen by the type extra of the launching intent. It adds the
 * matching fragment with a listener that carries its outcome back. If the activity is destroyed
 * without finish having been called on it, it still answers the waiting flow through the callback
 * tied to that type. The finished flag, set only by finish, decides between these two exits, and
 * setCallbackAndFinish stores work that onDestroy runs last. While this instance exists, an
 * application-wide lifecycle callback refreshes localized resources when the language changed
 * while the app was in the background. Focus and system UI visibility changes keep reapplying
 * immersive full-screen flags.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.captcha.CaptchaWebFragment
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyFragment
import com.fenvozo.auth.ui.guid.ManageDevicesFragment
import com.fenvozo.auth.ui.guid.email.LoginFragment
import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.auth.ui.operation.AppUpdateFragment
import com.fenvozo.auth.ui.operation.MaintenanceFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.operation.SanctionFragment
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class AuthUIActivity : AppCompatActivity() {
    /**
     * These are the intent extra keys read in onCreate, and the values of the type extra that
     * select the screen. A missing or unmatched type ends up in the login branch of both onCreate
     * and onDestroy.
     */
    companion object {
        const val BUNDLE_KEY_RESULT = "result"
        const val BUNDLE_KEY_PROVIDER_CODE = "providerCode"
        const val BUNDLE_KEY_URL = "url"
        const val BUNDLE_KEY_TYPE = "type"
        const val BUNDLE_KEY_HEADERS = "headers"
        const val BUNDLE_KEY_EMAIL = "email"
        const val BUNDLE_KEY_TRANSACTION_ID = "transactionId"
        const val BUNDLE_KEY_TERMS_OF_SERVICE_DATA_LIST = "termsOfServiceDataList"
        const val BUNDLE_KEY_BIRTH = "birth"
        const val BUNDLE_KEY_NATION = "nation"
        const val BUNDLE_KEY_EMAIL_VERIFY_TOKEN = "emailVerifyToken"
        const val BUNDLE_KEY_COMPARE_IDENTIFIER = "compareIdentifier"
        const val BUNDLE_KEY_SITEKEY = "siteKey"

        const val UI_TYPE_VERIFY_IDENTIFICATION = "verifyIdentification"
        const val UI_TYPE_MANAGE_ACCOUNT = "manageAccount"
        const val UI_TYPE_WITHDRAW = "withdraw"
        const val UI_TYPE_REGISTER = "register"
        const val UI_TYPE_TERMS_OF_SERVICE = "termsOfService"
        const val UI_TYPE_LINK = "link"
        const val UI_TYPE_ALERT = "alert"
        const val UI_TYPE_CAPTCHA = "captcha"
        const val UI_TYPE_SWITCH_ACCOUNT = "switchAccount"
        const val UI_TYPE_EMAIL_LOGIN = "emailLogin"
        const val UI_TYPE_MANAGE_DEVICES = "manageDevices"
        const val UI_TYPE_EMAIL_VERIFY = "emailVerify"
        const val UI_TYPE_LOGIN = "uiLogin"
    }

    /**
     * Read once, on first access, so onCreate and onDestroy see the same value. A missing extra
     * yields UI_TYPE_LOGIN.
     */
    private val uiType by lazy {
        intent.getStringExtra(BUNDLE_KEY_TYPE) ?: UI_TYPE_LOGIN
    }

    /**
     * Set only by the finish override. onDestroy reads it to tell a deliberate close from a
     * destroy without finish, when the flow still needs an answer.
     */
    private var finished = false

    /**
     * lastLanguage holds the language captured when the stop check last armed. needsLanguageCheck
     * tells the next activity start to compare it with the current language.
     */
    private var lastLanguage: String = ""
    private var needsLanguageCheck = false
    /**
     * Kept so onDestroy can unregister the callback from the Application. The anonymous object
     * touches this activity's fields, so it holds a reference to the activity.
     */
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * The base context is replaced by the one Localization.createConfigurationContext returns
     * before anything is inflated. This activity's resources therefore come from that context from
     * the start.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Localization.createConfigurationContext(newBase))
    }

    /**
     * The flag is set after the normal finish, and that suppresses the fallback answers in
     * onDestroy.
     */
    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onBackPressed() {
        // Takes the most recently added fragment, or null when none are added yet.
        val fragment = supportFragmentManager.fragments.takeLast(1).firstOrNull()
        // Only a top fragment implementing FragmentBackListener intercepts back; every other case
        // gets the default handling.
        if (fragment is FragmentBackListener) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.stove_auth_ui_activity_main)
        // Recreated: its predecessor's destroy already answered the flow, and the restored screens
        // have no listener, so this closes rather than adding a second screen over them.
        if (savedInstanceState != null) {
            finish()
            return
        }

        // The application context is captured for the lifecycle callback, which is called for
        // activities other than this one.
        val context = applicationContext
        // Registered on the Application, so it receives events for every activity of the app, not
        // just this one.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {            }

            override fun onActivityStarted(activity: Activity) {
                // The flag is cleared first, so only the first start after arming does the
                // comparison. The AuthUI resources are updated only when the language actually
                // differs.
                if (needsLanguageCheck) {
                    needsLanguageCheck = false
                    val newLanguage = Localization.getLanguageString(context)
                    if (lastLanguage != newLanguage) {
                        Resources().update(
                            context,
                            "AuthUI",
                            "2.9.1",
                            newLanguage,
                            ResourceMapSetter
                        )
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {            }

            override fun onActivityPaused(activity: Activity) {            }

            override fun onActivityStopped(activity: Activity) {
                // The check arms only when Utils.isForeground reports false. It records the
                // language at that moment for the next start to compare against.
                if (!Utils.isForeground(context)) {
                    needsLanguageCheck = true
                    lastLanguage = Localization.getLanguageString(context)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {            }

            override fun onActivityDestroyed(activity: Activity) {            }
        }.also { lifecycleCallbacks = it })

        // Each branch builds one fragment, fills it from intent extras, attaches a listener
        // wrapping this activity, and adds the fragment to R.id.frame on the back stack.
        when (uiType) {
            UI_TYPE_VERIFY_IDENTIFICATION -> {
                val fragment = VerifyIdentificationFragment()
                // Defaults to false when the extra is absent.
                fragment.compareIdentifier =
                    intent.getBooleanExtra(BUNDLE_KEY_COMPARE_IDENTIFIER, false)
                fragment.listener = ActivityResultFinisher(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, ManageDevicesFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
                return
            }
            UI_TYPE_MANAGE_ACCOUNT -> {
                val fragment = ManageAccountFragment()
                fragment.listener = AuthUIActivityResultCallback(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, ManageAccountFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            UI_TYPE_LINK -> {
                // Constants.enableGUID chooses between the guid-package fragments and the others,
                // for the link, register and email login types alike.
                if (Constants.enableGUID) {
                    val fragment = com.fenvozo.auth.ui.guid.LinkFragment()
                    fragment.listener = AuthResultFinisher(this@AuthUIActivity)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, LinkFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                } else {
                    val fragment = LinkFragment()
                    fragment.listener = AuthActivityFinishCallback(this@AuthUIActivity)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, LinkFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                }
            }
            UI_TYPE_MANAGE_DEVICES -> {
                val fragment = ManageDevicesFragment()
                fragment.listener = ActivityResultCallback(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, ManageDevicesFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            UI_TYPE_WITHDRAW -> {
                val fragment = WithdrawFragment()
                fragment.listener = AuthUIFinishCallback(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, WithdrawFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            UI_TYPE_REGISTER -> {
                if (Constants.enableGUID) {
                    val fragment = RegisterFragment()
                    val list = ArrayList<TermsOfServiceData>()
                    // A missing extra leaves the list empty. Otherwise each element is cast to
                    // TermsOfServiceData in array order.
                    intent.getParcelableArrayExtra(BUNDLE_KEY_TERMS_OF_SERVICE_DATA_LIST)?.forEach {
                        list.add(it as TermsOfServiceData)
                    }
                    fragment.list = list
                    // Missing birth, nation and token extras become empty strings.
                    fragment.birth = intent.getStringExtra(BUNDLE_KEY_BIRTH) ?: ""
                    fragment.nation = intent.getStringExtra(BUNDLE_KEY_NATION) ?: ""
                    fragment.emailVerifyToken = intent.getStringExtra(BUNDLE_KEY_EMAIL_VERIFY_TOKEN) ?: ""
                    fragment.listener = AuthUIMapCallbackListener(this@AuthUIActivity)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, RegisterFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                } else {
                    val fragment = com.fenvozo.auth.ui.email.RegisterFragment()
                    val list = ArrayList<TermsOfServiceData>()
                    intent.getParcelableArrayExtra(BUNDLE_KEY_TERMS_OF_SERVICE_DATA_LIST)?.forEach {
                        list.add(it as TermsOfServiceData)
                    }
                    fragment.list = list
                    fragment.birth = intent.getStringExtra(BUNDLE_KEY_BIRTH) ?: ""
                    fragment.nation = intent.getStringExtra(BUNDLE_KEY_NATION) ?: ""
                    fragment.emailVerifyToken = intent.getStringExtra(BUNDLE_KEY_EMAIL_VERIFY_TOKEN) ?: ""
                    fragment.listener = ActivityResultFinisher3(this@AuthUIActivity)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, RegisterFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                }
            }
            UI_TYPE_EMAIL_VERIFY -> {
                val fragment = VerifyFragment()
                fragment.email = intent.getStringExtra(BUNDLE_KEY_EMAIL) ?: ""
                fragment.listener = ActivityMapResultCallback(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, VerifyFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            UI_TYPE_TERMS_OF_SERVICE -> {
                // Both values are passed on exactly as read, so either may be null.
                val url = intent.getStringExtra(BUNDLE_KEY_URL)
                val providerCode = intent.getStringExtra(BUNDLE_KEY_PROVIDER_CODE)

                val fragment = TermsOfServiceFragment()
                fragment.url = url
                fragment.providerCode = providerCode
                fragment.listener = AuthUITermsListener(this@AuthUIActivity)

                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, TermsOfServiceFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            UI_TYPE_EMAIL_LOGIN -> {
                if (Constants.enableGUID) {
                    val fragment = LoginFragment()
                    fragment.listener = CallbackFinisher(this@AuthUIActivity)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, LoginFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                } else {
                    val fragment = com.fenvozo.auth.ui.email.LoginFragment()
                    fragment.listener = AuthUiResultCallback(this@AuthUIActivity)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, LoginFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                }
            }
            UI_TYPE_CAPTCHA -> {
                val fragment = CaptchaWebFragment()
                fragment.siteKey = intent.getStringExtra(BUNDLE_KEY_SITEKEY) ?: ""
                fragment.listener = AuthUIActivityCallback(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, CaptchaWebFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            UI_TYPE_ALERT -> {
                // A missing result extra falls back to Result.successResult. handleResult receives
                // it together with this activity's fragment manager and listener, and onDestroy
                // later checks the top fragment for the operation screens.
                val result = intent.getParcelableExtra<Result>(BUNDLE_KEY_RESULT) ?: Result.successResult
                OperationUI.handleResult(baseContext, supportFragmentManager, result, AuthUIResultFinisher(this@AuthUIActivity))
            }
            UI_TYPE_SWITCH_ACCOUNT -> {
                val fragment = SwitchAccountFragment()
                fragment.listener = ActivityResultFinisher2(this@AuthUIActivity)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, SwitchAccountFragment::class.java.simpleName)
                    .addToBackStack(null)
                    .commit()
            }
            else -> {
                // Auth.isVtcoBuild chooses the login screen. Both variants get the optional result
                // extra as refreshResult, which is null when absent.
                if (Auth.isVtcoBuild()) {
                    val fragment = VTCOLoginFragment()
                    fragment.refreshResult = intent.getParcelableExtra(BUNDLE_KEY_RESULT)
                    fragment.listener = AuthUiActivityCallback(this)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, VTCOLoginFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                } else {
                    val fragment = NewLoginFragment()
                    fragment.refreshResult = intent.getParcelableExtra(BUNDLE_KEY_RESULT)
                    fragment.listener = AuthUIResultCallback(this)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.frame, fragment, NewLoginFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy. On the recreated early-finish path nothing was registered, so the
        // null check skips it.
        lifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
        lifecycleCallbacks = null
        // Reached when the activity goes away without finish, for example when the system destroys
        // it. The caller of the flow is still waiting, so an answer is sent for the launching
        // type.
        if (!finished) {
            // The operation screens are torn down through destroyWithoutFinish. SanctionFragment's
            // variant also needs the application context.
            val fragment = supportFragmentManager.fragments.takeLast(1).firstOrNull()
            if (fragment is AppUpdateFragment) {
                fragment.destroyWithoutFinish()
            } else if (fragment is MaintenanceFragment) {
                fragment.destroyWithoutFinish()
            } else if (fragment is SanctionFragment) {
                fragment.destroyWithoutFinish(applicationContext)
            }

            // Most types report canceledResult. Verify identification and switch account pass
            // static state from their fragment classes instead. Withdraw and alert report success
            // when the matching screen is on top; for example, WithdrawCompletedFragment on top
            // gives successResult copied with userInfo = AuthUI.withdrawal.
            val canceledResult = Result.canceledResult
            when (uiType) {
                UI_TYPE_VERIFY_IDENTIFICATION ->
                    AuthUI.verifyIdentificationCallback(
                        VerifyIdentificationFragment.isIdentityVerified,
                        VerifyIdentificationFragment.state
                    )
                // Manage account answers with its own Result carrying an all_close entry rather
                // than canceledResult.
                UI_TYPE_MANAGE_ACCOUNT -> AuthUI.manageAccountCallback(
                    Result(
                        "com.fenvozo.cancel",
                        10,
                        "Canceled",
                        mapOf("all_close" to "true")
                    )
                )
                UI_TYPE_WITHDRAW -> AuthUI.withDrawCallback(
                    (if (fragment is com.fenvozo.auth.ui.guid.WithdrawCompletedFragment) Result.successResult.copy(userInfo = AuthUI.withdrawal) else canceledResult)
                )
                // Register, email login and email verify all answer through the same EmailUI
                // listener, with an empty map as data.
                UI_TYPE_REGISTER -> EmailUI.callbackListener().invoke(canceledResult, emptyMap())
                // Link, captcha and the login fallback pass null as their second argument.
                UI_TYPE_LINK -> AuthUI.linkCallback(canceledResult, null)
                UI_TYPE_EMAIL_LOGIN -> EmailUI.callbackListener().invoke(canceledResult, emptyMap())
                UI_TYPE_TERMS_OF_SERVICE -> TermsOfServiceUI.callbackFun
                    .invoke(canceledResult, emptyList())
                UI_TYPE_CAPTCHA -> CaptchaUI.callbackListener(canceledResult, null)
                UI_TYPE_ALERT -> OperationUI.callbackFun.invoke(
                    (if (fragment is SanctionFragment) Result.successResult.copy(userInfo = AuthUI.sanctioned) else canceledResult)
                )
                // Switch account reports the static completion flag rather than a Result.
                UI_TYPE_SWITCH_ACCOUNT -> AuthUI.switchAccountCallback(SwitchAccountFragment.isSwitchAccountCompleted)
                UI_TYPE_MANAGE_DEVICES -> AuthUI.manageDevicesCallback(canceledResult)
                UI_TYPE_EMAIL_VERIFY -> EmailUI.callbackListener()
                    .invoke(canceledResult, emptyMap())
                else -> AuthUI.loginCallback(canceledResult, null)
            }
        }
        // Runs after any fallback answer. The field is cleared before invoking, so the stored
        // callback runs at most once.
        finishCallback?.let {
            finishCallback = null
            it.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered again on each resume. Each visibility change is routed to
        // onSystemUiVisibilityChange.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            onSystemUiVisibilityChange(it)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window regains focus, the immersive flags are scheduled again.
        if (hasFocus) {
            postImmersiveMode()
        }
    }

    /**
     * Set by setCallbackAndFinish and consumed at the end of onDestroy.
     */
    var finishCallback: (() -> Unit)? = null

    // Keeps the callback for onDestroy and closes the activity unless it is already finishing.
    internal fun setCallbackAndFinish(callback: () -> Unit) {
        finishCallback = callback
        if (!finished) {
            finish()
        }
    }

    /**
     * Posting defers the flag change to a later pass of the UI thread's message queue instead of
     * applying it inside the focus or visibility callback.
     */
    private fun postImmersiveMode() {
        window.decorView.let {
            it.post {
                applyImmersiveMode(it)
            }
        }
    }

    /**
     * The layout flags let content extend under the system bars, and the hide flags remove both
     * bars. IMMERSIVE_STICKY makes a swipe reveal the bars only temporarily.
     */
    private fun applyImmersiveMode(decorView: View) {
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }


    private fun onSystemUiVisibilityChange(visibility: Int) {
        // The status bar counts as shown when the FULLSCREEN bit is clear. For example, visibility
        // 0 re-posts immersive mode, while a value with SYSTEM_UI_FLAG_FULLSCREEN set does
        // nothing.
        val hasFlag = (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 // status bar is visible again
        if (hasFlag) {
            postImmersiveMode()
        }
    }
}
