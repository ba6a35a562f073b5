/*
 * Adapts a (Result, accessToken) callback to LinkAccountCallback by inserting the stored
 * identifier, which may be null, as the middle argument.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class LinkResultCallback constructor(
    private val handler: LinkAccountCallback,
    private val identifier: String?
) : (Result, String?) -> Unit {

    override fun invoke(result: Result, accessToken: String?) {
        handler.invoke(result, identifier, accessToken)
    }
}
