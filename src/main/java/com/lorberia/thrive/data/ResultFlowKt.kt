/*
 * Extension helpers for flows of Result values, which report an operation as loading (from cache
 * or from network), success or failure. Builders such as flowResult, emitFlowResult and resultFlow
 * produce these flows. The map helpers rewrite success data or failures and pass other states on.
 * The collect and consume helpers route each state to callbacks. The first-style helpers suspend
 * until a chosen state arrives and then cancel the upstream collection.
 */
@file:OptIn(kotlin.experimental.ExperimentalTypeInference::class)

package com.lorberia.thrive.data

import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.models.BaseModel
import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Returns a cold flow, so no callback runs until the returned flow is collected; each item is
 * first handed to its callback and then re-emitted unchanged.
 */
suspend inline fun <R> Flow<Result<R>>.consume(
    crossinline onFromCache: () -> Unit = {},
    crossinline onFromNetwork: suspend (isLoading: Boolean) -> Unit,
    crossinline onFailure: suspend (exception: Exception) -> Unit,
    crossinline onSuccess: suspend (data: R) -> Unit
): Flow<Result<R>> = flow<Result<R>> {
    collect {
        when(it) {
            is Result.Loading.FromNetwork -> {
                // The flag is always true here; nothing in this function ever reports that network
                // loading has ended.
                onFromNetwork(true)
            }
            is Result.Loading.FromCache -> {
                onFromCache()
            }
            is Result.Failure -> {
                onFailure(it.exception)
            }
            is Result.Success -> {
                onSuccess(it.data)
            }
            else -> {}
        }
        emit(it)
    }
}

/**
 * firstOrNull stops after one item, so only that item's callback runs; an upstream that completes
 * with no items throws NoSuchElementException carrying R's simple class name.
 */
suspend inline fun <reified R> Flow<Result<R>>.consumeFirst(
    crossinline onFromCache: () -> Unit = {},
    crossinline onFromNetwork: suspend (isLoading: Boolean) -> Unit,
    crossinline onFailure: suspend (exception: Exception) -> Unit,
    crossinline onSuccess: suspend (data: R) -> Unit
): Result<R> = consume(onFromCache, onFromNetwork, onFailure, onSuccess).firstOrNull()
    ?: throw NoSuchElementException(R::class.java.simpleName)

suspend inline fun <reified R : BaseModel, T: BaseEntity> Flow<Result<T>>.collectDomainResult(
    onLoading: () -> Unit = {},
    onSuccess: suspend (R) -> Unit,
    onError: suspend (exception: Exception) -> Unit
) {
    TODO()
}

/**
 * Each item's callback runs inside withContext(dispatcher); with the default EmptyCoroutineContext
 * it stays in the collector's own context.
 */
suspend inline fun <T> Flow<Result<T>>.collectResult(
    crossinline onLoading: (result: Result<T>) -> Unit = {},
    crossinline onSuccess: suspend (data: T) -> Unit,
    crossinline onError: suspend (exception: Exception) -> Unit,
    dispatcher: CoroutineContext = EmptyCoroutineContext
) = collect { result ->
    withContext<Unit>(dispatcher) {
        when (result) {
            is Result.Loading -> onLoading(result)
            is Result.Success -> onSuccess(result.data)
            is Result.Failure -> onError(result.exception)
            else -> {}
        }
    }
}

/**
 * This works like the overload above, but separate callbacks receive the cache and network loading
 * states.
 */
suspend inline fun <T> Flow<Result<T>>.collectResult(
    crossinline onLoadingFromCache: suspend (loadingFromCache: Result.Loading.FromCache<T>) -> Unit,
    crossinline onLoadingFromNetwork: suspend (loadingFromNetwork: Result.Loading.FromNetwork<T>) -> Unit,
    crossinline onSuccess: suspend (data: T) -> Unit,
    crossinline onError: suspend (exception: Exception) -> Unit,
    dispatcher: CoroutineContext = EmptyCoroutineContext
) = collect { result ->
    withContext<Unit>(dispatcher) {
        when (result) {
            is Result.Loading.FromCache -> onLoadingFromCache(result)
            is Result.Loading.FromNetwork -> onLoadingFromNetwork(result)
            is Result.Success -> onSuccess(result.data)
            is Result.Failure -> onError(result.exception)
            else -> {}
        }
    }
}

// A failed result is replaced by the one the fallback supplies.
fun <T : Any> Flow<Result<T>>.mapFallback(fallback: suspend () -> Result<T>): Flow<Result<T>> = map {
    if (it is Result.Failure) fallback() else it
}

/**
 * The flow emits a loading state first, then either the block's value as success or the caught
 * Exception as failure. Throwables that are not Exceptions propagate.
 */
fun <T : Any> flowResult(block: suspend () -> T): Flow<Result<T>> = flow<Result<T>> {
    emit(Result.loading())
    try {
        emit(Result.success(block()))
    } catch (e: Exception) {
        emit(Result.failed(e))
    }
}.flowOn(Dispatchers.IO)

