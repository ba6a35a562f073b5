/*
 * Stores a loaded resource map into ViewUI only on success; a failure leaves ViewUI unchanged.
 */
package com.fenvozo.view

import com.fenvozo.base.result.Result

internal object ResourceMapUpdater : (Result, Map<*, *>) -> Unit {
  override fun invoke(result: Result, resourceMap: Map<*, *>) {
    if (result.isSuccessful) {
      ViewUI.setViewUIResourceMap(resourceMap)
    }
  }
}
