package com.quaradex.lordnine.stove.google.start

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import org.robolectric.Robolectric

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
