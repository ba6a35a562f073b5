/*
 * Runs after a terms-of-service step in account linking. A failed result is reported with a null
 * third argument. Otherwise it joins with the returned terms and provider data, and
 * RegisterResultHandler continues from the join result.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.result.Result

internal class TermsRegisterHandler constructor(
    private val linkType: Int,
    private val context: Context,
    private val provider: Provider,
    private val handler: LinkAccountCallback,
    private val user: User,
    private val identifier: String?,
    private val params: Map<String, String>
) : (Result, List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>) -> Unit {

    override fun invoke(result: Result, terms: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>) {
        if (!result.isSuccessful) {
            handler.invoke(result, identifier, null)
        } else {
            // regist_flag is added only to a copy. RegisterResultHandler receives the original
            // params, without it.
            val newParams = params.toMutableMap()
            newParams["regist_flag"] = "1"

            // Missing provider entries become empty strings. Each value that is present must be a
            // String for the cast to succeed.
            val birth = provider.map["birth"] as String? ?: ""
            val nation = provider.map["nation"] as String? ?: ""
            val emailVerifyToken = provider.map["email_verify_token"] as String? ?: ""

            Auth.doJoin(
                context,
                linkType,
                newParams,
                terms,
                birth,
                nation,
                emailVerifyToken,
                RegisterResultHandler(linkType, context, provider, handler, user, identifier, params)
            )
        }
    }
}
