/*
 * Wraps a lambda as an Observer whose equality and hash follow the wrapped function, so two
 * wrappers of one function compare equal.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every change to the wrapped function
 */
private class ContentAudioFragmentObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) =
        function(value)

    /**
     * Matches any Observer that is also a FunctionAdapter holding an equal function, whatever its
     * concrete class.
     */
    override fun equals(other: Any?): Boolean =
        (other is Observer<*> && other is FunctionAdapter) && function == other.functionDelegate

    override fun hashCode(): Int =
        function.hashCode()

    override fun getFunctionDelegate(): Function<*> =
        function
}
