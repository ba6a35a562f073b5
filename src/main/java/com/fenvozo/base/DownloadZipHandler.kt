/*
 * Continues after the resources zip download. On success it saves the build-info body, unzips,
 * then parses the zone's resource XML and hands the map to the dispatcher. On failure it
 * dispatches the result with an empty map.
 */
package com.fenvozo.base

import com.fenvozo.base.network.Response
import com.fenvozo.base.resources.Resources
import com.fenvozo.base.result.Result

internal class DownloadZipHandler(
    private val resources: Resources,
    private val response: Response,
    private val zone: String,
    private val dispatcher: UiThreadDispatcher
) : (Result) -> Unit {
    override fun invoke(result: Result) {
        if (result.isSuccessful()) {
            resources.saveBuildInfoFile(response.body)
            resources.unzip()
            // The download's result, not a parse outcome, is the one paired with the parsed map.
            resources.parseResourceXml(zone, ResultMapForwarderTwo(dispatcher, result))
        } else {
            dispatcher(result, mapOf<Any, Any>())
        }
    }
}
