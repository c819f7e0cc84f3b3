/*
 * Waits for a group of AsyncResult requests and posts to one LiveData whether all of them
 * succeeded. process starts one async child per request in the application scope, and each child
 * suspends until that request's first success or failure callback. With no requests, process posts
 * true at once.
 */
package com.lorberia.thrive.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.lorberia.thrive.ThriveApplication
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ConcurrentRequests{
    private val requests = ArrayList<AsyncResult<Any>>()
    private val complete = MutableLiveData<Boolean>()

    fun <T> addRequest(result: AsyncResult<T>):ConcurrentRequests {
        @Suppress("UNCHECKED_CAST")
        requests.add(result as AsyncResult<Any>)
        return this
    }

    fun process(owner: LifecycleOwner):MutableLiveData<Boolean> {
        if(requests.isEmpty()) {
            complete.postValue(true)
            return complete
        }

        val deferred = ArrayList<Deferred<Boolean>>(requests.size)
        ThriveApplication.applicationScope.launch {
            for(request in requests) {
                deferred.add(async {
                    processRequest(owner, request)
                })
            }

            // All results must be true; awaiting the first Deferred again in the loop returns the
            // same value.
            var success = deferred[0].await()
            deferred.forEach {
                success = it.await() && success
            }

            complete.postValue(success)

        }

        return complete
    }

    private suspend fun processRequest(owner: LifecycleOwner, request: AsyncResult<Any>):Boolean {
        return suspendCoroutine{
            // Keeps the continuation from being resumed twice, which throws, when both listeners
            // fire or a value is posted again.
            var resumed = false
            request.addOnSuccessListener(owner){ _->
                if(!resumed) { resumed = true; it.resume(true) }
            }.addOnFailureListener(owner){_ ->
                if(!resumed) { resumed = true; it.resume(false) }
            }
        }
    }
}
