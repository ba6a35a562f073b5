/*
 * When "enable_loading_resources" is set, refreshes the IAP resource bundle for the current
 * language, and ResourceMapUpdater replaces the cached map.
 */
package com.fenvozo.iap

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources

internal class ResourceUpdateAction(private val initializer: IAPInitializer) : () -> Unit {
    override fun invoke() {
        if (Constants.get("enable_loading_resources", false)) {
            val context = initializer.context!!
            Resources().update(context, "IAP", "2.9.0", Localization.getLanguageString(context), ResourceMapUpdater)
        }
    }
}
