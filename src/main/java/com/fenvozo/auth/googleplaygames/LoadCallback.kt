/*
 * Receives a load result code, traces it, and posts a LoadResultRunner to the UI thread. That
 * runner decides from the code whether to build a provider from the stored session and data.
 */
package com.fenvozo.auth.googleplaygames

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class LoadCallback(
    private val callback: (Result, GPGProvider?) -> Unit,
    private val provider: GPGProvider,
    private val data: JSONObject,
): (Int) -> Unit {
    override fun invoke(resultCode: Int) {
        Logger.trace(LogLevel.INFO, GPGProvider.TAG + ".load", logTagList(LogTag.CALLBACK), mapOf("result_code" to resultCode))
        ThreadHelper.runOnUiThread(LoadResultRunner(resultCode, callback, provider, data))
    }
}
