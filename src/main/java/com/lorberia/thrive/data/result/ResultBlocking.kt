@file:JvmName("ResultBlockingKt")

package com.lorberia.thrive.data.result

import androidx.core.util.Consumer
import com.lorberia.thrive.data.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * For callers outside coroutines: waits on the calling thread for the first result that is not a
 * loading state and hands its data to onSuccess when it is a Success. A failure calls nothing.
 */
fun <T> onSuccessBlocking(results: Flow<Result<T>>, onSuccess: Consumer<T>) {
    val result = runBlocking { results.first { it !is Result.Loading } }
    if (result is Result.Success) {
        onSuccess.accept(result.data)
    }
}
