/*
 * Run as a task, it refreshes the View module's resources for the current language when
 * enable_loading_resources is set, and hands ViewUIMapSetter to receive the loaded values.
 */
package com.fenvozo.view

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources

internal class ViewResourceUpdater constructor(private val initializer: ViewInitializer) :
    () -> Unit {
    override fun invoke() {
        if (Constants.get(
                "enable_loading_resources",
                false,
            )
        ) {
            // The initializer must supply a context here; a null context throws, but only while
            // loading is enabled.
            val context = this.initializer.getContext()!!
            Resources().update(
                context,
                "View",
                "2.9.0",
                Localization.getLanguageString(context),
                ViewUIMapSetter
            )
        }
    }
}
