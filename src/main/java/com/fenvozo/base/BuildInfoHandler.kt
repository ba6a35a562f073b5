/*
 * Handles the build-info response and routes every outcome to the UiThreadDispatcher. A failed
 * result goes straight to the dispatcher with an empty map. A successful body is parsed as JSON.
 * If it is the latest build info, the zone's resource XML is parsed. Otherwise old resources are
 * removed and a new zip is fetched from link_cdn, and DownloadZipHandler continues the chain.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.resources.Resources
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class BuildInfoHandler(
    private val dispatcher: UiThreadDispatcher,
    private val resources: Resources,
    private val zone: String
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (!result.isSuccessful()) {
            dispatcher(result, mapOf<Any, Any>())
        } else {
            try {
                // The body is read only on success, where a response is expected to be present.
                val json = JSONObject(String(response!!.body, Charsets.UTF_8))
                if (resources.isLatestBuildInfo(json)) {
                    resources.parseResourceXml(zone, ResultMapForwarder(dispatcher, result))
                } else {
                    resources.removePreviousResources()
                    resources.downloadZipFile(
                        json.optString("link_cdn"),
                        DownloadZipHandler(resources, response, zone, dispatcher)
                    )
                }
            } catch (e: JSONException) {
                // A body that is not valid JSON is reported as a server error with code -1 and the
                // exception text.
                dispatcher(Result.makeServerErrorResult(-1, e.toString()), mapOf<Any, Any>())
            }
        }
    }
}
