/*
 * Public entry points for fetching and saving terms of service. Each public method first checks
 * Constants.enableGUID. When it is set, the method logs the call, builds a request or action
 * object with a handler that wraps the listener, and runs it through
 * ThreadHelper.runOnDefaultThread. Otherwise it delegates to the
 * com.fenvozo.member.auth.termsofservice.TermsOfService implementation, with an adapter around the
 * listener. The three fetch variants differ in what they request: fetch uses TermsOfUseFetcher,
 * fetchForRegister asks for the platform and game ids, and fetchForRegisterGame asks for the game
 * id only.
 */
package com.fenvozo.auth.termsofservice

import android.content.Context

import com.fenvozo.auth.AgreeTermsAction
import com.fenvozo.auth.ResultForwarder
import com.fenvozo.auth.TermsFetchForRegisterHandler
import com.fenvozo.auth.TermsFetchHandler
import com.fenvozo.auth.TermsOfServiceFetchCallback
import com.fenvozo.auth.TermsOfServiceRegisterRequest
import com.fenvozo.auth.TermsOfServiceSaveCallback
import com.fenvozo.auth.TermsOfUseFetcher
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

import org.json.JSONObject

object TermsOfService {

    // Service id of the Stove platform terms for the configured environment
    internal fun stoveServiceId(): String {
        // Uses the same mapping as Gateway.getEnvironmentServiceId, which agreeTerms uses to split
        // off terms fetched under this id, so the two tables must stay in step.
        return when (Constants.get("environment", "live")) {
            "sandbox" -> "222"
            "dev" -> "Stove"
            "qa" -> "274"
            "qa2" -> "274"
            else -> "10"
        }
    }

    /**
     * Wraps the result's JSON under "result" and queues a log event with isRealTime set to false.
     */
    internal fun addLogEvent(context: Context, name: String, result: Result) {
        val params = JSONObject()
        putIgnoreException(params, "result", result.toJSONObject())
        Log.add(context, LogEvent(name, params = params, isRealTime = false))
    }

    /**
     * Works like fetchForRegister, but the caller picks the service ids and its listener is passed
     * straight through as the callback. There is no enableGUID check and no trace log.
     */
    internal fun fetchForRegisterInternal(
        context: Context,
        serviceIds: List<String>,
        listener: (result: Result, termsOfServiceList: List<TermsOfServiceData>) -> Unit
    ) {
        val request = TermsOfServiceRegisterRequest(
            context = context,
            serviceIds = serviceIds,
            callback = listener
        )
        ThreadHelper.runOnDefaultThread(request)
    }

    /**
     * Keeps input order, so terms with sequences 3 and 5 give [3, 5], and an empty list gives an
     * empty list.
     */
    internal fun getTermsSeqList(list: List<TermsOfServiceData>): List<Int> {
        return list.map { it.sequence }
    }

    @JvmStatic
    fun fetch(
        context: Context,
        listener: (result: Result, termsOfServiceList: List<TermsOfServiceData>?) -> Unit
    ) {
        if (Constants.enableGUID) {
            Logger.trace(
                LogLevel.INFO,
                "TermsOfService.fetch",
                logTagList(LogTag.CALL),
                mapOf(
                    "context" to context
                )
            )

            val termsOfUseFetcher = TermsOfUseFetcher(
                context = context,
                listener = TermsFetchHandler(
                    context,
                    listener
                )
            )
            ThreadHelper.runOnDefaultThread(termsOfUseFetcher)
        } else {
            // On the legacy path, LegacyFetchCallback adapts the legacy callback to the caller's
            // lambda.
            com.fenvozo.member.auth.termsofservice.TermsOfService.fetch(
                context,
                LegacyFetchCallback(listener)
            )
        }
    }

    @JvmStatic
    fun fetchForRegister(
        context: Context,
        listener: (result: Result, termsOfServiceList: List<TermsOfServiceData>?) -> Unit
    ) {
        if (Constants.enableGUID) {
            Logger.trace(
                LogLevel.INFO,
                "TermsOfService.fetchForRegister",
                logTagList(LogTag.CALL),
                mapOf(
                    "context" to context
                )
            )
            val serviceId = Constants.get("service_id", "")
            // Requests the platform terms first and then the game's, so in live with service_id
            // "55" the ids are ["10", "55"].
            val request = TermsOfServiceRegisterRequest(
                context = context,
                serviceIds = listOf(stoveServiceId(), serviceId),
                callback = TermsFetchForRegisterHandler(context, listener)
            )
            ThreadHelper.runOnDefaultThread(request)
        } else {
            com.fenvozo.member.auth.termsofservice.TermsOfService.fetchForRegister(
                context,
                LegacyFetchCallback(listener)
            )
        }
    }

    @JvmStatic
    fun fetchForRegisterGame(
        context: Context,
        listener: (result: Result, TermsOfServiceList: List<TermsOfServiceData>?) -> Unit
    ) {
        if (Constants.enableGUID) {
            Logger.trace(
                LogLevel.INFO,
                "TermsOfService.fetchForRegisterGame",
                logTagList(LogTag.CALL),
                mapOf(
                    "context" to context
                )
            )
            val serviceId = Constants.get("service_id", "")
            val request = TermsOfServiceRegisterRequest(
                context = context,
                serviceIds = listOf(serviceId),
                callback = TermsOfServiceFetchCallback(context, listener)
            )
            ThreadHelper.runOnDefaultThread(request)
        } else {
            com.fenvozo.member.auth.termsofservice.TermsOfService.fetchForRegisterGame(
                context,
                LegacyFetchCallback(listener)
            )
        }
    }

    @JvmStatic
    fun save(
        context: Context,
        list: List<TermsOfServiceData>,
        listener: (Result) -> Unit
    ) {
        if (Constants.enableGUID) {
            Logger.trace(
                LogLevel.INFO,
                "TermsOfService.save",
                logTagList(LogTag.CALL),
                mapOf(
                    "context" to context,
                    "terms_of_service_list" to list
                )
            )

            // AgreeTermsAction receives the full list, and the outcome goes to the listener
            // through TermsOfServiceSaveCallback.
            val request = AgreeTermsAction(
                termsList = list,
                termsCallback = TermsOfServiceSaveCallback(
                    context = context,
                    callback = listener
                )
            )
            ThreadHelper.runOnDefaultThread(request)
        } else {
            // Converts each item to the legacy type through a JSON round trip. Items for which the
            // legacy from returns null are dropped, so the legacy save may receive fewer terms
            // than were passed in.
            val termsList =
                list.mapNotNull { item ->
                    com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(item.toJSONObject())
                }
            // ResultForwarder wraps the listener so the legacy save can report back through it.
            com.fenvozo.member.auth.termsofservice.TermsOfService.save(
                context,
                termsList,
                ResultForwarder(listener)
            )
        }
    }
}
