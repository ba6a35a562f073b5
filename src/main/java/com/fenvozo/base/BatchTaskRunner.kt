/*
 * Runs each stored task in array order; if one throws, the later tasks do not run.
 */
package com.fenvozo.base

internal class BatchTaskRunner(private val tasks: Array<() -> Unit>) : () -> Unit {
    override fun invoke() {
        tasks.forEach { it.invoke() }
    }
}
