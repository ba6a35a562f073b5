/*
 * Lists delivery modes and resolves one from a name, ignoring case, else null.
 */
package com.fenvozo.iap.internal

enum class DeliveryMethod {
    ALL,
    NOTI,
    ONLY;

    companion object {
        fun from(name: String): DeliveryMethod? =
            values().firstOrNull { name.equals(it.name, true) }
    }
}
