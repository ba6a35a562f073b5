package com.fenvozo.unity

import com.fenvozo.iap.google.Google

/**
 * Holds the store instance that IAPGoogleWrapper initializes, as Google.iap, where the repayment
 * screen and its handlers find it.
 */
internal object IAPWrapper {
    @JvmStatic
    fun setIAP(iap: Google) {
        Google.iap = iap
    }
}
