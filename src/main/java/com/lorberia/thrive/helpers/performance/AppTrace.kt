/*
 * Joins a Firebase Performance trace and a Sentry transaction under one key, so attributes, start,
 * stop and outcome reach both. An instance made by newTrace carries the key. start changes the
 * state at once, but opens the Firebase trace and the Sentry transaction later in a coroutine.
 * Attributes are held on the Firebase trace and copied onto the transaction when it opens. stop
 * finishes the spans this trace holds in parent traces, and state changes and stop run under the
 * instance lock.
 */
package com.lorberia.thrive.helpers.performance

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.lorberia.thrive.ThriveApplication
import io.sentry.ISpan
import io.sentry.ITransaction
import io.sentry.Sentry
import io.sentry.SpanStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppTrace : PerformanceTrace {
    /**
     * Only newTrace sets this. Any read before then, including one through the lazy Firebase
     * trace, throws.
     */
    private lateinit var traceKey: String
    private var transaction: ITransaction? = null

    /**
     * This is created on first use, so every attribute read or write needs traceKey to be set
     * already.
     */
    private val firebasePerfTrace: Trace by lazy {
        FirebasePerformance.getInstance().newTrace(traceKey)
    }

    @Volatile
    private var state: PerformanceTrace.STATE = PerformanceTrace.STATE.NOT_STARTED
    private val attributes: Map<String, String>
        get() = firebasePerfTrace.attributes

    /**
     * These are the spans this trace opened in parent traces through attachTrace, keyed by parent.
     * stop finishes them.
     */
    private val spans = mutableMapOf<PerformanceTrace, ISpan>()

    override fun putAttribute(key: String, value: String) {
        firebasePerfTrace.putAttribute(key, value)
        transaction?.setTag(key, value)
    }

    override fun startSpan(operation: String, description: String?, finishPrevious: Boolean): ISpan? {
        if (finishPrevious) {
            // This finishes every open child with this operation, not only the first one as
            // stopSpan does.
            stopAllSpans(operation, SpanStatus.OK)
        }
        return transaction?.startChild(operation, description)
    }

    private fun stopAllSpans(operation: String, spanStatus: SpanStatus) {
        transaction?.spans?.forEach {
            if (it.operation == operation) {
                it.finish(spanStatus)
            }
        }
    }

    override fun stopSpan(operation: String, spanStatus: SpanStatus) {
        transaction?.spans?.firstOrNull {
            it.operation == operation
        }?.finish(spanStatus)
    }

    @Synchronized
    override fun fail(error: Throwable) {
        // The state is set before stop, so stop's check keeps FAILURE instead of writing SUCCESS.
        state = PerformanceTrace.STATE.STOPPED.FAILURE
        putAttribute("status", "failure")
        putAttribute("reason", error.message ?: "Unknown")
        stop()
    }

    override fun newTrace(key: String): AppTrace {
        return AppTrace().apply {
            traceKey = key
        }
    }

    override fun attachTrace(trace: PerformanceTrace): ISpan? {
        // The parent opens a child span whose operation is this trace's key. The result is null
        // while the parent's transaction is not open yet, and then nothing is recorded.
        return trace.startSpan(traceKey)?.let { span ->
            spans[trace] = span
            attributes.forEach { (key, value) ->
                span.setData(key, value)
            }
            span
        }
    }

    override fun getState(): PerformanceTrace.STATE {
        return state
    }

    @Synchronized
    override fun succeed() {
        state = PerformanceTrace.STATE.STOPPED.SUCCESS
        putAttribute("status", "success")
        stop()
    }

    @Synchronized
    override fun start() {
        // State is set here. The Firebase start and the transaction are set later on Default under
        // the same lock, so until then transaction is null; a trace stopped before then is not started.
        state = PerformanceTrace.STATE.STARTED
        ThriveApplication.applicationScope.launch(Dispatchers.Default) {
            synchronized(this@AppTrace) {
                if (state is PerformanceTrace.STATE.STOPPED) return@launch
                firebasePerfTrace.start()
                transaction = Sentry.getCurrentHub().startTransaction(traceKey, "app.trace").also { transaction ->
                    attributes.forEach { (key, value) ->
                        transaction.setTag(key, value)
                    }
                }
            }
        }
    }

    @Synchronized
    override fun stop() {
        if (state !is PerformanceTrace.STATE.STOPPED) {
            state = PerformanceTrace.STATE.STOPPED.SUCCESS
        }
        // Only start's coroutine sets transaction, so the Firebase trace is stopped only if that
        // coroutine started it.
        if (transaction != null) {
            firebasePerfTrace.stop()
        }
        transaction?.spans?.forEach {
            it.finish(SpanStatus.OK)
        }
        transaction?.finish()

        // Attributes are copied again so that ones added after attachTrace still reach the parent
        // spans.
        spans.values.forEach { span ->
            attributes.forEach { (key, value) ->
                span.setData(key, value)
            }
            span.finish(SpanStatus.OK)
        }
    }
}
