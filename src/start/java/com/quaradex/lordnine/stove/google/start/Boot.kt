package com.quaradex.lordnine.stove.google.start

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.PlayBilling

/**
 * Does what a device does for the app and Robolectric leaves out: gives the device its id and
 * creates the content providers that the manifest declares (androidx.startup, GamingServices).
 */
fun Context.bootLikeADevice(): Context = apply {
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
    packageInfo.providers.orEmpty().forEach { provider ->
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
    }
}

/**
 * Puts Play's billing service on the device, as a phone has it: the billing library's service
 * intent resolves, and binding it hands over the stand-in binder.
 */
fun Context.installPlayBilling(): Context = apply {
    val service = ComponentName(PlayBilling.PACKAGE, "${PlayBilling.PACKAGE}.billing.InAppBillingService")
    shadowOf(packageManager).addServiceIfNotPresent(service)
    shadowOf(packageManager).addIntentFilterForService(service, IntentFilter(PlayBilling.ACTION))
    shadowOf(applicationContext as Application).setComponentNameAndServiceForBindServiceForIntent(
        Intent(PlayBilling.ACTION).setPackage(PlayBilling.PACKAGE).setComponent(service), service, PlayBilling())
}
