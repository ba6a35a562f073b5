/*
 * Starts a provider login after taking the birth, nation and email_verify_token entries out of the
 * provider's map, so the login does not receive them. They are kept in Ref holders, with a missing
 * entry becoming an empty string, for ProviderLoginResultHandler2 to pass to the join step.
 */
package com.fenvozo.member.auth

import android.app.Activity
import kotlin.jvm.internal.Ref

internal class ProviderLoginTask(
    private val provider: Provider,
    private val activity: Activity,
    private val callback: RegisterCallback,
    private val joinKeys: List<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>
) : () -> Unit {

    override fun invoke() {
        val birth = Ref.ObjectRef<String>()
        birth.element = ""
        val nation = Ref.ObjectRef<String>()
        nation.element = ""
        val tempLoginCode = Ref.ObjectRef<String>()
        tempLoginCode.element = ""

        val map = provider.map.toMutableMap()
        birth.element = map.remove("birth") ?: ""
        nation.element = map.remove("nation") ?: ""
        tempLoginCode.element = map.remove("email_verify_token") ?: ""

        provider.map = map.toMap()
        provider.login(
            activity,
            ProviderLoginResultHandler2(callback, provider, activity, joinKeys, birth, nation, tempLoginCode)
        )
    }
}
