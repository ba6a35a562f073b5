/*
 * When the "enable_loading_resources" constant is true, loads the IAP resource bundle for the
 * current language and lets ResourceMapSaver keep the resulting map. Otherwise it does nothing.
 */
package com.fenvozo.iap

import android.app.Activity
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources

internal class ResourceLoadAction(private val initializer: IAPInitializer) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        if (Constants.get("enable_loading_resources", false)) {
            val context = initializer.context!!
            Resources().load(context, "IAP", "2.9.0", Localization.getLanguageString(context), ResourceMapSaver)
        }
    }
}
