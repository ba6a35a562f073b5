/*
 * Turns a Result into a JavaScript callback for the given id, with the result wrapped under a
 * result key. It logs the originating action and data, then loads the script into the fragment's
 * web view.
 */
package com.fenvozo.view

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.log.model.logTagList
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class JavascriptCallbackSender(
  private val callbackId: String?,
  private val fragment: ViewFragment,
  private val action: String?,
  private val data: String?,
) : (Result) -> Unit {
  override fun invoke(result: Result) {
    val javaScript = StoveJavaScriptInterface.makeJavascriptCallback(
      callbackId,
      JSONObject().also {
        it.put("result", result.toJSONObject())
      }.toString(),
      null,
    )

    // If the web view is gone, the script is built but nothing is logged or loaded.
    this@JavascriptCallbackSender.fragment.getWebView()?.let {
      Logger.trace(
        category = "${this@JavascriptCallbackSender.fragment.logPrefix}.onViewCreated",
        logTags = logTagList(LogTag.WEBVIEW, "StoveJavaScriptInterface"),
        context = mapOf(
          "action" to this.action,
          "data" to this.data,
          "callback" to javaScript,
        ),
      )

      it.loadUrl(javaScript)
    }
  }
}
