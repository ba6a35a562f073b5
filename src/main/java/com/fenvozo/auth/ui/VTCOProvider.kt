/*
 * Provider with the fixed type 16 and the code "VTCO" whose login opens no screen and reports
 * success at once.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.Provider
import com.fenvozo.base.result.Result

class VTCOProvider : Provider {
    
    override val providerType: Int
        get() = 16
    
    override val providerCode: String
        get() = "VTCO"
    
    /**
     * Mutable, and handed as it stands to login's listener, so whatever is set before login is
     * what the caller receives.
     */
    override var map: Map<String, String> = mapOf()
    
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        listener(Result.successResult, map)
    }
}
