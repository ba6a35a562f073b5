/*
 * Builds a JSON object of device, locale, carrier, OS and identifier fields when invoked, keeps a
 * separate copy in CommonLog.deviceInfoJson, and then hands the original to the callback. Each
 * field goes in through putIgnoreException, so one field that fails to be added does not stop the
 * rest from being collected.
 */
package com.fenvozo.log

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

@Suppress("TooGenericExceptionCaught", "SwallowedException")
internal class DeviceInfoCollector(
  private val callback: (JSONObject) -> Unit,
  private val context: Context,
) : () -> Unit {

  override fun invoke() {
    val deviceInfo = JSONObject().apply {
      putIgnoreException(
        "language",
        Localization.getLanguageString(context),
      )
      putIgnoreException(
        "device_id",
        Device.getDeviceId(context),
      )
      putIgnoreException(
        "device_name",
        Device.getDeviceName(),
      )
      putIgnoreException(
        "country",
        Constants.get(
          "nation",
          "",
        ),
      )

      putIgnoreException("transaction_id", Device.getTransactionId())

      putIgnoreException("mnc", Device.getMnc(context))

      putIgnoreException("mcc", Device.getMcc(context))

      putIgnoreException("carrier", Device.getCarrierName(context))

      putIgnoreException("os_name", Device.getOsName())
      putIgnoreException("os_version", Device.getOsVersion())
      // The rooting field is always written as the constant "N" and is never read from the device.
      putIgnoreException(
        "rooting",
        "N",
      )

      // A null advertising id is stored as an empty string, so the key is present either way;
      // external_id below is handled the same way.
      Device.getAdId(context).let {
        putIgnoreException("adid", it ?: "")
      }

      putIgnoreException(
        "runningPlatformType",
        com.fenvozo.base.util.Utils.getRunningPlatformType(context),
      )

      Device.getExternalId().let {
        putIgnoreException("external_id", it ?: "")
      }
    }

    // Rebuilding from the string gives CommonLog an independent object, so later edits the
    // callback makes to deviceInfo do not change the stored copy.
    CommonLog.deviceInfoJson = JSONObject(deviceInfo.toString())

    callback.invoke(deviceInfo)
  }
}
