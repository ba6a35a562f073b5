/*
 * Defines two plain enums, OoapType and OoapMode, holding only constants.
 */
package com.fenvozo.iap.internal

internal object Ooap {
    enum class OoapType {
        NO,
        PC,
        GP,
        RW
    }

    enum class OoapMode {
        N,
        A
    }
}
