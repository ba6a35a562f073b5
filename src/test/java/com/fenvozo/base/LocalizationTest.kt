/*
 * Checks that a language chosen through LanguageChanger is stored by Localization and read back
 * after its cached field is cleared. It also checks that LocalizationObserver listeners hear of it
 * when the language changes, but not when the same language is set again.
 */
package com.fenvozo.base

import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.localization.LocalizationObserver
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalizationTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun setLanguageIsKeptAndToldToObserversOnlyOnAChange() {
        // The observer lambda reads this var, so assigning a fresh latch later sends the next
        // notification to the new latch.
        var changes = CountDownLatch(1)
        LocalizationObserver.observe { changes.countDown() }

        // Picks whichever of Thai or Japanese is not current, so the first call is a real change
        // whatever state came before.
        val language = if (Localization.getLanguage(context) == Language.Thai) Language.Japanese else Language.Thai
        LanguageChanger(context, language).invoke()
        assertTrue(changes.await(5, TimeUnit.SECONDS))
        assertEquals(language, Localization.getLanguage(context))
        assertEquals(language.code, Localization.getLanguageString(context))

        // The stored choice survives a restart of the SDK's in-memory state.
        Localization.language = null
        assertEquals(language, Localization.getLanguage(context))

        changes = CountDownLatch(1)
        LanguageChanger(context, language).invoke()
        assertFalse(changes.await(300, TimeUnit.MILLISECONDS))
    }
}
