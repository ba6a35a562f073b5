/*
 * Gathers the device facts the SDK reports. Build values are read directly, the transaction id is
 * random and fixed for the process, the ad and external ids are held in memory, and carrier and
 * Wi-Fi state come from system services on every call.
 */
package com.fenvozo.base.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.fenvozo.base.util.Utils
import java.util.UUID

/**
 * What the SDK reports about the device: its ids, model, system, carrier and network.
 */
object Device {
    private val transactionId = UUID.randomUUID().toString()
    /**
     * Both stay null until their setter runs and live only in memory, so each new process starts
     * with null again.
     */
    private var adId: String? = null
    private var externalId: String? = null

    @JvmStatic
    fun getDeviceId(context: Context): String = Utils.getDeviceId(context)

    @JvmStatic
    fun getDeviceName(): String = Build.MODEL

    @JvmStatic
    fun getOsName(): String = "Android"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE

    /**
     * One id for the whole process, so every log of this run carries the same one.
     */
    @JvmStatic
    fun getTransactionId(): String = transactionId

    /**
     * The context is unused; this returns whatever setAdId last stored.
     */
    @JvmStatic
    fun getAdId(context: Context): String? = adId

    @JvmStatic
    fun setAdId(adId: String?) {
        this.adId = adId
    }

    @JvmStatic
    fun getExternalId(): String? = externalId

    @JvmStatic
    fun setExternalId(externalId: String?) {
        this.externalId = externalId
    }

    /**
     * MCC and MNC split one operator string at three characters, so "45005" gives "450" and "05".
     * With no telephony service, both are empty.
     */
    @JvmStatic
    fun getMcc(context: Context): String = networkOperator(context).take(3)

    @JvmStatic
    fun getMnc(context: Context): String = networkOperator(context).drop(3)

    @JvmStatic
    fun getCarrierName(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    @JvmStatic
    fun isConnectedToWifi(context: Context): Boolean {
        // Any missing piece counts as not on Wi-Fi: no connectivity service, no active network, or
        // no capabilities for it.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun networkOperator(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator ?: ""
}
