/*
 * Acts as a no-argument task that passes the advertising ID from Device.getAdId, possibly null, to
 * the callback.
 */
package com.fenvozo.base

import android.content.Context
import com.fenvozo.base.device.Device

internal class AdIdProvider(
    private val context: Context,
    private val callback: (String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(Device.getAdId(context))
    }
}
