/*
 * Reports to StoveAppProvider with the activity's application context and null as the second
 * argument.
 */
package com.fenvozo.auth

class StoveAppResultCallback(private val activity: AuthActivity) : () -> Unit {
  override fun invoke() {
    StoveAppProvider.stoveAppResult(activity.applicationContext, null)
  }
}
