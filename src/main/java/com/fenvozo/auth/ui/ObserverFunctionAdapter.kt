/*
 * Adapts a BackPressedRegistrar to a lifecycle Observer, so each emitted lifecycle owner is passed
 * to the registrar.
 */
package com.fenvozo.auth.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
    private val function: BackPressedRegistrar
) : Observer<LifecycleOwner?>, FunctionAdapter {
    /**
     * Two adapters are equal when they wrap equal functions, which matches the hash taken from
     * that same function.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: LifecycleOwner?) {
        function(t)
    }
}
