/*
 * Builds and sends the terms-of-service HTTP calls and turns server JSON into TermsOfServiceData.
 * agreeTerms posts agreement choices, fetchTermsOfUse reads agreement state, and getForRegister
 * reads term contents. Each call passes its listener to Network.performRequest inside a
 * response-handler class. serviceIdForEnvironment is the shared key: it sets which terms count as
 * platform terms when agreeing, and it is always added to the service list when reading agreement
 * state. The only outside state read is Constants and Auth.accessToken.
 */
package com.fenvozo.member.auth.termsofservice

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.member.auth.Auth
import com.fenvozo.member.auth.ServerResponseHandler2
import com.fenvozo.member.auth.TermsListResponseHandler
import com.fenvozo.member.auth.TermsOfServiceListHandler
import org.json.JSONArray
import org.json.JSONObject

object Gateway {
    /**
     * Chooses an id from the "environment" constant. An unset value falls back to "live", and any
     * unknown value gets the else branch, so both give "10"; "qa" and "qa2" share one id.
     * TermsOfService.stoveServiceId uses the same table, so both must change together.
     */
    fun serviceIdForEnvironment(): String {
        return when (Constants.get("environment", "live")) {
            "dev" -> "Stove"
            "sandbox" -> "222"
            "qa" -> "274"
            "qa2" -> "274"
            else -> "10"
        }
    }

    /**
     * Expects an array of objects, each with "service_id" and "contents_list". Example:
     * [{service_id:"10",contents_list:[a,b]},{service_id:"5"}] gives the entries built from a and
     * b, tagged "10"; the second element is skipped because it has no list. Entries for which
     * TermsOfServiceData.from returns null are dropped. getJSONObject throws if an element is not
     * an object.
     */
    internal fun parseTermsOfServiceDataList(array: JSONArray): List<TermsOfServiceData> {
        val list = mutableListOf<TermsOfServiceData>()
        for (i in 0 until array.length()) {
            val serviceJSON = array.getJSONObject(i)
            val serviceId = serviceJSON.optString("service_id")
            val contentsListJSON = serviceJSON.optJSONArray("contents_list") ?: continue
            for (j in 0 until contentsListJSON.length()) {
                val data = TermsOfServiceData.from(serviceId, contentsListJSON.getJSONObject(j))
                if (data != null) {
                    list.add(data)
                }
            }
        }
        return list
    }

