/*
 * Resolves user-facing strings by preferring the cached IAP resource map and falling back to
 * Android string resources in the chosen language. fetchMessage builds a resource key from a
 * numeric code and turns a missing or empty string into null, so callers can fall back to server
 * text.
 */
package com.fenvozo.iap

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.iap.internal.IAP

internal object Utils {
    fun getLocalizedResources(context: Context): Resources {
        // The System language uses the default resources, and any failure while building a
        // locale-specific context also falls back to them.
        if (Localization.getLanguage(context) != Language.System) {
            try {
                val locale = Localization.getLanguageLocale(context)
                val configuration = Configuration(context.resources.configuration)

                configuration.setLocale(locale)

                return context.createConfigurationContext(configuration).resources
            } catch (ignored: Exception) {
                // no-op
            }
        }

        return context.resources
    }

    internal fun fetchMessage(context: Context, code: Int): String? {
        val resourceId = "stove_iap_$code"

        val message = try {
            Logger.trace(tag = "IAPUtils.fetchMessage",
                    properties = mapOf("resource_id" to resourceId))

            getString(context, resourceId)
        } catch (e: Resources.NotFoundException) {
            return null
        }

        return if (message.isEmpty()) {
            null
        } else message
    }

    fun getString(context: Context, key: String): String {
        val value = IAP.iapResourceMap[key]
                ?: try {
                    // The identifier is looked up in the default resources but read from the
                    // localized ones. An unknown key gives id 0, whose lookup throws
                    // NotFoundException and becomes "".
                    getLocalizedResources(context).getString(context.resources.getIdentifier(key, "string", context.packageName))
                } catch (e: Resources.NotFoundException) {
                    ""
                }

        return value as String
    }
}
