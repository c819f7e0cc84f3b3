/*
 * A parameterless action that does nothing, for places needing a callback.
 */
package com.lorberia.thrive.data

internal object DomainNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
