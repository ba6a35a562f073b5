/*
 * Replaces IAP.iapResourceMap with every updated map, without checking whether the update
 * succeeded.
 */
package com.fenvozo.iap

import com.fenvozo.iap.internal.IAP

internal object ResourceMapUpdater : (Map<String, Any>) -> Unit {
    override fun invoke(map: Map<String, Any>) {
        IAP.iapResourceMap = map
    }
}
