/*
 * When invoked, refreshes the device language in CommonLog and then queues a non-immediate log
 * event that records the current language as its enum ordinal.
 */
package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

internal class LanguageLogAction(
  private val context: Context,
) : () -> Unit {

  override fun invoke() {
    CommonLog.setDeviceLanguage(context)
    Log.add(
      context,
      LogEvent(
        stType = "Localization.setLanguage",
        param = JSONObject().put(
          "language",
          Localization.getLanguage(context).ordinal,
        ),
        immediately = false,
      ),
    )
  }
}
