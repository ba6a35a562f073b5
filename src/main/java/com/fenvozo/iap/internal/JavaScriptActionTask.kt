/*
 * Carries out one named action coming from a web page by calling the JavaScriptInterface listener
 * with the action, a payload and the callback id. The value-reading actions (getValue, getVersion,
 * getDeviceInfo, getStoveValue, getAllStoveValue) compute their answer here and send it wrapped by
 * makeJavascriptCallback under the callback id. The other listed actions send the page's param
 * unchanged for the listener to act on.
 */
package com.fenvozo.iap.internal

import com.fenvozo.iap.internal.JavaScriptInterface.Companion.makeJavascriptCallback

internal class JavaScriptActionTask(
    private val action: String,
    private val jsInterface: JavaScriptInterface,
    private val param: String?,
    private val callbackId: String?,
) : () -> Unit {

    override fun invoke() {
        // An action name outside these branches falls through the when and nothing is sent, so the
        // page gets no reply.
        when (action) {
            "getValue" -> {
                jsInterface.listener(
                    action,
                    makeJavascriptCallback(
                        callbackId,
                        jsInterface.getValueInternal(param).toString(),
                        null,
                    ),
                    callbackId,
                )
            }
            "addLogEvent" -> {
                // The forwarding branches from addLogEvent to getVoidedPurchases are identical:
                // the raw param, possibly null, is passed on as the payload.
                jsInterface.listener(action, param, callbackId)
            }
            "closeWebview" -> {
                jsInterface.listener(action, param, callbackId)
            }
            "customerSupport" -> {
                jsInterface.listener(action, param, callbackId)
            }
            "getProducts" -> {
                jsInterface.listener(action, param, callbackId)
            }
            "startPurchase" -> {
                jsInterface.listener(action, param, callbackId)
            }
            "getVoidedPurchases" -> {
                jsInterface.listener(action, param, callbackId)
            }
            "getVersion" -> {
                jsInterface.listener(
                    action,
                    makeJavascriptCallback(
                        callbackId,
                        jsInterface.getVersion().toString(),
                        null,
                    ),
                    callbackId,
                )
            }
            "getDeviceInfo" -> {
                jsInterface.listener(
                    action,
                    makeJavascriptCallback(
                        callbackId,
                        jsInterface.getDeviceInfo().toString(),
                        null,
                    ),
                    callbackId,
                )
            }
            "getStoveValue" -> {
                // run makes the interface the receiver so context and getStoveValueInternal
                // resolve on it; when the lookup returns null, the safe call passes null rather
                // than a string into the callback.
                jsInterface.run {
                    jsInterface.listener(
                        action,
                        makeJavascriptCallback(
                            callbackId,
                            getStoveValueInternal(this.context, param)?.toString(),
                            null,
                        ),
                        callbackId,
                    )
                }
            }
            "getAllStoveValue" -> {
                // Same pattern for all stored values, read with the interface's context.
                jsInterface.run {
                    jsInterface.listener(
                        action,
                        makeJavascriptCallback(
                            callbackId,
                            getAllStoveValueInternal(this.context)?.toString(),
                            null,
                        ),
                        callbackId,
                    )
                }
            }
        }
    }
}
