/*
 * Lets a plain block be called as a suspend function; the block never suspends.
 */
package com.fenvozo.base

class CoroutineBlockRunner(private val block: () -> Unit) {
    suspend operator fun invoke() {
        block()
    }
}
