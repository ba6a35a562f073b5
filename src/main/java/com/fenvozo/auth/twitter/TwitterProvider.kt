/*
 * Runs a three-legged OAuth sign-in against the Twitter API. login reads the client id, secret and
 * scheme from manifest meta-data, posts a signed request to request_token, stores the caller's
 * listener in companion state and opens a login activity with the returned token. When the
 * redirect arrives, loginResult exchanges the token and verifier at access_token. callback then
 * hands the resulting credential map first to pendingMapListener and then to pendingLoginListener.
 * Credentials and listeners live in the companion, so a later login replaces the listeners stored
 * by an earlier one.
 */
package com.fenvozo.auth.twitter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.util.Locale

/**
 * Provides Twitter SDK and Authentication.
 *
 */
class TwitterProvider : Provider {
	companion object {
		/**
		 * Built lazily once and reused for every configuration failure; its suggestion names the
		 * three meta-data keys that login requires.
		 */
		private val twitterConfigErrorResult by lazy {
			Result(
					Domain,
					TwitterConfigError,
					"TwitterConfigError",
					mapOf("suggestion" to "set '$ClientIdKey', '$ClientSecretKey', '$SchemeKey' to meta-data in AndroidManifest.xml")
			)
		}

		/**
		 * Reads clientId, clientSecret and callbackUrl as set by login, so it only yields a valid
		 * signature after login has run. A missing token or verifier becomes an empty string
		 * instead of failing here.
		 */
		internal fun loginResult(result: Result, map: Map<String, String>) {
			if (result.isSuccessful) {
                val token = map["oauth_token"] ?: ""
                val verifier = map["oauth_verifier"] ?: ""
				val authHelper = OAuthHeaderBuilder()
				// The header is signed with the request token, while the verifier travels in the
				// POST body.
				val authHeader = authHelper.buildAuthorization("$TwitterServerUrl/oauth/access_token", callbackUrl, clientId, clientSecret, token)
				Network.performRequest(
						Request("$TwitterServerUrl/oauth/access_token", HttpMethod.POST, "oauth_verifier=$verifier".toByteArray(), headers = mapOf("Authorization" to authHeader)),
						listener = AccessResponseCallback {
							accessTokenResult, accessTokenMap ->
							Logger.d("loginResult: result($accessTokenResult)")
							// On failure the listeners get an empty map, so callers must check the
							// Result rather than the map's contents.
							val newMap = if (!accessTokenResult.isSuccessful)
								emptyMap()
							else {
                                val userId = accessTokenMap["user_id"] ?: ""
								mapOf(
										"user_id" to userId,
										"password" to userId,
										"oauth_token" to (accessTokenMap["oauth_token"] ?: ""),
										"oauth_token_secret" to (accessTokenMap["oauth_token_secret"] ?: ""),
										"oauth_consumer_key" to clientId,
										"oauth_consumer_secret" to clientSecret
								)
							}
							callback(accessTokenResult, newMap)
						}
				)
			} else
				callback(result, emptyMap())
		}

		/**
		 * Each listener is cleared before it is invoked, so a repeated callback reaches each one
		 * at most once. The map listener runs on the calling thread, and the login listener is
		 * posted to the UI thread.
		 */
		private fun callback(result: Result, map: Map<String, String>) {
			pendingMapListener?.let {
				pendingMapListener = null
				it(map)
			}
			pendingLoginListener?.let {
				pendingLoginListener = null
				ThreadHelper.runOnUiThread {
					if (loginEnvironment == null)
						it(result, map)
					else {
						// For example, after a Custom Tabs login the map gains the entry
						// loginEnvironment=CustomTabs.
						it(result, map + ("loginEnvironment" to loginEnvironment!!))
					}
				}
			}
		}

		/**
		 * Returns the package name of a browser which supports Custom Tabs.
		 */
		internal fun getCustomTabsPackage(context: Context): String? {
			val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
			val resolveInfos = context.packageManager.queryIntentServices(serviceIntent, 0)
			Logger.d("getCustomTabsPackage($resolveInfos)")
			// With exactly one provider, it is used unless it is Firefox. Otherwise the first
			// resolved service whose package is in chromePackages wins. An empty list also falls
			// through to null.
			if (resolveInfos.size == 1) {
				val info = resolveInfos.first()
				Logger.d("size 1 -> ${info.serviceInfo.packageName}")
				// Firefox is not used for Custom Tabs.
				if (info.serviceInfo.packageName.contains("firefox") || info.serviceInfo.processName.contains("firefox"))
					return null
				return info.serviceInfo.packageName
			} else {
				val chromeSet = chromePackages.toHashSet()
				resolveInfos
						.filter { it.serviceInfo != null && chromeSet.contains(it.serviceInfo.packageName) }
						.forEach { return it.serviceInfo.packageName }
			}
			return null
		}

		var pendingLoginListener: ((Result, Map<String, String>) -> Unit)? = null
		var pendingMapListener: ((Map<String, String>) -> Unit)? = null
		var loginEnvironment: String? = null

		/**
		 * Error domain of the Twitter provider.
		 */
		const val Domain = "com.fenvozo.auth.twitter"

		/**
		 * MetaData key for the Twitter Client Id.
		 */
		const val ClientIdKey = "$Domain.client_id"

		/**
		 * MetaData key for the Twitter Client Secret.
		 */
		const val ClientSecretKey = "$Domain.client_secret"

		/**
		 * MetaData key for the Twitter scheme.
		 */
		const val SchemeKey = "$Domain.scheme"

		/**
		 * Stove error. Usually related on metadata.
		 */
		const val TwitterConfigError = 30601

		/**
		 * The root Twitter server url.
		 */
		const val TwitterServerUrl = "https://api.twitter.com"

		private var clientId = ""
		private var clientSecret = ""
		private var scheme = ""
		private var callbackUrl = ""

		/**
		 * List of the packages of Chrome and its variation.
		 */
		internal val chromePackages = arrayOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev")
	}

