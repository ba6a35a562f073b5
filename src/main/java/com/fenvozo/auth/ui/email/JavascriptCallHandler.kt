/*
 * Dispatches one call from a web page's JavaScript bridge, by name, to the listener held by a
 * JavaScriptInterface. It is a no-argument function object: it is built with the call's name, data
 * and callback id, and running it does the work. Notification calls, and any name not listed, pass
 * the raw data string straight to the listener. Query calls first compute a value through the
 * interface. They then wrap it with makeJavascriptCallback together with the callback id and hand
 * that wrapped string to the listener in place of the data.
 */
package com.fenvozo.auth.ui.email

internal class JavascriptCallHandler(
        private val functionName: String,
        private val stoveEmailJavaScriptInterface: JavaScriptInterface,
        private val data: String?,
        private val callbackId: String?
): () -> Unit {

    override fun invoke() {
        // Matching is by exact, case-sensitive string. Every branch, including else, makes exactly
        // one listener call, so each invocation reaches the listener once.
        when(functionName) {
            "closeCommunity" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            "sendResultTermsInfo" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            "closeWebview" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            "setDeviceVerified" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            "getAllStoveValue" -> {
                val allValue = stoveEmailJavaScriptInterface.getAllStoveValueInternal(stoveEmailJavaScriptInterface.activity)
                // In every query branch here, the third argument to makeJavascriptCallback is
                // null, and the callback id is passed through unchanged even when it is null.
                stoveEmailJavaScriptInterface.listener.invoke(functionName, JavaScriptInterface.makeJavascriptCallback(callbackId, allValue.toString(), null))
            }

            "getStoveValue" -> {
                // data is used as the lookup argument. Because of the safe call, a null result is
                // passed on as null rather than as the text "null".
                val resultValye = stoveEmailJavaScriptInterface.getStoveValueInternal(stoveEmailJavaScriptInterface.activity, data)
                stoveEmailJavaScriptInterface.listener.invoke(functionName, JavaScriptInterface.makeJavascriptCallback(callbackId, resultValye?.toString(), null))
            }

            "getDeviceInfo" -> {
                val deviceInfo = stoveEmailJavaScriptInterface.getDeviceInfo()
                stoveEmailJavaScriptInterface.listener.invoke(functionName, JavaScriptInterface.makeJavascriptCallback(callbackId, deviceInfo.toString(), null))
            }

            "additionalLoginOptions" -> {
                val addtionalOptions = stoveEmailJavaScriptInterface.getAdditionalLoginOptions()
                stoveEmailJavaScriptInterface.listener.invoke(functionName, JavaScriptInterface.makeJavascriptCallback(callbackId, addtionalOptions.toString(), null))
            }

            "getVersion" -> {
                val version = stoveEmailJavaScriptInterface.getVersion()
                stoveEmailJavaScriptInterface.listener.invoke(functionName, JavaScriptInterface.makeJavascriptCallback(callbackId, version.toString(), null))
            }

            "addLogEvent" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            "getValue" -> {
                val value = stoveEmailJavaScriptInterface.getValueInternal(data)
                stoveEmailJavaScriptInterface.listener.invoke(functionName, JavaScriptInterface.makeJavascriptCallback(callbackId, value.toString(), null))
            }

            "captchaValidated" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            "sendingDataToClient" ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)

            else ->
                stoveEmailJavaScriptInterface.listener.invoke(functionName, data)
        }
    }
}
