/*
 * Keeps auth-change listeners in an insertion-ordered set when Constants.enableGUID is set.
 * Otherwise it hands observe and remove to the member-package AuthObserver. callback notifies only
 * the local set, on the default thread.
 */
package com.fenvozo.auth

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper

object AuthObserver {
  private val observers: MutableSet<() -> Unit> = linkedSetOf()

  @JvmStatic
  fun observe(observer: () -> Unit) {
    if (Constants.enableGUID) {
      synchronized(observers) {
        observers.add(observer)
      }
    } else {
      com.fenvozo.member.auth.AuthObserver.observe(observer)
    }
  }

  @JvmStatic
  fun remove(listener: () -> Unit) {
    if (Constants.enableGUID) {
      synchronized(observers) {
        observers.remove(listener)
      }
    } else {
      com.fenvozo.member.auth.AuthObserver.remove(listener)
    }
  }

  internal fun callback() {
    // The set is copied under the lock, so listeners added or removed while dispatch runs do not
    // affect this round.
    val observers = synchronized(observers) {
      observers.toTypedArray()
    }

    ThreadHelper.runOnDefaultThread {
      observers.forEach {
        it()
      }
    }
  }
}
