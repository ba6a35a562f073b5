/*
 * Turns an unhandled LINE response into a server-error result whose errorDesc is the response
 * code's string, with an empty map.
 */
package com.fenvozo.auth.line

import com.linecorp.linesdk.auth.LineLoginResult

class ServerErrorTask(private val loginResult: LineLoginResult) : () -> Unit {
    override fun invoke() {
        LineProvider.loginResult(
            LineProvider.makeServerErrorResult(loginResult.responseCode.toString()),
            mapOf()
        )
    }
}
