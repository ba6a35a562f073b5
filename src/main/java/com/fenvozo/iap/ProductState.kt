/*
 * Lists the four states a product can be in and maps an ordinal back to its state, returning null
 * for any number outside 0 to 3.
 */
package com.fenvozo.iap

internal enum class ProductState {
    Available,
    Purchased,
    Waiting,
    Disabled;

    companion object {
        fun from(ordinal: Int): ProductState? {
            for (state in values()) {
                if (state.ordinal == ordinal) {
                    return state
                }
            }
            return null
        }
    }
}
