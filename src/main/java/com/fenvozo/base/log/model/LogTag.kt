/*
 * Fixed tag set, each carrying the lowercase string written into payload tags.
 */
package com.fenvozo.base.log.model

enum class LogTag(val value: String) {
    CALL("call"),
    CALLBACK("callback"),
    REQUEST("request"),
    RESPONSE("response"),
    VIEW("view"),
    CLICK("click"),
    CANCEL("cancel"),
    WEBVIEW("webview")
}
