/*
 * Reads the localized play-time entry and interval messages and registers them with Auth. When
 * enable_loading_resources is true, it first refreshes the AuthUI resources for the current
 * language.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources

class PlayTimeMessageSetup(private val initializer: AuthUIInitializer) : () -> Unit {
    override fun invoke() {
        // Throws IllegalStateException if the initializer has no context yet, so this must run
        // after one is set.
        val context: Context = checkNotNull(initializer.context)
        if (Constants.get("enable_loading_resources", false)) Resources().update(context, "AuthUI", "2.9.1", Localization.getLanguageString(context), AuthResourceMapSetter)
        val entryMessage = Utils.getString(context, "stove_auth_ui_play_time_entry_msg")
        val intervalMessage = Utils.getString(context, "stove_auth_ui_play_time_interval_msg")
        Auth.setPlayTimeMessage(entryMessage, intervalMessage)
    }
}
