/*
 * Small helpers the auth screens share, with no state between calls. They read the captcha site
 * keys and the service id, write a value into an access-token JSON and its e-mail provider
 * entries, reapply locale and orientation to a context on Android versions before O, and resolve a
 * text key from AuthUI's resource map, falling back to the app's string resources.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.member.auth.termsofservice.TermsOfService
import org.json.JSONObject

internal object Utils {
    // Site keys of the captcha page for sign-in and sign-up, as the constants hand them out.
    val signinCaptChaSiteKey: String get() = Constants.get("captcha_signin_site_key", "")
    val registerCaptChaSiteKey: String get() = Constants.get("captcha_register_site_key", "")

    fun stoveServiceId(): String = TermsOfService.stoveServiceId()

    /**
     * The key goes on the top-level object first; with no providerUsers array, that is the only
     * place it is written.
     */
    fun updateAccessTokenJsonObject(json: JSONObject, key: String, value: Any?) {
        json.putIgnoreException(key, value)
        // The user's e-mail sign-in carries the key too (verifiedEmail), where the screens read it.
        val providerUsers = json.optJSONArray("providerUsers") ?: return
        for (i in 0 until providerUsers.length()) {
            // Entries that are not JSON objects are skipped, and an entry with no type reads as 0,
            // so it only matches if PROVIDER_TYPE_EMAIL is 0.
            providerUsers.optJSONObject(i)?.takeIf { it.optInt("type") == AuthUI.PROVIDER_TYPE_EMAIL }?.putIgnoreException(key, value)
        }
    }

    fun contextOrientationUpdate(context: Context, orientation: Int) {
        // On O and later this does nothing; before O, a fresh Configuration carrying only the
        // language locale and the given orientation is pushed into the context's resources.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            val configuration = android.content.res.Configuration()
            @Suppress("DEPRECATION")
            configuration.setLocale(Localization.getLanguageLocale(context))
            configuration.orientation = orientation

            @Suppress("DEPRECATION")
            context.resources.updateConfiguration(
                configuration,
                context.resources.displayMetrics
            )
        }
    }

    /**
     * The AuthUI resource map wins over app resources. A key found in neither gives "":
     * getIdentifier returns 0 for an unknown name, and getString(0) throws NotFoundException,
     * which is caught.
     */
    fun getString(context: Context, key: String): String {
        var authUIValue = AuthUI.authUIResourceMap[key]
        if (authUIValue == null) {
            try {
                authUIValue = context.resources.getString(
                    context.resources.getIdentifier(key, "string", context.packageName)
                )
            } catch (e: android.content.res.Resources.NotFoundException) {
                authUIValue = ""
            }
        }

        return authUIValue
    }
}
