/*
 * Formats a map entry as "key=value", casting both the key and the value to String, so a
 * non-String key or value throws ClassCastException.
 */
package com.fenvozo.log

@Suppress("UNCHECKED_CAST")
internal object MapEntryFormatter : (Map.Entry<*, *>) -> CharSequence {

  override fun invoke(entry: Map.Entry<*, *>): CharSequence {
    return "${entry.key as String}=${entry.value as String}"
  }
}
