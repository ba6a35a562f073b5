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

/**
 * The extension form the modules call on a tag or a String: `LogTag.CALL.logTagList()`.
 */
fun Any.logTagList(): List<LogTagValue> = logTagList(this)
