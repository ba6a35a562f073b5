/*
 * Public terms-of-service entry points. fetch, fetchForRegister, fetchForRegisterGame and save
 * each log the call, wrap the caller's listener in a result handler, and queue an action object on
 * ThreadHelper's default thread, then return. Registration fetches differ only in the service-id
 * list they pass and in their handler. Internal helpers log results as LogEvents, run the
 * registration fetch with a raw listener, and pull out sequence numbers.
 */
package com.fenvozo.member.auth.termsofservice

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.AgreeTermsAction
import com.fenvozo.member.auth.FetchTermsAction
import com.fenvozo.member.auth.TermsFetchResultHandler
import com.fenvozo.member.auth.TermsForRegisterFetcher
import com.fenvozo.member.auth.TermsRegisterGameResultHandler
import com.fenvozo.member.auth.TermsRegisterResultHandler
import com.fenvozo.member.auth.TermsSaveResultHandler
import org.json.JSONObject

object TermsOfService {
    /**
     * Same environment-to-id table as Gateway.serviceIdForEnvironment, so the two must stay in
     * step.
     */
    fun stoveServiceId(): String {
        return when (Constants.get("environment", "live")) {
            "dev" -> "Stove"
            "sandbox" -> "222"
            "qa" -> "274"
            "qa2" -> "274"
            else -> "10"
        }
    }

    /**
     * Nests the Result's JSON under "result" in the event's extra data; every other LogEvent field
     * is null or false.
     */
    internal fun addLogEvent(context: Context, name: String, result: Result) {
        val extraJSON = JSONObject()
        putIgnoreException(extraJSON, "result", result.toJSONObject())
        Log.add(context, LogEvent(name, null, null, null, extraJSON, null, false))
    }

    /**
     * Unlike fetchForRegister, this passes the listener straight through with no result handler
     * around it.
     */
    internal fun fetchForRegisterInternal(
        context: Context,
        services: List<String>,
        listener: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        ThreadHelper.runOnDefaultThread(TermsForRegisterFetcher(context, services, listener))
    }

    /**
     * Keeps list order and any duplicate sequences.
     */
    internal fun getTermsSeqList(list: List<TermsOfServiceData>): List<Int> {
        return list.map { it.sequence }
    }

    @JvmStatic
    fun fetch(context: Context, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "MemberTermsOfService.fetch", logTagList(LogTag.CALL), mapOf("context" to context))

        ThreadHelper.runOnDefaultThread(
            FetchTermsAction(context, TermsFetchResultHandler(context, listener))
        )
    }

    @JvmStatic
    fun fetchForRegister(context: Context, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "MemberTermsOfService.fetchForRegister", logTagList(LogTag.CALL), mapOf("context" to context))
        // If "service_id" is not configured, an empty string is passed as the second service.
        val mainServiceId = Constants.get("service_id", "")
        // Order matters: the environment id comes first, then the configured main service id.
        ThreadHelper.runOnDefaultThread(
            TermsForRegisterFetcher(context, listOf(stoveServiceId(), mainServiceId), TermsRegisterResultHandler(context, listener))
        )
    }

    @JvmStatic
    fun fetchForRegisterGame(context: Context, listener: (Result, List<TermsOfServiceData>) -> Unit) {
        Logger.trace(LogLevel.INFO, "MemberTermsOfService.fetchForRegisterGame", logTagList(LogTag.CALL), mapOf("context" to context))
        val mainServiceId = Constants.get("service_id", "")
        // Asks only for the configured service, and its handler takes no context.
        ThreadHelper.runOnDefaultThread(
            TermsForRegisterFetcher(context, listOf(mainServiceId), TermsRegisterGameResultHandler(listener))
        )
    }

    @JvmStatic
    fun save(context: Context, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        // Logs only the sequence numbers of the terms, not the full data.
        Logger.trace(LogLevel.INFO, "MemberTermsOfService.save", logTagList(LogTag.CALL), mapOf("context" to context, "terms_of_service_list" to list.map {it.sequence}))
        // AgreeTermsAction gets no context; only the save handler holds one.
        ThreadHelper.runOnDefaultThread(AgreeTermsAction(list, TermsSaveResultHandler(context, listener)))
    }
}
