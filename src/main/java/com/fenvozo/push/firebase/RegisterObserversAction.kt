/*
 * When run with an Activity, which it ignores, registers Firebase's auth and localization
 * observers with the stored context.
 */
package com.fenvozo.push.firebase

import android.app.Activity
import android.content.Context

class RegisterObserversAction(private val firebase:Firebase, private val context:Context):(Activity) -> Unit {
    override fun invoke(activity: Activity) {
        firebase.registerAuthObserver(context)

        firebase.registerLocalizationObserver(context)
    }
}
