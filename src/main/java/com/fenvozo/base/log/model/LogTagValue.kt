/*
 * A tag is either a LogTag constant or a free-form string; the overloaded from picks the variant.
 */
package com.fenvozo.base.log.model

sealed class LogTagValue {
    data class Predefined(val tag: LogTag) : LogTagValue()
    data class Custom(val tag: String) : LogTagValue()

    companion object {
        fun from(tag: String): Custom = Custom(tag)
        fun from(tag: LogTag): Predefined = Predefined(tag)
    }
}
