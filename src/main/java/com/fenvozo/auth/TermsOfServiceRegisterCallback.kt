package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.result.Result

/**
 * Called after the terms-of-service data list for registration has been
 * fetched.
 *
 * On success, builds the registration parameter map and calls
 * `Auth.doRegisterMember` with a [RegisterMemberCallback] that in turn chains
 * into account linking.  On any ToS-fetch failure the [handler] is notified
 * immediately and registration is skipped.
 */
@PublishedApi
internal class TermsOfServiceRegisterCallback(
    private val handler: LinkCallback,
    private val loginId: String?,
    private val params: Map<String, String>,
    private val provider: Provider,
    private val context: Context,
    private val memberType: Int,
    private val user: User,
) : (Result, List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<com.fenvozo.auth.termsofservice.TermsOfServiceData>) {
        // On failure the ToS list is ignored and no registration request is sent.
        if (!result.isSuccessful) {
            handler.invoke(result, loginId, null)
        } else {
            // This is a copy, so "regist_flag" goes only to registration. The untouched params are
            // reused for linking afterwards.
            val registerParams = params.toMutableMap()
            registerParams["regist_flag"] = "1"

            // Provider fields that are absent are passed to registration as empty strings.
            val birth = provider.map["birth"] as String? ?: ""
            val nation = provider.map["nation"] as String? ?: ""
            val emailVerifyToken = provider.map["email_verify_token"] as String? ?: ""

            Auth.doRegisterMember(
                context, memberType, registerParams, list, birth, nation, emailVerifyToken,
                RegisterMemberCallback(user, context, provider, params, handler, loginId),
            )
        }
    }
}
