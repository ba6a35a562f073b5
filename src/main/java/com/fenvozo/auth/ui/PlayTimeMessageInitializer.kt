/*
 * Sets up AuthUI text. When the enable_loading_resources constant is true (default false), it
 * loads AuthUI resources for the current language, and AuthUIResourceMapSetter stores them on
 * success. It then passes the play-time entry and interval messages to Auth.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources

class PlayTimeMessageInitializer(private val initializer: AuthUIInitializer) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // Throws NullPointerException if the initializer's context is still null.
        val context = initializer.context!!
        if (Constants.get("enable_loading_resources", false)) {
            val language = Localization.getLanguageString(context)
            val version = "2.9.1"
            val resources = Resources()
            resources.load(context, "AuthUI", version, language, AuthUIResourceMapSetter)
        }
        val entryMessage = Utils.getString(context, "stove_auth_ui_play_time_entry_msg")
        val intervalMessage = Utils.getString(context, "stove_auth_ui_play_time_interval_msg")
        Auth.setPlayTimeMessage(entryMessage, intervalMessage)
    }
}
