/*
 * Passes one asynchronous result or error to one success and one failure callback, each replaced
 * by a later add.
 */
package com.lorberia.thrive.engine.common

class Task<TResult> {
    private var mSuccessListener: OnSuccessListener<TResult>? = null
    private var mFailureListener: OnFailureListener<Exception>? = null
    private var data: TResult? = null

    infix fun addOnFailureListener(listener: OnFailureListener<Exception>): Task<TResult> {
        mFailureListener = listener
        return this
    }

    infix fun addOnSuccessListener(listener: OnSuccessListener<TResult>): Task<TResult> {
        mSuccessListener = listener
        // A stored result reaches a listener added after onSuccess.
        data?.let {
            listener.onSuccess(it)
        }
        return this
    }

    /**
     * Errors are not kept, so a failure listener added later hears nothing.
     */
    fun onError(exception: Exception) {
        mFailureListener?.onFailure(exception)
    }

    fun onSuccess(data: TResult?) {
        this.data = data
        mSuccessListener?.onSuccess(data)
    }
}
