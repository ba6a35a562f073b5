/*
 * Builds the HTTP requests for the terms-of-service endpoints and turns their JSON replies into
 * TermsOfServiceData. Each network method builds a URL or JSON body from its arguments and values
 * in Constants. It then hands a Request to Network.performRequest, with a response handler that
 * wraps the caller's listener, so results arrive asynchronously through those handlers. The
 * environment's platform service id links fetchTermsOfUse and agreeTerms: the first always
 * requests it alongside the caller's service, and the second uses it to split terms into two
 * service entries. No state is kept between calls.
 */
package com.fenvozo.auth.termsofservice

import com.fenvozo.auth.Auth
import com.fenvozo.auth.DisagreeTermsResponseHandler
import com.fenvozo.auth.ServerResponseHandler
import com.fenvozo.auth.TermsOfServiceListCallback2
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result

import org.json.JSONArray
import org.json.JSONObject

internal object Gateway {

    // Service id of the Stove platform terms for the configured environment
    private fun getEnvironmentServiceId(): String {
        // An unset environment reads as "live", and any value not listed falls through to the last
        // branch.
        return when (Constants.get("environment", "live")) {
            "sandbox" -> "222"
            "dev" -> "Stove"
            "qa" -> "274"
            "qa2" -> "274"
            else -> "10"
        }
    }

    /**
     * Flattens an array of service objects into one list, tagging each content entry with its
     * parent's service_id. Services without a contents_list array are skipped, and entries for
     * which TermsOfServiceData.from returns null are dropped. For example, two services with 2 and
     * 1 contents yield at most 3 items. getJSONObject throws if an element is not an object.
     */
    fun parseTermsOfServiceGUIDDataList(array: JSONArray): List<TermsOfServiceData> {
        val list = mutableListOf<TermsOfServiceData>()
        for (i in 0 until array.length()) {
            val serviceJs = array.getJSONObject(i)
            val serviceId = serviceJs.optString("service_id")
            val contentsList = serviceJs.optJSONArray("contents_list") ?: continue
            for (j in 0 until contentsList.length()) {
                val contentJs = contentsList.getJSONObject(j)
                val data = TermsOfServiceData.from(serviceId, contentJs)
                if (data != null) {
                    list.add(data)
                }
            }
        }
        return list
    }

    fun fetchTermsOfUse(
        serverUrl: String,
        serviceId: String,
        lang: String,
        nation: String,
        headers: Map<String, String>,
        listener: (result: Result, termsIds: List<Int>) -> Unit
    ) {
        val environmentServiceId = getEnvironmentServiceId()
        // Joins the caller's service id with the platform id, so a caller id of "55" in the live
        // environment gives "55,10".
        val services = "${serviceId},${environmentServiceId}"
        val viewareaId = Constants.get("viewarea_id", "STC_REMO")
        val format = "?nation=%s&service_id=%s&viewarea_id=%s"
        val paramString = String.format(format, nation, services, viewareaId)
        val urlString = "$serverUrl/stove-terms/v3.0/agree$paramString"
        // The outcome reaches the listener only through DisagreeTermsResponseHandler, which wraps
        // it.
        Network.performRequest(
            Request(urlString, HttpMethod.GET, null, "application/json", headers)
                .setModule("Auth")
                .setVersion("2.9.1"),
            listener = DisagreeTermsResponseHandler(listener)
        )
    }

    fun getForRegister(
        serverUrl: String,
        lang: String,
        nation: String,
        services: List<String>,
        listener: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // Comma-joins the ids, so ["10","55"] gives "10,55" and a single id gets no comma.
        var servicesString = ""
        for (item in services) {
            servicesString = if (servicesString.isEmpty()) item else "$servicesString,$item"
        }
        val viewareaId = Constants.get("viewarea_id", "STC_REMO")
        val textYn = "N"
        val format =
            "?service_id=%s&viewarea_id=%s&nation=%s&lang=%s&text_yn=%s&text_format=MOBILE"
        val paramString =
            String.format(format, servicesString, viewareaId, nation, lang, textYn)
        val urlString = "$serverUrl/tos/v3.0/contents$paramString"
        Network.performRequest(
            Request(urlString, HttpMethod.GET, null, "application/json", null)
                .setModule("Auth")
                .setVersion("2.9.1"),
            listener = TermsOfServiceListCallback2(listener)
        )
    }

