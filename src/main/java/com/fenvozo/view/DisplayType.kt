/*
 * Lists whether a view is shown partially or in full.
 */
package com.fenvozo.view

enum class DisplayType {
    Partial, Full
}
