/*
 * Provides view helpers: applying orientation and language to resources on older Android versions,
 * looking up UI strings with a resource fallback, and parsing a view configuration from a stored
 * JSON constant.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization

internal object Utils {
    fun contextOrientationUpdate(context: Context, orientation: Int) {
        // Only runs below Android O; on newer versions the call changes nothing.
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

    internal fun getString(context: Context, key: String): String {
        // Entries in ViewUI.viewUIResourceMap take priority over the app's own string resources.
        var viewUIValue = ViewUI.viewUIResourceMap[key]
        if (viewUIValue == null) {
            try {
                // An unknown key gives identifier 0, and getString then throws NotFoundException,
                // so a missing string returns an empty string.
                viewUIValue = context.resources.getString(
                    context.resources.getIdentifier(key, "string", context.packageName)
                )!!
            } catch (e: android.content.res.Resources.NotFoundException) {
                viewUIValue = ""
            }
        }

        return viewUIValue
    }

    fun getViewConfiguration(key: String): ViewConfiguration? {
        // With no stored value, "{}" is parsed, and the result may still be null.
        val configJson = Constants.get(key, "{}")

        return ViewConfiguration.from(configJson)
    }
}
