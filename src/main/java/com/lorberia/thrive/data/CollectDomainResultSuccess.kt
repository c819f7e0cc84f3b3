/*
 * Hands a success result's data to the receiver callback after an unchecked cast to the callback's
 * parameter type.
 */
package com.lorberia.thrive.data

import com.lorberia.thrive.common.hilt.CoreModule

internal suspend fun <T> (suspend (T) -> Unit).collectDomainResultSuccess(
    result: Result.Success<*>
) {
    MoshiConverter(CoreModule.provideMoshi())

    @Suppress("UNCHECKED_CAST")
    val data = result.data as T

    invoke(data)
}
