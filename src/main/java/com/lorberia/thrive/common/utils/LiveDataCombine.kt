package com.lorberia.thrive.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The latest values of both sources, combined by [block]; either side is null until that source has
 * a value. Like combineWith, for any LiveData.
 */
fun <T, K, R> LiveData<T>.combine(other: LiveData<K>, block: (T?, K?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { result.value = block(this.value, other.value) }
    result.addSource(other) { result.value = block(this.value, other.value) }
    return result
}
