/*
 * Two constants, active and delay, carrying no extra data.
 */
package com.fenvozo.iap.internal

enum class VerifyType {
    active,
    delay
}
