/*
 * Builds the list of view requests a server response describes and delivers it with a Result.
 * Transport failures, nonzero codes and malformed JSON all reach the listener with an empty list,
 * so the listener never receives a partial list. On code 0 each entry of value is turned into a
 * ViewRequest from its url, id and control.ui configuration.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ViewRequestListFetcher(
    val context: Context,
    val callback: (result: Result, viewRequestList: List<ViewRequest>) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(body)
                val code = json.getInt("code")
                if (code == 0) {
                    val viewRequestList: ArrayList<ViewRequest> = ArrayList()
                    val viewListJSON = json.getJSONArray("value")
                    for (i in 0 until viewListJSON.length()) {
                        val viewJSON = viewListJSON.getJSONObject(i)

                        val viewUrl = viewJSON.getString("url")
                        val identifier: Int = viewJSON.getInt("id")

                        val control = viewJSON.getJSONObject("control")
                        val uiJSON = control.getJSONObject("ui")
                        val configuration = Gateway.parseViewConfigurationFromServer(uiJSON)

                        // Headers are rebuilt from the context for every entry rather than shared
                        // across the list.
                        val headers = View.makeHeaders(context)
                        val viewRequest = ViewRequest(viewUrl, identifier, headers, viewConfiguration = configuration)
                        viewRequestList.add(viewRequest)
                    }
                    callback(Result.successResult, viewRequestList)
                } else {
                    val message = json.getString("message")
                    callback(Result.makeServerErrorResult(code, message), emptyList<ViewRequest>())
                }
            } catch (e: JSONException) {
                // A single bad entry aborts the loop: with three entries where the second lacks
                // control, the listener gets code -1 and no requests.
                callback(Result.makeServerErrorResult(-1, e.toString()), emptyList<ViewRequest>())
            }
        } else {
            callback(result, emptyList<ViewRequest>())
        }
    }

}
