package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Discards the result, for call sites that require a handler.
 */
internal val NoopResultHandler = { _: Result -> }
