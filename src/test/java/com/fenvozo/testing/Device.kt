package com.fenvozo.testing

import android.content.Context
import android.provider.Settings
import java.util.concurrent.Executors

/**
 * Gives the Robolectric device the id a real one always has.
 */
fun Context.withDeviceId(): Context = apply {
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
}

/**
 * Runs the block off the main thread, as Room requires, and returns its value.
 */
fun <T> offMainThread(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
