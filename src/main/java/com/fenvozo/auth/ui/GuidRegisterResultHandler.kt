package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.base.result.Result

class GuidRegisterResultHandler(
    private val fragment: RegisterFragment,
) : Function2<Result, Map<String, String>, Unit> {

    override fun invoke(result: Result, resultMap: Map<String, String>) {
        // Pops this screen first, then forwards result and map; a null listener drops them.
        fragment.popBackStack()
        fragment.listener?.invoke(result, resultMap)
    }
}
