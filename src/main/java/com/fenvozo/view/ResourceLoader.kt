/*
 * When the enable_loading_resources constant is true, loads the View module's resources in the
 * context's language and hands them to ResourceMapUpdater; the activity argument is unused.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources

internal class ResourceLoader(
  private val initializer: ViewInitializer,
) : (Activity?) -> Unit {
  override fun invoke(activity: Activity?) {
    if (Constants.get("enable_loading_resources", false)) {
      // The !! throws if the initializer has no context.
      val context: Context = this.initializer.context!!
      Resources().load(
        context = context,
        moduleName = "View",
        version = "2.9.0",
        language = Localization.getLanguageString(context),
        listener = ResourceMapUpdater,
      )
    }
  }
}
