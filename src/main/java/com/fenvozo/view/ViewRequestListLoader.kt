/*
 * Parses a server response into view requests for the listener. A successful transport result with
 * code 0 maps each element of the value array, in order, to a ViewRequest carrying its url,
 * integer id, headers and the configuration parsed from control.ui. Every failure path hands over
 * an empty list with its Result instead.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class ViewRequestListLoader(
    val context: Context,
    val callback: (result: Result, viewRequests: List<ViewRequest>) -> Unit
) : (Result, Response?) -> Unit {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val body = String(response!!.body, Charsets.UTF_8)
                val json = JSONObject(body)

                val code = json.getInt("code")

                if (code == 0) {
                    val viewRequests: ArrayList<ViewRequest> = ArrayList()
                    val viewListJSON = json.getJSONArray("value")
                    // The length is read once and entries keep server order, so index 0 becomes
                    // the first request.
                    val length = viewListJSON.length()

                    for (i in 0 until length) {
                        val viewJSON = viewListJSON.getJSONObject(i)

                        val url = viewJSON.getString("url")
                        val identifier: Int = viewJSON.getInt("id")

                        val control = viewJSON.getJSONObject("control")
                        val uiJSON = control.getJSONObject("ui")
                        val configuration = Gateway.parseViewConfigurationFromServer(uiJSON)

                        val headers = View.makeHeaders(context)
                        val viewRequest = ViewRequest(url, identifier, headers, viewConfiguration = configuration)
                        viewRequests.add(viewRequest)
                    }
                    callback(Result.successResult, viewRequests)
                } else {
                    val message = json.getString("message")
                    callback(Result.makeServerErrorResult(code, message), emptyList<ViewRequest>())
                }
            } catch (e: JSONException) {
                // Only JSONException is caught here, so a missing or mistyped key in any entry
                // drops the whole list and reports code -1 with the exception text.
                callback(Result.makeServerErrorResult(-1, e.toString()), emptyList())
            }
        } else {
            callback(result, emptyList())
        }
    }

}
