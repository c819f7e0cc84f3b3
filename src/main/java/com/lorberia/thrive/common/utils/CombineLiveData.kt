package com.lorberia.thrive.common.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The latest values of this and [other] as a pair, emitted whenever either changes; a source that
 * has not emitted yet gives null.
 */
fun <A, B> LiveData<A>.combineLiveData(other: LiveData<B>): LiveData<Pair<A?, B?>> =
    MediatorLiveData<Pair<A?, B?>>().apply {
        addSource(this@combineLiveData) { value = Pair(it, other.value) }
        addSource(other) { value = Pair(this@combineLiveData.value, it) }
    }

/**
 * A third source joined to a combined pair: [combine] gets the pair's two latest values and the
 * latest of [other] whenever any of them changes.
 */
fun <A, B, C, R> LiveData<Pair<A?, B?>>.combineLiveDataWith(
    other: LiveData<C>,
    combine: (A?, B?, C?) -> R
): LiveData<R> = MediatorLiveData<R>().apply {
    addSource(this@combineLiveDataWith) { value = combine(it.first, it.second, other.value) }
    addSource(other) {
        val pair = this@combineLiveDataWith.value
        value = combine(pair?.first, pair?.second, it)
    }
}
