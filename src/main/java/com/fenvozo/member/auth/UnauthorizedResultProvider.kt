/*
 * Singleton that builds a new unauthorized-error Result in the com.fenvozo.auth domain on every
 * call.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal object UnauthorizedResultProvider : (() -> Result) {

    override fun invoke(): Result {
        return Result("com.fenvozo.auth", Auth.UnauthorizedError, "UnauthorizedError")
    }
}
