/*
 * Lists the top close button styles; declaration order fixes the integer that maps to each one.
 */
package com.fenvozo.view

enum class TopCloseButtonType {
    Custom,
    Template1,
    Template2,
    Template3,
    Template4,
    Template5,
    Template6,
    ;

    companion object {
        /**
         * Example: 0 gives Custom, 6 gives Template6, and 7 or more gives null.
         */
        fun from(topCloseButtonTypeInt: Int): TopCloseButtonType? {
            return if (topCloseButtonTypeInt >= values().size) {
                null
            } else {
                values()[topCloseButtonTypeInt]
            }
        }
    }
}
