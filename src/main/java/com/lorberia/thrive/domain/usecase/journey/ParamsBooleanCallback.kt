/*
 * Boolean callback that ignores its argument and does nothing at all.
 */
package com.lorberia.thrive.domain.usecase.journey

private object ParamsBooleanCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
