/*
 * Maps levels to wire strings; from returns DEBUG for any unknown string.
 */
package com.fenvozo.base.log.model

enum class LogLevel(val value: String) {
    INFO("info"),
    DEBUG("debug"),
    ERROR("error"),
    TEST("test");

    companion object {
        fun from(value: String): LogLevel = entries.find { it.value == value } ?: DEBUG
    }
}
