/*
 * Maps a tag value to a string: predefined tags give their wrapped tag's value, and custom tags
 * give their own text.
 */
package com.fenvozo.base

import com.fenvozo.base.log.model.LogTagValue

object LogTagResolver : (LogTagValue) -> String {

    override fun invoke(value: LogTagValue): String = when (value) {
        is LogTagValue.Predefined -> value.tag.value
        is LogTagValue.Custom -> value.tag
    }
}
