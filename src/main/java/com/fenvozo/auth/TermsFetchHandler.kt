/*
 * Finishes a terms-of-service fetch. It traces the result with the list reduced by
 * getTermsSeqList, then records a TermsOfService log event, then hands result and list to the
 * caller.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class TermsFetchHandler(
  private val context: Context,
  private val function: (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>?) -> Unit
) : (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) -> Unit {
  /**
   * The caller's function accepts a nullable list, but this handler passes on the non-null list it
   * received.
   */
  override fun invoke(result: Result, list: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) {
    Logger.trace(
      LogLevel.INFO,
      "TermsOfService.fetch",
      logTagList(LogTag.CALLBACK),
      mapOf(
        "result" to result.toJSONObject(),
        "terms_of_service_list" to TermsOfService.getTermsSeqList(list)
      )
    )

    TermsOfService.addLogEvent(context, "TermsOfService.fetch", result)

    // The caller's function is posted to the UI thread after both log steps have finished on the
    // calling thread.
    ThreadHelper.runOnUiThread { function(result, list) }
  }
}
