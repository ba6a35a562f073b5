/*
 * Switches the app language by setting it in memory and saving it, then notifies the
 * LocalizationObserver only when Localization.isChanged reports a change from the old language.
 */
package com.fenvozo.base

import android.content.Context
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.localization.LocalizationObserver

internal class LanguageChanger(
    private val context: Context,
    private val language: Language
) : () -> Unit {
    override fun invoke() {
        // The old language is captured before the assignment and save, so the comparison below
        // sees the old value.
        val previousLanguage = Localization.getLanguage(context)
        Localization.language = language
        Localization.saveLanguage(context, language)
        if (Localization.isChanged(previousLanguage, language)) {
            LocalizationObserver.callback()
        }
    }
}
