/*
 * Result callback that ignores its argument, for callers such as CaptchaLoginHandler that need no
 * follow-up.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

object NoOpResultCallback4 : (Result) -> Unit {
    override fun invoke(result: Result) {}
}
