/*
 * Result of a retry: a Success holding data, or the Failure singleton.
 */
package com.lorberia.thrive.common.utils

sealed interface RetryResult {
    data class Success<T> (val data: T) : RetryResult
    object Failure : RetryResult
}
