/*
 * Defines the operations a trace offers, plus default overloads that pass no description and an OK
 * status. traceAs wraps a suspending block in a fresh trace, records its start and end times, and
 * records whether it succeeded or failed.
 */
package com.lorberia.thrive.helpers.performance

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.common.utils.TimeLogger
import io.sentry.ISpan
import io.sentry.SpanStatus

interface PerformanceTrace {
    fun putAttribute(key: String, value: String)
    fun startSpan(operation: String): ISpan? = startSpan(operation, null, false)
    fun startSpan(operation: String, description: String?, finishPrevious: Boolean): ISpan?
    fun stopSpan(operation: String) {
        stopSpan(operation, SpanStatus.OK)
    }
    fun stopSpan(operation: String, spanStatus: SpanStatus)
    fun attachTrace(trace: PerformanceTrace): ISpan?
    fun fail(error: Throwable)
    fun getState(): STATE
    fun newTrace(key: String): AppTrace
    fun start()
    fun succeed()
    fun stop()

    companion object {
        private const val DEFAULT_VALUE = 0

        // Runs the block inside a new trace, recording start/end times and the outcome
        suspend fun <T> traceAs(
            key: String,
            attributes: List<Pair<String, String>> = emptyList(),
            parentKey: String? = null,
            block: suspend (PerformanceTrace) -> T
        ): T {
            val tracer = PerformanceTracer.getInstance()
            // The parent is looked up only among traces started through the tracer's startTrace,
            // so an unknown key gives no parent.
            val parentTrace = parentKey?.let {
                tracer.getTrace(it)
            }
            // The new trace is not put in the tracer's active map, so getTrace cannot find it
            // later.
            return PerformanceTracer.createTraceFor(tracer, key).apply {
                parentTrace?.let {
                    attachTrace(parentTrace)
                }
                // Users who are not signed in are tagged with the literal text "null".
                val uid = FirebaseAuth.getInstance().currentUser?.uid ?: "null"
                putAttribute("uid", uid)
                putAttribute("startTime", TimeLogger.getElapsedMillis().toString())
                attributes.forEach {
                    putAttribute(it.first, it.second)
                }
                // Attributes are put before start so that the Sentry transaction gets them as tags
                // when it opens.
                start()
            }.run {
                try {
                    block(this).also {
                        putAttribute("endTime", TimeLogger.getElapsedMillis().toString())
                        succeed()
                    }
                } catch (error: Throwable) {
                    putAttribute("endTime", TimeLogger.getElapsedMillis().toString())
                    // fail records the error message as the reason and stops the trace, and the
                    // error is then rethrown unchanged.
                    fail(error)
                    throw error
                }
            }
        }
    }

    sealed class STATE {
        object NOT_STARTED: STATE()
        object STARTED: STATE()
        /**
         * Nesting SUCCESS and FAILURE under STOPPED lets callers test "is STOPPED" to catch either
         * ending.
         */
        sealed class STOPPED: STATE() {
            object SUCCESS: STOPPED()
            object FAILURE: STOPPED()
        }
    }
}
