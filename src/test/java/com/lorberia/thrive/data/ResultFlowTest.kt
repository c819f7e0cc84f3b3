/*
 * Feeds fixed sequences of Result values through each flow operator. runBlocking collects every
 * flow to its end, and the test compares the output with a literal list or value.
 */
package com.lorberia.thrive.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The offline-first result flows the repositories and use cases build on: cache, then network, fallback, first result. */
class ResultFlowTest {
    /**
     * The same exception object is reused in every failure, so expected and emitted failures hold
     * the same instance when compared.
     */
    private val offline = Exception("offline")

    private fun <T> results(vararg values: Result<T>): Flow<Result<T>> = flowOf(*values)

    @Test
    fun fallbackFlowReplacesOnlyAnEmptyCacheWhileMapFallbackReplacesAnyFailure() = runBlocking {
        var calls = 0
        val source = results(Result.loadingFromCache(), Result.failed(AtomException.CacheEmpty), Result.failed(offline), Result.success(1))
        // Traced: loading passes through, CacheEmpty becomes success(42), and the offline failure
        // and success(1) pass unchanged. calls ends at 1, so the fallback runs only for the
        // empty-cache failure.
        val fallen = FallbackFlow(source) { calls++; Result.success(42) }.toList()
        assertEquals(listOf(Result.loadingFromCache(), Result.success(42), Result.failed(offline), Result.success(1)), fallen)
        assertEquals(1, calls)

        // Unlike FallbackFlow, mapFallback also replaces the offline failure with 42.
        val mapped = results(Result.failed<Int>(offline), Result.success(1)).mapFallback { Result.success(42) }.toList()
        assertEquals(listOf(Result.success(42), Result.success(1)), mapped)
    }

    @Test
    fun consumeFirstCollectorDropsLoadingStatesAndForwardsFailuresAndSuccess() = runBlocking {
        val source = results(Result.loadingFromCache(), Result.loadingFromNetwork(true), Result.failed(AtomException.CacheEmpty), Result.success(1))
        // The collector wraps the flow builder's own collector, so whatever it forwards is
        // gathered by toList. Both loading states are dropped.
        val seen = flow { source.collect(ConsumeFirstCollector(this)) }.toList()
        assertEquals(listOf(Result.failed<Int>(AtomException.CacheEmpty), Result.success(1)), seen)
    }

    @Test
    fun mappingTransformsSuccessOnlyAndKeepsCacheFlagAndException() = runBlocking {
        val source = results(Result.loadingFromNetwork(true), Result.failed(offline), Result.success(2))
        val expected = listOf(Result.loadingFromNetwork(true), Result.failed(offline), Result.success("20"))
        // The class and the mapResult extension must give the same output. Only success(2) is
        // turned into "20"; the cache flag and the exception pass as they are.
        assertEquals(expected, MapResultFlow(source) { (it * 10).toString() }.toList())
        assertEquals(expected, source.mapResult { (it * 10).toString() }.toList())
    }

    @Test
    fun firstSuccessOrFailureFromRemoteSkipsCachedResultsUntilTheNetworkAnswers() = runBlocking {
        val source = results(Result.loadingFromCache(), Result.success("cached"), Result.loadingFromNetwork(true), Result.success("remote"))
        // The cached success comes before any network loading, so it is skipped and "remote" is
        // returned.
        assertEquals(Result.success("remote"), source.firstSuccessOrFailureFromRemote())
    }

    @Test
    fun firstSuccessOrFailureStopsAtCacheLoadingOnlyWhenCacheSensitive() = runBlocking {
        val source = results(Result.loadingFromCache(), Result.loadingFromNetwork(), Result.failed<String>(offline))
        assertEquals(Result.failed<String>(offline), source.firstSuccessOrFailure())
        // With cacheSensitive the first element, loadingFromCache, already ends the search.
        // Without it, the first failure does.
        assertEquals(Result.loadingFromCache<String>(), source.firstSuccessOrFailure(cacheSensitive = true))
    }

    @Test
    fun consumeFirstReturnsTheFirstResultThatIsNotLoading() = runBlocking {
        val source = results(Result.loadingFromCache(), Result.loadingFromNetwork(), Result.failed(offline), Result.success("late"))
        // The failure arrives before "late", so the success is never reached.
        assertEquals(Result.failed<String>(offline), source.consumeFirst())
    }

    @Test
    fun flowResultEmitsLoadingThenTheValueOrTheThrownException() = runBlocking {
        assertEquals(listOf(Result.loading(), Result.success("done")), flowResult { "done" }.toList())
        // The thrown exception comes out as a failed result after the loading emission, not as an
        // exception out of toList.
        val failed = flowResult<String> { throw offline }.toList()
        assertEquals(listOf(Result.loading(), Result.failed<String>(offline)), failed)
    }
}
