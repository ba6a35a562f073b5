/*
 * Handles the answer from a dialog offering the store app. An answer of 1 logs a confirm event and
 * opens the app's Play Store page; any other value logs a cancel event only.
 */
package com.fenvozo.auth.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.fenvozo.auth.Provider

internal class StorePageRedirectCallback(private val newLoginFragment: NewLoginFragment, private val provider: Provider) : (Int) -> (Unit) {
    override fun invoke(result: Int) {
        if (result==1) {
            try {
                newLoginFragment.logEvent("click.signin.normal.noti.stoveapp.confirm", provider)
                val url = "https://play.google.com/store/apps/details?id=com.fenvozo.mstove.google"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =  Uri.parse(url)
                // Pins the intent to the Play Store package, so if no activity can handle it
                // startActivity throws ActivityNotFoundException and the fragment shows its
                // not-supported alert instead.
                intent.setPackage("com.android.vending")
                newLoginFragment.startActivity(intent)
            }
            catch (e: ActivityNotFoundException) {
                newLoginFragment.showNotSupportedEnvironmentAlert()
            }
        }
        else {
            newLoginFragment.logEvent("click.signin.normal.noti.stoveapp.cancel", provider)
        }
    }
}
