/*
 * Dispatches one named call from the JavaScript interface to its listener. Four method names
 * forward the raw payload. Five others compute a value from the interface and wrap it with
 * makeJavascriptCallback under the same callbackId, with null as the third argument; the wrapped
 * string is then passed as the listener's data. Any other name matches no branch and does nothing.
 */
package com.fenvozo.view

internal class JsMethodAction(
    private val methodName: String,
    private val jsInterface: StoveJavaScriptInterface,
    private val payload: String?,
    private val callbackId: String?
) : () -> Unit {
    override fun invoke() {
        when (methodName) {
            // payload is passed to the listener as is
            "closeWebview", "closeCommunity", "refreshToken", "sendingDataToClient" ->
                jsInterface.listener(methodName, payload, callbackId)
            // answered through a JavaScript callback
            "getDeviceInfo" -> {
                val data = StoveJavaScriptInterface.makeJavascriptCallback(
                    callbackId,
                    jsInterface.getDeviceInfo().toString(),
                    null
                )
                jsInterface.listener(methodName, data, callbackId)
            }
            "getStoveValue" -> {
                // The payload selects the stored value. If the lookup returns null, the safe call
                // keeps it null, so makeJavascriptCallback receives null rather than a string.
                val data = StoveJavaScriptInterface.makeJavascriptCallback(
                    callbackId,
                    jsInterface.getStoveValueInternal(jsInterface.context, payload)?.toString(),
                    null
                )
                jsInterface.listener(methodName, data, callbackId)
            }
            "getAllStoveValue" -> {
                // No payload is used here; values are read through the interface's own context.
                val data = StoveJavaScriptInterface.makeJavascriptCallback(
                    callbackId,
                    jsInterface.getAllStoveValueInternal(jsInterface.context)?.toString(),
                    null
                )
                jsInterface.listener(methodName, data, callbackId)
            }
            "getValue" -> {
                // getValueInternal takes the raw payload and, unlike the stored-value lookups, no
                // context.
                val data = StoveJavaScriptInterface.makeJavascriptCallback(
                    callbackId,
                    jsInterface.getValueInternal(payload).toString(),
                    null
                )
                jsInterface.listener(methodName, data, callbackId)
            }
            "getVersion" -> {
                val data = StoveJavaScriptInterface.makeJavascriptCallback(
                    callbackId,
                    jsInterface.getVersion().toString(),
                    null
                )
                jsInterface.listener(methodName, data, callbackId)
            }
        }
    }
}
