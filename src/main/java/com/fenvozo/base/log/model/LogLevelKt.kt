@file:JvmName("LogLevelKt")

package com.fenvozo.base.log.model

/**
 * Only String and LogTag arguments are accepted; anything else throws IllegalArgumentException.
 */
fun logTagList(vararg tags: Any): List<LogTagValue> = tags.map { t ->
    when (t) {
        is String -> LogTagValue.from(t)
        is LogTag -> LogTagValue.from(t)
        else -> throw IllegalArgumentException("Unsupported tag type: $t")
    }
}
