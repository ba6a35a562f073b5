/*
 * Suspending identity function that returns the given Boolean unchanged, usable as a predicate.
 */
package com.fenvozo.base

@Suppress("RedundantSuspendModifier")
object BooleanPassThrough : suspend (Boolean) -> Boolean {

    override suspend fun invoke(value: Boolean): Boolean = value
}