    /**
     * Posts the user's choices for optional terms. Terms whose serviceId equals the environment's
     * platform id go under that id. All other terms go under the configured service_id, whatever
     * their own serviceId is. Required terms are skipped, so only optional ones report agree_yn.
     */
    fun agreeTerms(
        serverUrl: String,
        list: List<TermsOfServiceData>,
        listener: (Result) -> Unit
    ) {
        val urlString = "$serverUrl/stove-terms/v3.0/agree"

        val auth: Auth = Auth
        val accessToken = auth.getAccessToken()
        val authorizationToken = accessToken?.token

        // The bearer header carries the current access token read from Auth at call time.
        val headers = mapOf("Authorization" to "bearer " + authorizationToken)
        val params = JSONObject()
        putIgnoreException(params, "nation", Constants.get("nation", ""))
        putIgnoreException(params, "viewarea_id", Constants.get("viewarea_id", "STC_REMO"))

        val serviceInfos = JSONArray()

        // Stove platform terms and game terms are sent as separate service entries
        val stoveServices = mutableListOf<TermsOfServiceData>()
        val gameServices = mutableListOf<TermsOfServiceData>()

        for (tos in list) {
            if (tos.serviceId == getEnvironmentServiceId()) {
                stoveServices.add(tos)
            } else {
                gameServices.add(tos)
            }
        }

        if (stoveServices.isNotEmpty()) {
            val serviceInfo = JSONObject()
            putIgnoreException(serviceInfo, "service_id", getEnvironmentServiceId())

            val serviceList = JSONArray()

            for (tos in stoveServices) {
                // Required terms are never sent, because only optional selections carry a Y/N
                // choice here.
                if (tos.isRequired) {
                    continue
                }
                val tosJs = JSONObject()
                putIgnoreException(tosJs, "select_type", tos.type)

                if (tos.isAgreed) {
                    putIgnoreException(tosJs, "agree_yn", "Y")
                } else {
                    putIgnoreException(tosJs, "agree_yn", "N")
                }
                serviceList.put(tosJs)
            }
            // If every term in the group was required, the entry is still added with only its
            // service_id and no select_list.
            if (serviceList.length() > 0) {
                putIgnoreException(serviceInfo, "select_list", serviceList)
            }
            serviceInfos.put(serviceInfo)
        }

        if (gameServices.isNotEmpty()) {
            val serviceInfo = JSONObject()
            // Game terms are grouped under the configured service_id, so terms with serviceIds
            // "55" and "77" both land in this single entry.
            putIgnoreException(serviceInfo, "service_id", Constants.get("service_id", ""))

            val serviceList = JSONArray()

            for (tos in gameServices) {
                if (tos.isRequired) {
                    continue
                }
                val tosJs = JSONObject()
                putIgnoreException(tosJs, "select_type", tos.type)

                if (tos.isAgreed) {
                    putIgnoreException(tosJs, "agree_yn", "Y")
                } else {
                    putIgnoreException(tosJs, "agree_yn", "N")
                }
                serviceList.put(tosJs)
            }
            if (serviceList.length() > 0) {
                putIgnoreException(serviceInfo, "select_list", serviceList)
            }
            serviceInfos.put(serviceInfo)
        }

        putIgnoreException(params, "service_infos", serviceInfos)

        val request =
            Request(urlString, HttpMethod.POST, params.toString().toByteArray(), "application/json", headers)
                .setModule("Auth")
                .setVersion("2.9.1")

        // ServerResponseHandler wraps the listener, so the caller's listener is never invoked
        // directly from this method.
        Network.performRequest(request, listener = ServerResponseHandler(listener))
    }
}
