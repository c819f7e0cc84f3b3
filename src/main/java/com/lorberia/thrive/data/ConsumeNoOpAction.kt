/*
 * A parameterless action that does nothing, for places needing a callback.
 */
package com.lorberia.thrive.data

internal object ConsumeNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
