/*
 * Loads a JavaScript callback script, built from the name, data and id, into the activity's web
 * view; nothing happens if the binding or web view is null.
 */
package com.fenvozo.iap.google

import com.fenvozo.iap.internal.JavaScriptInterface

internal class LoadJavascriptCallback(
  private val activity: RepaymentActivity,
  private val callbackName: String,
  private val callbackData: String,
  private val callbackId: String
) : () -> Unit {
  override fun invoke() {
    val script =
      JavaScriptInterface.makeJavascriptCallback(callbackName, callbackData, callbackId)
    activity.binding?.webView?.loadUrl(script)
  }
}
