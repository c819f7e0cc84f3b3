/*
 * A result callback that ignores its argument, for callers that must supply one.
 */
package com.lorberia.thrive.data

internal object NoOpResultConsumer : (Result<*>) -> Unit {
    override fun invoke(p1: Result<*>) {
    }
}
