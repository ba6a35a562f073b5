/*
 * Task that reports Auth's unauthorized error result to the initialize handler when run.
 */
package com.fenvozo.iap.google

import com.fenvozo.auth.Auth

internal class UnauthorizedInitTask(private val initHandler: InitializeHandler) : () -> Unit {
    override fun invoke() {
        initHandler(Auth.unauthorizedErrorResult)
    }
}