/**
 * This gives the same loading, then success or failure sequence as flowResult, but it runs in the
 * calling collector's context, and the block cannot suspend.
 */
suspend inline fun <T : Any> FlowCollector<Result<T>>.emitFlowResult(crossinline block: () -> T) {
    emit(Result.loading())
    try {
        emit(Result.success(block()))
    } catch (e: Exception) {
        emit(Result.failed(e))
    }
}

/**
 * BuilderInference lets T be inferred from the emit calls inside the block.
 */
inline fun <reified T> resultFlow(@BuilderInference crossinline block: suspend FlowCollector<Result<T>>.() -> Unit): Flow<Result<T>> = flow { block() }

/**
 * Success data and failure exceptions are each transformed; every other state is re-emitted
 * through an unchecked cast to Result<R>.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R: Any> Flow<Result<T>>.mapResult(
    transformFailure: suspend (exception: Exception) -> Exception,
    transformSuccess: suspend (data: T) -> R
) = flow<Result<R>> {
    collect {
        when (it) {
            is Result.Success -> emit(Result.success(transformSuccess(it.data)))
            is Result.Failure -> emit(Result.failed(transformFailure(it.exception)))
            else -> emit(it as Result<R>)
        }
    }
}

/**
 * Failures and loading states pass through untouched, cast to Result<R>.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any, R: Any> Flow<Result<T>>.mapResult(transformSuccess: suspend (data: T) -> R): Flow<Result<R>> = map {
    if (it is Result.Success) Result.success(transformSuccess(it.data)) else it as Result<R>
}

/**
 * Because it uses channelFlow, the block may send from several concurrent coroutines.
 */
inline fun <reified T> resultChannelFlow(@BuilderInference crossinline block: suspend ProducerScope<Result<T>>.() -> Unit): Flow<Result<T>> = channelFlow { block() }

// With cacheSensitive set, a loading state served from the cache also ends the wait.
suspend inline fun <T: Any> Flow<Result<T>>.firstSuccessOrFailure(cacheSensitive: Boolean = false) = first {
    it is Result.Success || it is Result.Failure || (cacheSensitive && it is Result.Loading.FromCache)
}

/**
 * The flag flips inside the predicate before the check. For example, FromCache, Success(a),
 * FromNetwork, Success(b) returns Success(b), because the earlier Success(a) arrives while the
 * flag is still true.
 */
inline suspend fun <T> Flow<Result<T>>.firstSuccessOrFailureFromRemote(): Result<T> {
    var awaitingNetwork = true
    return first {
        if (it is Result.Loading.FromNetwork) awaitingNetwork = false
        !awaitingNetwork && (it is Result.Success || it is Result.Failure)
    }
}

/**
 * The same rule is written with the flag the other way round: nothing counts until a FromNetwork
 * loading state has been seen.
 */
inline suspend fun <T : Any> Flow<Result<T>>.firstSuccessOrFailureFromRemoteFirebase(): Result<T> {
    var loadingFromNetwork = false
    return first {
        if (it is Result.Loading.FromNetwork) loadingFromNetwork = true
        loadingFromNetwork && (it is Result.Success || it is Result.Failure)
    }
}

inline suspend fun <T: Any> Flow<Result<T>>.firstSuccessOrFailureFromFirebase(cacheSensitive: Boolean = false) = first {
    it is Result.Success || it is Result.Failure || (cacheSensitive && it is Result.Loading.FromCache)
}

/**
 * The result may be a Success or a Failure; only Loading states are skipped.
 */
inline suspend fun <reified R: Any> Flow<Result<R>>.consumeFirst() = first { it !is Result.Loading }

/**
 * Failures are skipped as well, so this waits for a Success; if the flow completes without one,
 * first throws NoSuchElementException.
 */
inline suspend fun <reified R: Any> Flow<Result<R>>.requireFirst(): R =
    (first { it is Result.Success } as Result.Success<R>).data

/**
 * A Failure that arrives first yields null.
 */
inline suspend fun <reified R: Any> Flow<Result<R?>>.getFirstOrNull(): R? =
    (first { it !is Result.Loading } as? Result.Success<R?>)?.data

/**
 * The failure's exception becomes the receiver of transform, and its returned Result replaces the
 * failure.
 */
fun <T> Flow<Result<T>>.flatMapError(transform: suspend Exception.() -> Result<T>) = map {
    if (it is Result.Failure) it.exception.transform() else it
}

/**
 * Loading states and failures are dropped, so collectors see only success data.
 */
fun <T: Any> Flow<Result<T>>.getSuccessDataFlow() = flow<T> {
    collect {
        if (it is Result.Success) emit(it.data)
    }
}

/**
 * Collects into collector: each success's data goes to onSuccess, while loading states and
 * failures are passed on to collector as they are.
 */
@Suppress("UNCHECKED_CAST")
suspend inline fun <T, R> Flow<Result<T>>.collectResult(
    collector: FlowCollector<Result<R>>,
    crossinline onSuccess: suspend (data: T) -> Unit,
) = collect { result ->
    if (result is Result.Success) onSuccess(result.data) else collector.emit(result as Result<R>)
}
