/*
 * Completes a game-withdraw check by tracing the result, adding an Auth log entry, and then
 * delivering the result to the caller's function.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result

internal class CheckGameWithdrawCallback(
  private val context: Context,
  private val function: (Result) -> Unit
) : (Result) -> Unit {
  override fun invoke(result: Result) {
    Logger.trace(
      LogLevel.INFO,
      "Auth.checkGameWithdraw",
      logTagList(LogTag.CALLBACK),
      mapOf("result" to result.toJSONObject())
    )

    Auth.addAuthLog(context, "Auth.checkGameWithdraw", result)

    // The caller's function runs on the UI thread, after both log steps have been made on the
    // calling thread.
    ThreadHelper.runOnUiThread { function(result) }
  }
}
