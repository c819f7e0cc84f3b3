/*
 * Adapts a Kotlin function into a LiveData Observer. Equality and hash code follow the wrapped
 * function, so two adapters around the same function compare equal. Equality also requires the
 * other object to be both an Observer and a FunctionAdapter.
 */
package com.lorberia.thrive.screens.content

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ContentFlowActivityObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            function == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