	/**
	 * Used only for the request_token header; loginResult builds its own helper in the companion.
	 */
	private val authHelper = OAuthHeaderBuilder()

	/**
	 * Request the log-in authentication via Twitter.
	 *
	 * @param activity The activity that starts the login screen.
	 * @param listener The login result listener.
	 */
	override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
		// A non-empty map is reported at once as success, with no network call and no activity.
		if (map.isNotEmpty())
			listener(Result.successResult, map)
		else {
			val context = activity.applicationContext
			clientId = Utils.getStringFromMetaData(context, ClientIdKey) ?: ""
			clientSecret = Utils.getStringFromMetaData(context, ClientSecretKey) ?: ""
			// Lowercased with Locale.US, so the callback scheme does not depend on the device
			// locale.
			scheme = (Utils.getStringFromMetaData(context, SchemeKey) ?: "").lowercase(Locale.US)
			Logger.d("clientId($clientId) clientSecret(***) scheme($scheme)")
			var isValid = true
			if (clientId == "") {
				isValid = false
			}
			if (clientSecret == "") {
				isValid = false
			}
			if (scheme == "") {
				isValid = false
			}
			if (isValid) {
				callbackUrl = "$scheme://"
				val authHeader = authHelper.buildAuthorization("$TwitterServerUrl/oauth/request_token", callbackUrl, clientId, clientSecret)
				Network.performRequest(
						Request("$TwitterServerUrl/oauth/request_token", HttpMethod.POST, headers = mapOf("Authorization" to authHeader)),
						listener = TokenResponseCallback {
							result, oauthToken ->
							if (!result.isSuccessful)
								listener(result, emptyMap())
							else {
								// Listeners are stored only after the request token succeeds, so
								// configuration and network errors go straight to the caller's
								// listener.
								pendingLoginListener = listener
								pendingMapListener = CallbackResultHandler(this@TwitterProvider)

								val packageName = getCustomTabsPackage(context)

								packageName?.let {
									val intent = Intent(activity.applicationContext, CustomTabActivity::class.java).apply {
										putExtra("oauth_token", oauthToken)
									}

									// Set before the launch attempt. If the Custom Tabs activity
									// cannot start, control falls through and the value is
									// replaced with "DefaultBrowser".
									loginEnvironment = "CustomTabs"

									if (Utils.startActivityIfPossible(activity, intent)) {
										return@TokenResponseCallback
									}
								}

								// The fallback activity also receives the callback URL, so it can
								// recognise the redirect.
								val intent = Intent(activity.applicationContext, TwitterLoginActivity::class.java).apply {
									putExtra("oauth_token", oauthToken)
									putExtra("oauth_callback", callbackUrl)
								}

								loginEnvironment = "DefaultBrowser"

								activity.startActivity(intent)
							}
						}
				)
			} else {
				listener(twitterConfigErrorResult, emptyMap())
			}
		}
	}

	override var map: Map<String, String> = emptyMap()
	override val providerType: Int
		get() = 3
	override val providerCode: String
		get() = "TW"
}
