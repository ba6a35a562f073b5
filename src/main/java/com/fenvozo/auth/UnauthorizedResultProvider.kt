/*
 * Builds a new Result on each call from the auth package string, Auth.UnauthorizedError and the
 * label "UnauthorizedError".
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal object UnauthorizedResultProvider : () -> Result {
    override fun invoke(): Result {
        return Result("com.fenvozo.auth", Auth.UnauthorizedError, "UnauthorizedError")
    }
}
