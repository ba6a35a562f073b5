/*
 * Builds the error result for a missing channel id. LineProvider calls it lazily, once, for
 * lineConfigErrorResult, and its suggestion names the required manifest meta-data key.
 */
package com.fenvozo.auth.line

import com.fenvozo.base.result.Result

object ConfigErrorResultFactory : () -> Result {
    override fun invoke(): Result {
        return Result(
            LineProvider.Domain,
            LineProvider.LineConfigError,
            "LineConfigError",
            mapOf("suggestion" to "set '${LineProvider.ChannelIdKey}'' to meta-data in AndroidManifest.xml")
        )
    }
}
