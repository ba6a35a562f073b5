/*
 * Turns LogEvent objects into JSON log records and hands them to PlatformLogRepository for
 * buffered upload. Each add method builds the shared fields with CommonLog.buildCommonLog and
 * nests the event's own fields under a key that marks the record kind. It then serializes the
 * record and saves it on a Default-dispatcher coroutine, so the caller returns before the write
 * happens. flush starts an upload directly instead.
 */
package com.fenvozo.log.platform

import android.content.Context
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.LogEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PlatformLogger(context: Context) {
    private val repository = PlatformLogRepository(context)

    fun add(
        context: Context,
        event: LogEvent,
        listener: ((apiResult: Result) -> Unit)? = null
    ) {
        // The listener gets successResult on the UI thread once saveLog returns, even if saveLog
        // caught and logged an error, because that method reports no failure.
        CoroutineScope(Dispatchers.Default).launch {
            val actionInfo = JSONObject().apply {
                putIgnoreException("action_type", event.name)
                putIgnoreException("action_param", event.parameters)
            }

            val stoveLog = CommonLog.buildCommonLog(context, event).apply {
                putIgnoreException("action_info", actionInfo)
            }

            repository.saveLog(context, stoveLog.toString())

            ThreadHelper.runOnUiThread {
                listener?.invoke(Result.successResult)
            }
        }
    }

    /**
     * Follows the same flow as add, but also records the category and simple-value fields, and
     * nests them under custom_action_info instead of action_info.
     */
    fun addCustomLog(
        context: Context,
        event: LogEvent,
        listener: ((apiResult: Result) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val actionInfo = JSONObject().apply {
                putIgnoreException("action_type", event.name)
                putIgnoreException("action_category1", event.category1)
                putIgnoreException("action_category2", event.category2)
                putIgnoreException("action_simple_value", event.simpleValue)
                putIgnoreException("action_param", event.parameters)
            }

            val stoveLog = CommonLog.buildCommonLog(context, event).apply {
                putIgnoreException("custom_action_info", actionInfo)
            }

            repository.saveLog(context, stoveLog.toString())

            ThreadHelper.runOnUiThread {
                listener?.invoke(Result.successResult)
            }
        }
    }

    fun addLatencyLog(
        context: Context,
        event: LogEvent
    ) {
        // Takes no listener and differs from add only in the extra log_source_type field.
        CoroutineScope(Dispatchers.Default).launch {
            val actionInfo = JSONObject().apply {
                putIgnoreException("action_type", event.name)
                putIgnoreException("action_param", event.parameters)
            }

            val stoveLog = CommonLog.buildCommonLog(context, event).apply {
                putIgnoreException("log_source_type", "global_latency_map")
                putIgnoreException("action_info", actionInfo)
            }

            repository.saveLog(context, stoveLog.toString())
        }
    }

    /**
     * Runs sendLog on the caller's thread, including every batch upload. It returns immediately if
     * another sendLog is already in progress.
     */
    fun flush(context: Context) {
        repository.sendLog(context)
    }
}
