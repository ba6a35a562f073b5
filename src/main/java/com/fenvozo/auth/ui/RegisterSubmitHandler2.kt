/*
 * Continues registration after an earlier step reports back. On success it builds a copy of the
 * provider's parameters from the token and the referenced birth, nation and email-verify values.
 * It stores that copy on the provider and calls doRegister. On failure the result goes to
 * OperationUI with a no-op listener.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result
import kotlin.jvm.internal.Ref

class RegisterSubmitHandler2(
    private val provider: Provider,
    private val fragment: NewLoginFragment,
    private val list: List<TermsOfServiceData>,
    private val birthRef: Ref.ObjectRef<String>,
    private val nationRef: Ref.ObjectRef<String>,
    private val emailVerifyTokenRef: Ref.ObjectRef<String>,
    private val flag: Boolean,
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) {
        if (result.isSuccessful) {
            val params = provider.map.toMutableMap()
            // A null token adds no Captcha-Token entry.
            token?.let { params["Captcha-Token"] = it }

            // Each referenced value must be non-null here, because !! throws otherwise; empty
            // strings are left out of the map.
            if (birthRef.element!!.isNotEmpty()) {
                params["birth"] = birthRef.element!!
            }

            if (nationRef.element!!.isNotEmpty()) {
                params["nation"] = nationRef.element!!
            }

            if (emailVerifyTokenRef.element!!.isNotEmpty()) {
                params["email_verify_token"] = emailVerifyTokenRef.element!!
            }

            provider.map = params
            fragment.doRegister(provider, list, flag)
        } else {
            OperationUI.handleResult(fragment, result, NoOpResultListenerAlt)
        }
    }
}
