/*
 * Installs a loaded resource map on AuthUI only if the load succeeded.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object AuthUIResourceMapSetter : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        if (result.isSuccessful()) AuthUI.authUIResourceMap = map
    }
}
