/*
 * Gathers device identity from Device into a new JSON object on each call: device id, which needs
 * the context, plus name, OS name, OS version and external id.
 */
package com.fenvozo.base.log.formatter

import android.content.Context
import com.fenvozo.base.device.Device
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject

class DeviceInfo(private val context: Context) {
    fun toJson(): JSONObject {
        val obj = JSONObject()
        obj.putIgnoreException("id", Device.getDeviceId(context))
        obj.putIgnoreException("name", Device.getDeviceName())
        obj.putIgnoreException("os_name", Device.getOsName())
        obj.putIgnoreException("os_version", Device.getOsVersion())
        obj.putIgnoreException("external_id", Device.getExternalId())
        return obj
    }
}
