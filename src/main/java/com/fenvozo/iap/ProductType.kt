/*
 * Lists the two product types and maps an ordinal back to one, returning null for any number but 0
 * or 1.
 */
package com.fenvozo.iap

internal enum class ProductType {
    inapp,
    subs;

    companion object {
        fun from(ordinal: Int): ProductType? {
            for (type in values()) {
                if (type.ordinal == ordinal) {
                    return type
                }
            }
            return null
        }
    }
}
