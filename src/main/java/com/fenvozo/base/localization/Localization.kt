package com.fenvozo.base.localization

import android.content.Context
import android.content.res.Configuration
import com.fenvozo.base.LanguageChanger
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import java.util.Locale

/**
 * The language the SDK speaks: the one the game set, kept in shared preferences, or the device's.
 */
object Localization {
    private const val SharedPreferencesName = "com.fenvozo.base.localization"
    private const val LanguageKey = "language"

    @Volatile
    internal var language: Language? = null

    @JvmStatic
    fun getLanguage(context: Context): Language {
        language?.let { return it }
        val saved = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
            .get(context, LanguageKey, null)
        // Not cached here: a reader racing setLanguage's worker would put back the old choice.
        return saved?.toIntOrNull()?.let { Language.from(it) } ?: Language.System
    }

    @JvmStatic
    fun setLanguage(context: Context, language: Language) {
        ThreadHelper.runOnDefaultThread(LanguageChanger(context, language))
    }

    internal fun saveLanguage(context: Context, language: Language) {
        context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE)
            .put(context, LanguageKey, language.ordinal.toString())
    }

    internal fun isChanged(previous: Language, current: Language): Boolean = previous != current

    /**
     * For example "ko", or "zh-tw"; System gives the device language, with the country for Chinese.
     */
    @JvmStatic
    fun getLanguageString(context: Context): String {
        getLanguage(context).code?.let { return it }
        val locale = Locale.getDefault()
        return if (locale.language == "zh") "zh-${locale.country.lowercase()}" else locale.language
    }

    @JvmStatic
    fun getLanguageLocale(context: Context): Locale = getLanguage(context).locale

    /**
     * A context whose resources use the SDK language; with System the context is returned as is.
     */
    @JvmStatic
    fun createConfigurationContext(context: Context): Context {
        if (getLanguage(context) == Language.System) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(getLanguageLocale(context))
        return context.createConfigurationContext(configuration)
    }

    /**
     * No localized table is bundled, so the key itself is the message.
     */
    @JvmStatic
    fun getLocalizedString(domain: String, key: String): String = key
}
