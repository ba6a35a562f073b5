/*
 * Handles a tap on a login provider in NewLoginFragment: it clears the in-progress flag, logs the
 * click, then branches on the provider type. A guest provider with a stored token is restored and
 * refreshed; without one, a notice is shown. Email goes through EmailUI. The Stove app provider
 * needs the app installed, and every other provider goes to fragment.login.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.LoginHistory
import com.fenvozo.auth.Provider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import org.json.JSONObject

internal class ProviderClickHandler(
    private val fragment: NewLoginFragment,
) : (Provider, LoginHistory?) -> Unit {
    override fun invoke(
        provider: Provider,
        loginHistory: LoginHistory?,
    ) {
        // This is reset on every tap; within this handler only the Stove app branch sets it back
        // to true.
        fragment.isLoginInProgress = false

        fragment.getEventName(provider)?.let {
            fragment.logEvent(it, provider)
        }

        Logger.trace(
            LogLevel.DEBUG,
            fragment.logTag,
            logTagList(LogTag.CLICK),
            mapOf("provider_code" to provider.providerCode),
        )

        when (provider) {
            is GuestProvider -> {
                // The map's token entry is read as a JSON string; when it is present, the guest
                // notice is skipped.
                val token = provider.map["token"] as String?
                if (token != null) {
                    val accessTokenJson = JSONObject(token)
                    // The token field inside that JSON is overwritten before the AccessToken is
                    // built from it.
                    accessTokenJson.putIgnoreException("token", "")
                    Auth.setAccessToken(fragment.attachedContext, AccessToken(accessTokenJson))
                    // The refresh goes through the nullable Auth.accessToken, so it is skipped
                    // when that is null.
                    Auth.accessToken?.refresh(fragment.attachedContext, LoginRefreshResultHandler(fragment))
                }
                else {
                    // Without a token, the provider's map is cleared before the guest notice is
                    // shown.
                    provider.map = emptyMap()
                    fragment.showGuestLoginNotice(provider)
                }
            }

            is EmailProvider -> {
                EmailUI.login(fragment, NewLoginResultHandler(fragment, provider))
            }

            is StoveAppProvider -> {
                // If the Stove app is not installed, the install guide is shown and no login
                // starts.
                if (!StoveAppProvider.isInstalled(fragment.attachedContext)) {
                    fragment.showStoveAppInstallGuide(provider)
                }
                else {
                    // The stored member provider and this provider's map are cleared, and the
                    // progress flag is set, before login is called.
                    Auth.memberStoveAppProvider = null
                    provider.map = emptyMap()
                    fragment.isLoginInProgress = true
                    fragment.login(provider)
                }
            }

            else -> {
                fragment.login(provider)
            }
        }
    }
}
