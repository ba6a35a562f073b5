/*
 * Continues a VTCOLoginFragment registration after an earlier step returns. On failure it shows
 * the result through OperationUI and stops. On success it copies the provider's map, adds the
 * captcha token and the non-empty birth, nation and email-verify values, stores the map back and
 * starts registration with the terms items and flag.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result
import kotlin.jvm.internal.Ref

internal class RegisterSubmitHandler(
    private val provider: Provider,
    private val fragment: VTCOLoginFragment,
    private val items: List<TermsOfServiceData>,
    private val birth: Ref.ObjectRef<String?>,
    private val nation: Ref.ObjectRef<String?>,
    private val emailVerifyToken: Ref.ObjectRef<String?>,
    private val flag: Boolean
) : (Result, String?) -> Unit {
    override fun invoke(result: Result, captcha: String?) {
        if (!result.isSuccessful) {
            OperationUI.handleResult(fragment, result, NoOpResultListener2)
            return
        }
        // Because the code works on a copy, provider.map changes only at the single assignment
        // further down.
        val map = provider.map.toMutableMap()
        if (captcha != null) {
            map["Captcha-Token"] = captcha
        }
        // Each Ref must hold a non-null string by now; an empty string just leaves its key out.
        if (birth.element!!.isNotEmpty()) {
            map["birth"] = birth.element!!
        }
        if (nation.element!!.isNotEmpty()) {
            map["nation"] = nation.element!!
        }
        if (emailVerifyToken.element!!.isNotEmpty()) {
            map["email_verify_token"] = emailVerifyToken.element!!
        }
        provider.map = map
        fragment.doRegister(provider, items, flag)
    }
}
