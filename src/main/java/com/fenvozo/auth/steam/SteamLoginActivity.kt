/*
 * Hosts a full-screen WebView that shows the Steam login page and turns its outcome into one call
 * to SteamProvider.loginResult. The page bridge, the close button and the back actions each store
 * an outcome in pendingCallback and finish the activity. onDestroy then runs that outcome, or a
 * cancel if finish was never called. The result is therefore delivered only once the activity is
 * torn down.
 */
package com.fenvozo.auth.steam

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import com.fenvozo.auth.steam.databinding.StoveAuthSteamLoginBinding
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class SteamLoginActivity : Activity() {
	private val TAG = SteamLoginActivity::class.java.simpleName

	/**
	 * Held so the WebViewClient callbacks can toggle the progress overlay; it is null until
	 * onCreate inflates the layout.
	 */
	private var binding: StoveAuthSteamLoginBinding? = null
	/**
	 * The outcome to report; the last exit path to set it wins, and onDestroy consumes and clears
	 * it.
	 */
	private var pendingCallback: (() -> Unit)? = null
	/**
	 * Set by finish(); onDestroy uses it to tell a deliberate close from a destroy without finish,
	 * which is reported as a cancel.
	 */
	private var finished: Boolean = false

	override fun finish() {
		super.finish()

		finished = true
	}

	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		// super.onBackPressed finishes the activity, which sets finished; storing the cancel
		// afterwards still works because it only runs in onDestroy.
		super.onBackPressed()

		pendingCallback = {
			SteamProvider.loginResult(
				Result.canceledResult,
				emptyMap()
			)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A missing extra becomes an empty URL instead of a null.
		val loginUrl = intent.getStringExtra(SteamProvider.LoginURLKey).orEmpty()

		val binding = StoveAuthSteamLoginBinding.inflate(layoutInflater)
		setContentView(binding.root)
		this.binding = binding

		binding.closeButton.setOnClickListener { onCloseClicked(it) }
		// JavaScript must be enabled for the page to reach the bridge registered below under
		// InterfaceName.
		binding.webView.settings.javaScriptEnabled = true
		binding.webView.addJavascriptInterface(
			JavaScriptInterface { method, params ->
				when (method) {
					"close" -> {
						// A close with no arguments is ignored and leaves the activity open.
						if (params != null) {
							val json = JSONObject(params)
							val code = json.getInt("code")
							val message = json.getString("message")
							val token = json.optString("token")

							// Success needs code 0 and a non-empty token, which then fills
							// user_id, password and token; for example, code 0 with token "" or
							// code 5 with any token becomes a SteamServerError with that code and
							// message.
							if (code == 0 && token.isNotEmpty()) {
								pendingCallback = {
									SteamProvider.loginResult(
										Result.successResult,
										mapOf(
											"user_id" to token,
											"password" to token,
											"token" to token
										)
									)
								}
							} else {
								pendingCallback = {
									SteamProvider.loginResult(
										SteamProvider.makeServerErrorResult(code, message),
										emptyMap()
									)
								}
							}

							// The bridge already posts the listener to the UI thread, so finish()
							// is called there.
							finish()
						}
					}
				}
			},
			JavaScriptInterface.InterfaceName
		)
		binding.webView.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView, url: String) {
				super.onPageFinished(view, url)
				Logger.trace(
					LogLevel.DEBUG, "$TAG.onCreated", logTagList("onPageFinished"),
					mapOf(
						"url" to url
					)
				)

				// Hides the progress overlay when a page finishes; onPageStarted shows it again
				// for each new navigation, including redirects.
				this@SteamLoginActivity.binding?.progress?.root?.visibility = View.GONE
			}

			override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				Logger.trace(
					LogLevel.DEBUG, "$TAG.onPageStarted", null,
					mapOf(
						"url" to url
					)
				)

				this@SteamLoginActivity.binding?.progress?.root?.visibility = View.VISIBLE
			}
		}
		binding.webView.loadUrl(loginUrl)

		// On Android 13 and later, back goes through OnBackInvokedDispatcher, which records a
		// cancel and finishes; older versions use onBackPressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			backCallback = OnBackInvokedCallback { onBackInvoked() }
			onBackInvokedDispatcher.registerOnBackInvokedCallback(
				OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback!!
			)
		}
	}

	override fun onDestroy() {
		// The back callback is unregistered before super.onDestroy so the dispatcher keeps no
		// reference to this activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (backCallback != null) {
				onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backCallback!!)
			}
			backCallback = null
		}

		super.onDestroy()

		// A destroy without finish, such as the system reclaiming the activity, replaces any
		// stored outcome with a cancel.
		if (!finished) {
			pendingCallback = {
				SteamProvider.loginResult(
					Result.canceledResult,
					emptyMap()
				)
			}
		}
		// The field is cleared before the callback runs, so this instance can report only once.
		if (pendingCallback != null) {
			val callback = pendingCallback
			pendingCallback = null
			callback?.invoke()
		}
	}

	override fun onResume() {
		super.onResume()

		// Re-registered on each resume so immersive mode is restored whenever the system bars
		// reappear.
		window.decorView.setOnSystemUiVisibilityChangeListener {
			onSystemUiVisibilityChange(it)
		}
	}

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)

		// Immersive mode is reapplied whenever the window regains focus, for example after a
		// dialog closes.
		if (hasFocus) {
			hideSystemUi()
		}
	}

	private var backCallback: OnBackInvokedCallback? = null

	private fun onCloseClicked(v: View) {
		pendingCallback = {
			SteamProvider.loginResult(
				Result.canceledResult,
				emptyMap()
			)
		}
		finish()
	}

	private fun onBackInvoked() {
		pendingCallback = {
			SteamProvider.loginResult(
				Result.canceledResult,
				emptyMap()
			)
		}
		finish()
	}

	private fun hideSystemUi() {
		val v = window.decorView
		// Posted to the decor view's queue so the flags are applied after the current callback
		// returns.
		v.post { applyImmersiveMode(v) }
	}

	private fun applyImmersiveMode(v: View) {
		// Sticky immersive mode hides both bars and lays the content out beneath them; a swipe
		// shows the bars only briefly.
		v.systemUiVisibility =
			(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					or View.SYSTEM_UI_FLAG_FULLSCREEN
					or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
	}

	private fun onSystemUiVisibilityChange(visibility: Int) {
		// A clear FULLSCREEN flag means the bars were shown, so they are hidden again.
		if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			hideSystemUi()
		}
	}
}
