/*
 * Runs the stored tasks one after another, in array order.
 */
package com.fenvozo.base

internal class TaskRunner(
    private val tasks: Array<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        tasks.forEach { it.invoke() }
    }
}
