/*
 * Lets a plain block be called as a suspend function; the block never suspends.
 */
package com.fenvozo.base

internal class CoroutineBlockRunnerThree(private val block: () -> Unit) {
    suspend operator fun invoke() {
        block()
    }
}
