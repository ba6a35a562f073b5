/*
 * Runs an email sign-up screen. Three text watchers set validity flags that together gate the
 * confirm button, and the confirm click passes the email, password, terms list and optional extras
 * to Email.register, with an EmailRegisterResultHandler receiving the outcome. The host fills
 * list, birth, nation, emailVerifyToken and isLink; they are read only when confirm is clicked.
 * Back and close pop the back stack only when state is not saved, then report a Result through
 * listener. The internal progress, captcha and reset helpers let the result and captcha handlers
 * steer this fragment.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.EmailRegisterBackPressAction
import com.fenvozo.auth.ui.EmailRegisterCaptchaHandler
import com.fenvozo.auth.ui.EmailRegisterResultHandler
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.StoveAuthUiEmailRegisterBinding
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject
import java.util.Locale

class RegisterFragment : Fragment(), FragmentBackListener {
	/**
	 * Back passes Result.canceledResult and close passes EmailUI.closeAllResult, each with an
	 * empty map.
	 */
	var listener: ((Result, Map<String, String>) -> Unit)? = null

	private var binding: StoveAuthUiEmailRegisterBinding? = null
	internal lateinit var attachedContext: Context
	private val tag = "RegisterFragment"
	internal val fragmentName get() = tag
	var list: List<TermsOfServiceData> = listOf()
	var birth: String = ""
	var nation: String = ""
	var emailVerifyToken: String = ""

	/**
	 * Written by the text watchers and read together by setRegisterConfirmEnabled.
	 */
	private var emailValid = false
	private var passwordValid = false
	private var passwordConfirmValid = false

	var isLink = false
	/**
	 * Held by the fragment rather than the view, so the view trace and event fire once per
	 * instance even when onViewCreated runs again after a rebuild.
	 */
	private var viewLogged = false

	/**
	 * Remembered visibility that onViewCreated applies again, so a spinner shown before a view
	 * rebuild comes back.
	 */
	private var progressVisibility = View.GONE
	/**
	 * restore true stores the value for the next view, while false only applies it, as
	 * onViewCreated does; with no binding the call only stores.
	 */
	fun setProgressVisible(visible: Int, restore: Boolean) {
		if (restore) {
			progressVisibility = visible
		}
		binding?.progress?.root?.run {
			this.visibility = visible
		}
	}

	private fun setRegisterConfirmEnabled() {
		// All three flags must hold and both password texts must be equal, so "abc" and "abd" are
		// both nonempty yet leave the button disabled.
		val confirmEnabled = emailValid && passwordValid && passwordConfirmValid && (binding?.passwordEditText?.text.toString() == binding?.passwordConfirmEditText?.text.toString())
		binding?.registerConfirm?.isEnabled = confirmEnabled
	}

	internal fun isFragmentNotAdded(): Boolean {
		// True when detached or after onSaveInstanceState, when fragment transactions can no
		// longer run normally.
		return !isAdded || isStateSaved
	}

	internal fun popBackStack() {
		requireActivity().supportFragmentManager.run {
			// popBackStack throws IllegalStateException once state is saved, so the pop is skipped
			// then.
			if (isStateSaved == false) {
				popBackStack()
			}
		}
	}

	internal fun resetEditText() {
		binding?.emailEditText?.setText(null)
		binding?.passwordEditText?.setText(null)
		binding?.passwordConfirmEditText?.setText(null)
		binding?.emailEditText?.requestFocus()
	}

	/**
	 * Saved in the shared Constants store under "captcha_context"; errorCode is written both as
	 * captcha_reason and as errorCode.
	 */
	internal fun setCaptchaEventParameter(result: Result) {
		val captchaContext = JSONObject().apply {
			put("join_method", EmailProvider().providerCode)
			put("captcha_reason", result.errorCode)
			put("userinfo_reason", "signup")
			put("type", "join")
			put("is_link", if (isLink) "Y" else "N")
			put("stove_join", "true")
			put("errorCode", result.errorCode)
			put("errorMessage", result.errorMessage)
		}
		Constants.constants.put("captcha_context", captchaContext)
	}

	internal fun showCaptcha(email: String, password: String) {
		// Recorded with restore so the spinner survives a view rebuild while the captcha loads.
		setProgressVisible(View.VISIBLE, true)
		// Captcha key depends on the configured environment
		val captchaKey = when (Constants.get("environment", "live")) {
			"qa" -> "YOUR_QA_CAPTCHA_KEY"
			"dev" -> "YOUR_DEV_CAPTCHA_KEY"
			"qa2" -> "YOUR_QA_CAPTCHA_KEY"
			"dev2" -> "YOUR_DEV_CAPTCHA_KEY"
			"sandbox" -> "YOUR_SANDBOX_CAPTCHA_KEY"
			else -> "YOUR_LIVE_CAPTCHA_KEY"
		}
		// The key follows the "environment" setting, and any unlisted value, including the default
		// "live", takes the last branch; the handler gets the email and password along with this
		// fragment.
		CaptchaUI.load(this, captchaKey, EmailRegisterCaptchaHandler(this, email, password))
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Kept for Email.register and orientation updates; being lateinit, reading it before
		// onAttach throws.
		this.attachedContext = context
	}

	override fun onBackPressed() {
		logEvent("click.signup.email.signup.cancel")
		requireActivity().supportFragmentManager.run {
			if (isStateSaved == false) {
				popBackStack()
			}
		}
		listener?.invoke(Result.canceledResult, mapOf())
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)
		// Detaching then attaching destroys and recreates the view, so the layout is inflated
		// again for the new orientation and progressVisibility is reapplied.
		requireActivity().supportFragmentManager.beginTransaction()
			.detach(this)
			.commit()
		requireActivity().supportFragmentManager.beginTransaction()
			.attach(this)
			.commit()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = StoveAuthUiEmailRegisterBinding.inflate(inflater, container, false)
		// Non-null here because it was just assigned; elsewhere ?. is used because binding is null
		// between onDestroyView and the next onCreateView.
		return binding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setProgressVisible(progressVisibility, false)

		// With one or no entries there is no earlier screen to go back to; INVISIBLE still keeps
		// the button's layout space.
		if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
			binding?.backButton?.visibility = View.INVISIBLE
		}

		binding?.backButton?.setOnClickListener {
			logEvent("click.signup.email.signup.cancel")
			requireActivity().supportFragmentManager.run {
				if (isStateSaved == false) {
					popBackStack()
				}
			}
			listener?.invoke(Result.canceledResult, mapOf())
		}
		binding?.closeButton?.setOnClickListener {
			logEvent("click.signup.email.signup.close")
			requireActivity().supportFragmentManager.run {
				if (isStateSaved == false) {
					popBackStack()
				}
			}
			listener?.invoke(EmailUI.closeAllResult, mapOf())
		}

		binding?.emailEditText?.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				val email = s.toString()
				val emailLowerCase = email.lowercase(Locale.ROOT) // 대문자 있는지 검사
				if (email != emailLowerCase) {
					binding?.emailEditText?.setText(emailLowerCase)
					binding?.emailEditText?.let {
						// setText puts the cursor at the start, so it is moved to the end to keep
						// typing natural.
						it.setSelection(it.length())
					}
				}
				// The whole text must match EmailUI.emailPattern, not just a part of it.
				emailValid = EmailUI.emailPattern.matcher(s.toString()).matches()
				setRegisterConfirmEnabled()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun afterTextChanged(s: Editable?) {

			}
		})

		binding?.passwordEditText?.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// Every whitespace character is stripped, so "ab c" becomes "abc" and the cursor
				// goes to its end.
				val text = s?.toString()?.replace("\\s".toRegex(), "") ?: ""
				if (text != s.toString()) {
					binding?.passwordEditText?.setText(text)
					binding?.passwordEditText?.let {
						it.setSelection(text.length)
					}
				}
				// Any nonempty password counts as valid; no length or character rule is checked
				// here.
				passwordValid = text.isNotEmpty()
				setRegisterConfirmEnabled()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun afterTextChanged(s: Editable?) {

			}
		})

		binding?.passwordConfirmEditText?.addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// Same whitespace stripping as the password field, so the equality test in
				// setRegisterConfirmEnabled compares cleaned texts.
				val text = s?.toString()?.replace("\\s".toRegex(), "") ?: ""
				if (text != s.toString()) {
					binding?.passwordConfirmEditText?.setText(text)
					binding?.passwordConfirmEditText?.let {
						it.setSelection(text.length)
					}
				}
				passwordConfirmValid = text.isNotEmpty()
				setRegisterConfirmEnabled()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun afterTextChanged(s: Editable?) {

			}
		})

		binding?.registerConfirm?.setOnClickListener {
			binding?.emailEditText?.clearFocus()
			binding?.passwordEditText?.clearFocus()
			binding?.passwordConfirmEditText?.clearFocus()

			logEvent("click.signup.email.signup")

			val email = binding?.emailEditText?.text.toString()
			val password = binding?.passwordEditText?.text.toString()
			setProgressVisible(View.VISIBLE, true)

			val extra = mutableMapOf<String, String>()
			// regist_flag is "1" for link flows and "0" otherwise; an empty birth, nation or token
			// is left out instead of being sent blank.
			if (isLink) {
				extra["regist_flag"] = "1"
			} else {
				extra["regist_flag"] = "0"
			}
			if (birth.isNotEmpty()) {
				extra["birth"] = birth
			}
			if (nation.isNotEmpty()) {
				extra["nation"] = nation
			}
			if (emailVerifyToken.isNotEmpty()) {
				extra["email_verify_token"] = emailVerifyToken
			}
			Email.register(
				attachedContext,
				email,
				password,
				list,
				extra,
				EmailRegisterResultHandler(this, email, password)
			)
		}

		if (!viewLogged) {
			viewLogged = true
			Logger.trace(LogLevel.INFO, tag, logTagList(LogTag.VIEW))
			logEvent("view.signup.email")
		}

		// System back is routed to EmailRegisterBackPressAction through stoveBackPressed.
		stoveBackPressed(this, EmailRegisterBackPressAction(this))
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases the old view; after this every binding?. call is a no-op until the view is
		// created again.
		binding = null
	}

	fun logEvent(eventId: String) {
		// With no context, as when detached, the event is silently dropped.
		val ctx = context ?: return
		Log.add(
			ctx,
			LogEvent(
				eventId = eventId,
				payload = JSONObject().apply {
					put("join_method", EmailProvider().providerCode)
					put("userinfo_reason", "signup")
					put("type", "join")
					put("is_link", if (isLink) "Y" else "N")
					put("stove_join", "true")
				},
				withSession = false
			)
		)
	}

	companion object
}
