/*
 * Builds a policy request from the repository's formatter and passes it to the repository's
 * sender, returning the sender's Boolean result.
 */
package com.fenvozo.base

import com.fenvozo.base.log.LogRepository

internal class FetchLoggingPolicyTask(private val repository: LogRepository) {

    suspend fun run(): Boolean {
        return repository.logSender.fetchLoggingPolicy(repository.logFormatter.policyRequest())
    }
}
