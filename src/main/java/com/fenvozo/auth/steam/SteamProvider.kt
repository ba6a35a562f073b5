/*
 * Logs in with Steam by fetching a popup URL, opening SteamLoginActivity and waiting for it to
 * call loginResult. The caller's listener and a setter for map are kept in companion fields shared
 * with the activity. loginResult consumes each of them at most once. The stored map lets a later
 * login answer at once without opening the web flow again.
 */
package com.fenvozo.auth.steam

import android.app.Activity
import android.content.Intent
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class SteamProvider : Provider {
	override val providerType: Int = 15

	override val providerCode: String = "STEAM"

	override var map: Map<String, String> = emptyMap()

	override fun login(
		activity: Activity,
		listener: (result: Result, map: Map<String, String>) -> Unit
	) {
		// Only a non-empty map, which only a successful web login stores, skips the flow; cancels
		// and errors store an empty map.
		if (map.isNotEmpty()) {
			ThreadHelper.runOnUiThread { listener.invoke(Result.successResult, map) }
			return
		}

		// Set before the request so loginResult can find them; a second login started before the
		// first ends replaces both.
		pendingListener = listener
		mapCallback = { newMap -> map = newMap }

		LoginUrlRequest.fetchLoginUrl { result, loginUrl ->
			if (result.isSuccessful && loginUrl != null) {
				// The Intent uses the application context, while the calling activity starts it.
				Intent(activity.applicationContext, SteamLoginActivity::class.java).also {
					it.putExtra(LoginURLKey, loginUrl)
					activity.startActivity(it)
				}
			} else {
				// On failure, no activity will call loginResult, so the pending state is cleared
				// here.
				ThreadHelper.runOnUiThread { listener.invoke(result, emptyMap()) }
				pendingListener = null
				mapCallback = null
			}
		}
	}

	companion object {
		const val Domain = "com.fenvozo.auth.steam"
		const val LoginURLKey = "login_url_key"

		const val SteamServerError = 30_801

		/**
		 * Kept in the companion so the activity, which holds no provider instance, can reach them.
		 */
		private var pendingListener: ((Result, Map<String, String>) -> Unit)? = null
		private var mapCallback: ((Map<String, String>) -> Unit)? = null

		internal fun loginResult(
			result: Result,
			map: Map<String, String>
		) {
			// The map is stored first, even when empty, and then the listener is posted to the UI
			// thread; each field is cleared before use, so a repeat call does nothing.
			if (mapCallback != null) {
				val callback = mapCallback!!
				mapCallback = null
				callback.invoke(map)
			}
			if (pendingListener != null) {
				val callback = pendingListener!!
				pendingListener = null
				ThreadHelper.runOnUiThread { callback.invoke(result, map) }
			}
		}

		/**
		 * Wraps a gateway error code and its text in a Result under Domain, with code
		 * SteamServerError (30801).
		 */
		internal fun makeServerErrorResult(errorCode: Int, errorDesc: String): Result {
			return Result(
				Domain,
				SteamServerError,
				"SteamServerError",
				mapOf(
					"errorCode" to errorCode.toString(),
					"errorDesc" to errorDesc
				)
			)
		}
	}
}
