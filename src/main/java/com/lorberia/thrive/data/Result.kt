package com.lorberia.thrive.data

/**
 * The outcome of a data request: its data, the exception that stopped it, or a loading state that
 * tells whether the value is being read from the cache or from the network.
 */
sealed class Result<out T> {

    data class Success<out T>(override val data: T) : Result<T>()

    data class Failure<out T>(override val exception: Exception) : Result<T>()

    sealed class Loading<out T> : Result<T>() {
        class FromCache<out T> : Loading<T>() {
            override fun equals(other: Any?): Boolean = other is FromCache<*>
            override fun hashCode(): Int = javaClass.hashCode()
            override fun toString(): String = "Loading.FromCache"
        }

        data class FromNetwork<out T>(override val isCacheFetchSuccessful: Boolean = false) : Loading<T>()
    }

    /** The data of a Success, null otherwise. */
    open val data: T? get() = null

    /** The exception of a Failure, null otherwise. */
    open val exception: Exception? get() = null

    /** Only a network loading state can report that the cache read before it succeeded. */
    open val isCacheFetchSuccessful: Boolean get() = false

    /** Runs block with the exception of a Failure; gives this result back for chaining. */
    inline fun doOnFailure(block: (Exception) -> Unit): Result<T> {
        if (this is Failure) block(exception)
        return this
    }

    /** Runs block with the data of a Success; gives this result back for chaining. */
    inline fun doOnSuccess(block: (T) -> Unit): Result<T> {
        if (this is Success) block(data)
        return this
    }

    /** Success data goes through transform; every other state keeps its kind. */
    inline fun <R> map(transform: (T) -> R): Result<R> = when (this) {
        is Success -> Success(transform(data))
        is Failure -> Failure(exception)
        is Loading.FromCache -> Loading.FromCache()
        is Loading.FromNetwork -> Loading.FromNetwork(isCacheFetchSuccessful)
    }

    /**
     * Each state builder comes twice: with a type argument for callers that name one, and as a
     * Result<Nothing> (a subtype of every Result) for callers that give the type no constraint,
     * such as a state passed on as a statement.
     */
    companion object {
        fun <T> success(data: T): Success<T> = Success(data)

        fun <T> failed(exception: Exception): Result<T> = Failure(exception)

        @JvmName("failedAny")
        fun failed(exception: Exception): Result<Nothing> = Failure(exception)

        fun <T> failed(message: String): Result<T> = Failure(Exception(message))

        @JvmName("failedAny")
        fun failed(message: String): Result<Nothing> = Failure(Exception(message))

        fun <T> loadingFromCache(): Result<T> = Loading.FromCache()

        @JvmName("loadingFromCacheAny")
        fun loadingFromCache(): Result<Nothing> = Loading.FromCache()

        fun <T> loadingFromNetwork(isCacheFetchSuccessful: Boolean = false): Result<T> =
            Loading.FromNetwork(isCacheFetchSuccessful)

        @JvmName("loadingFromNetworkAny")
        fun loadingFromNetwork(isCacheFetchSuccessful: Boolean = false): Result<Nothing> =
            Loading.FromNetwork(isCacheFetchSuccessful)

        /** A request that has started and has nothing yet: nothing was read from the cache. */
        fun <T> loading(): Result<T> = Loading.FromNetwork(false)

        /** Runs block; an exception it throws becomes a Failure. */
        inline fun <T> from(block: () -> Result<T>): Result<T> = try {
            block()
        } catch (e: Exception) {
            Failure(e)
        }
    }
}

fun <T> Result<T>.dataOrNull(): T? = (this as? Result.Success)?.data

fun <T> Result<T>.exceptionOrNull(): Exception? = (this as? Result.Failure)?.exception

/**
 * The data of a Success. A Failure throws its exception; a loading state has no data yet and
 * throws IllegalStateException.
 */
fun <T> Result<T>.requireData(): T = when (this) {
    is Result.Success -> data
    is Result.Failure -> throw exception
    is Result.Loading -> throw IllegalStateException("Result has no data yet: $this")
}

/** The data of each Success, in order; loading states and failures are left out. */
@Suppress("UNCHECKED_CAST")
val <T> kotlinx.coroutines.flow.Flow<Result<T>>.successDataFlow: kotlinx.coroutines.flow.Flow<T>
    get() = kotlinx.coroutines.flow.flow<Any?> { this@successDataFlow.collect(SuccessDataCollector(this)) }
        as kotlinx.coroutines.flow.Flow<T>


/** Runs [action] with the data of a Success; the result is returned as it is, for chaining. */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Result.Success) action(data)
    return this
}

/** Runs [action] with the exception of a Failure; the result is returned as it is, for chaining. */
inline fun <T> Result<T>.onFailure(action: (Exception) -> Unit): Result<T> {
    if (this is Result.Failure) action(exception)
    return this
}

/** Runs [action] with a loading state; the result is returned as it is, for chaining. */
inline fun <T> Result<T>.onLoading(action: (Result.Loading<T>) -> Unit): Result<T> {
    if (this is Result.Loading) action(this)
    return this
}
/** Runs action with the exception of a Failure; the result itself is passed on unchanged. */
inline fun <T> Result<T>.onError(action: (Exception) -> Unit): Result<T> {
    if (this is Result.Failure) action(exception)
    return this
}
