/*
 * Holds one result and one error in separate LiveData values. Each value can be posted from any
 * thread and reaches observers added with or without a LifecycleOwner. Listener adders return the
 * same instance so calls can be chained. The error overloads that take an Exception or a message
 * wrap it in AtomException.UnknownException, using "Unknown" when the message is null.
 */
package com.lorberia.thrive.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

@Deprecated("")
class AsyncResult<T> {
    private val result = MutableLiveData<T>()
    private val error = MutableLiveData<AtomException>()

    fun getError(): AtomException? = error.value

    val resultValue: T?
        get() = result.value

    val value: T?
        get() = result.value

    fun postValue(data: T) {
        result.postValue(data)
    }

    fun addOnFailureListener(owner: LifecycleOwner, listener: Observer<AtomException>):AsyncResult<T> {
        error.observe(owner,listener)
        return this
    }

    fun addOnSuccessListener(owner: LifecycleOwner, listener: Observer<T>):AsyncResult<T> {
        result.observe(owner,listener)
        return this
    }

    fun postError(exception: Exception) {
        postError(exception.message)
    }

    /**
     * observeForever has no owner, so this listener stays registered until it is removed
     * elsewhere.
     */
    fun addOnFailureListener(listener: Observer<AtomException>):AsyncResult<T> {
        error.observeForever(listener)
        return this
    }

    fun addOnSuccessListener(listener: Observer<T>):AsyncResult<T> {
        result.observeForever(listener)
        return this
    }

    fun postError(atomException: AtomException) {
        error.postValue(atomException)
    }

    fun postError(message: String?) {
        error.postValue(AtomException.UnknownException(message?:"Unknown"))
    }
}
