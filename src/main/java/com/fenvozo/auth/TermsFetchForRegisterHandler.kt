/*
 * Finishes a register-flow terms fetch. It first records a TermsOfService log event, then traces
 * the result with the list reduced by getTermsSeqList, and then passes both to the caller.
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

internal class TermsFetchForRegisterHandler(
  private val context: Context,
  private val function: (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>?) -> Unit
) : (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) -> Unit {
  /**
   * The caller's function accepts a nullable list, but this handler passes on the non-null list it
   * was given.
   */
  override fun invoke(result: Result, list: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) {
    TermsOfService.addLogEvent(context, "TermsOfService.fetchForRegister", result)

    Logger.trace(
      LogLevel.INFO,
      "TermsOfService.fetchForRegister",
      logTagList(LogTag.CALLBACK),
      mapOf(
        "result" to result.toJSONObject(),
        "terms_of_service_list" to TermsOfService.getTermsSeqList(list)
      )
    )

    // Only the caller's function is moved to the UI thread, after both log steps have finished on
    // the calling thread.
    ThreadHelper.runOnUiThread {
      function(result, list)
    }
  }
}