    fun agreeTerms(serverUrl: String, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        val url = "$serverUrl/stove-terms/v3.0/agree"
        val accessToken = Auth.accessToken
        val headers: Map<String, String> = mapOf("Authorization" to "bearer ${accessToken?.token}")
        val bodyJSON = JSONObject()
        putIgnoreException(bodyJSON, "nation", Constants.get("nation", ""))
        putIgnoreException(bodyJSON, "viewarea_id", Constants.get("viewarea_id", "STC_REMO"))
        val service_infosJSON = JSONArray()
        val sdefaultList = mutableListOf<TermsOfServiceData>()
        val gamedefaultList = mutableListOf<TermsOfServiceData>()
        // Splits by service id. Anything that does not match the environment id, whatever its own
        // serviceId, is later sent under the "service_id" constant.
        list.forEach {
            if (it.serviceId == serviceIdForEnvironment()) {
                sdefaultList.add(it)
            } else {
                gamedefaultList.add(it)
            }
        }
        // A group adds a service_infos entry only when it is non-empty. Required terms are
        // skipped, so only optional terms get a select_type and a Y/N flag.
        if(sdefaultList.isNotEmpty()) {
            val service_infoJSON = JSONObject()
            putIgnoreException(service_infoJSON, "service_id", serviceIdForEnvironment())
            val select_listJSON = JSONArray()
            sdefaultList.forEach {
                if (it.isRequired) {
                    return@forEach
                } else {
                    val select_infoJSON = JSONObject()
                    putIgnoreException(select_infoJSON, "select_type", it.type)
                    if (it.isAgreed) {
                        putIgnoreException(select_infoJSON, "agree_yn", "Y")
                    } else {
                        putIgnoreException(select_infoJSON, "agree_yn", "N")
                    }
                    select_listJSON.put(select_infoJSON)
                }
            }

            // If every term in the group is required, select_list is left out, but the entry with
            // just the service_id is still sent.
            if (select_listJSON.length() > 0) {
                putIgnoreException(service_infoJSON, "select_list", select_listJSON)
            }

            service_infosJSON.put(service_infoJSON)
        }

        // Same building steps as the platform group, keyed by the configured "service_id" constant
        // instead of the environment id.
        if(gamedefaultList.isNotEmpty()) {
            val service_infoJSON = JSONObject()
            var mainServiceId = Constants.get("service_id", "")
            putIgnoreException(service_infoJSON, "service_id", mainServiceId)
            val select_listJSON = JSONArray()
            gamedefaultList.forEach {
                if (it.isRequired) {
                    return@forEach
                } else {
                    val select_infoJSON = JSONObject()
                    putIgnoreException(select_infoJSON, "select_type", it.type)
                    if (it.isAgreed) {
                        putIgnoreException(select_infoJSON, "agree_yn", "Y")
                    } else {
                        putIgnoreException(select_infoJSON, "agree_yn", "N")
                    }
                    select_listJSON.put(select_infoJSON)
                }
            }

            if (select_listJSON.length() > 0) {
                putIgnoreException(service_infoJSON, "select_list", select_listJSON)
            }

            service_infosJSON.put(service_infoJSON)
        }
        putIgnoreException(bodyJSON, "service_infos", service_infosJSON)

        // Kotlin's toByteArray uses UTF-8 here, which matches the JSON content type given below.
        val body = bodyJSON.toString().toByteArray()

        val request = Request(url, HttpMethod.POST, body, "application/json", headers)
            .setModule("MemberAuth")
            .setVersion("2.9.1")
        Network.performRequest(request, listener = ServerResponseHandler2(listener))
    }

    /**
     * service_id joins the caller's id with the environment id. For example, serviceId "500" in
     * "qa" gives "500,274". The caller supplies the headers, and the listener receives a list of
     * ints along with the Result.
     */
    fun fetchTermsOfUse(serverUrl: String, serviceId: String, nation: String, headers: Map<String, String>, listener: (Result, List<Int>) -> Unit) {
        val mainServiceId = "$serviceId,${serviceIdForEnvironment()}"
        val viewarea_id = Constants.get("viewarea_id", "STC_REMO")
        val queryString = String.format(
            "?nation=%s&service_id=%s&viewarea_id=%s",
            nation,
            mainServiceId,
            viewarea_id
        )
        val url = "${serverUrl}/stove-terms/v3.0/agree$queryString"

        val request = Request(url, HttpMethod.GET, null, "application/json", headers)
            .setModule("MemberAuth")
            .setVersion("2.9.1")
        Network.performRequest(request, listener = TermsListResponseHandler(listener))
    }

    fun getForRegister(
        serverUrl: String,
        lang: String,
        nation: String,
        services: List<String>,
        listener: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // Joins services with commas, so ["10","500"] becomes "10,500". An empty first entry is
        // lost because the accumulator is still empty when the next item arrives, and an empty
        // list sends an empty service_id.
        var mainServiceId = ""
        services.forEach {
            if (mainServiceId.isEmpty()) {
                mainServiceId = it
            } else {
                mainServiceId = "$mainServiceId,${it}"
            }
        }
        val viewarea_id = Constants.get("viewarea_id", "STC_REMO")
        val queryString = String.format(
            "?service_id=%s&viewarea_id=%s&nation=%s&lang=%s&text_yn=N&text_format=MOBILE",
            mainServiceId,
            viewarea_id,
            nation,
            lang
        )
        val url = "$serverUrl/tos/v3.0/contents$queryString"
        // Unlike the other two requests, this one is sent with no headers, so it carries no
        // Authorization.
        val request = Request(url, HttpMethod.GET, null, "application/json")
            .setModule("MemberAuth")
            .setVersion("2.9.1")
        Network.performRequest(request, listener = TermsOfServiceListHandler(listener))
    }
}
