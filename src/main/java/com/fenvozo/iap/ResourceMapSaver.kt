/*
 * Stores a loaded resource map in IAP.iapResourceMap only when the load succeeded, so a failed
 * load keeps the previous map.
 */
package com.fenvozo.iap

import com.fenvozo.base.result.Result
import com.fenvozo.iap.internal.IAP

internal object ResourceMapSaver : (Result, Map<String, Any>) -> Unit {
    override fun invoke(result: Result, map: Map<String, Any>) {
        if (result.isSuccessful) {
            IAP.iapResourceMap = map
        }
    }
}
