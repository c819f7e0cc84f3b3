/*
 * Keeps running traces by key, creating each one through a prototype trace's newTrace. Start,
 * record and stop all check isEnabled first. The last tracer constructed becomes the shared
 * instance used by traceAs and the companion helpers.
 */
package com.lorberia.thrive.helpers.performance

import android.util.ArrayMap

class PerformanceTracer(
    val trace: PerformanceTrace,
    val isEnabled: () -> Boolean
) {
    private val activeTraces = ArrayMap<String, PerformanceTrace>()

    init {
        // Each new tracer replaces the shared instance.
        instance = this
    }

    @Synchronized
    fun createTrace(key: String, attributes: List<Pair<String, String>>): PerformanceTrace {
        return trace.newTrace(key).apply {
            attributes.forEach { (key, value) ->
                putAttribute(key, value)
            }
        }
    }

    @Synchronized
    fun getTrace(name: String): PerformanceTrace? {
        return activeTraces[name]
    }

    @Synchronized
    fun startTrace(key: String, props: Map<String, Any>): Boolean {
        if (isEnabled()) {
            // A trace already running under the same key is failed with this message and then
            // replaced.
            activeTraces[key]?.fail(Exception("Trace is restarted"))
            val trace = trace.newTrace(key)

            activeTraces[key] = trace
            props.forEach { (k, v) -> trace.putAttribute(k, v.toString()) }
            trace.start()

            return true
        } else {
            return false
        }
    }

    @Synchronized
    fun recordTrace(key: String, props: Map<String, Any>): Boolean {
        if (isEnabled()) {
            val trace = activeTraces[key] ?: return startTrace(key, props)
            // With no entry or a stopped trace, the key is restarted. A trace that has not started
            // gets the props and starts, and a started one only gets the props. For example, two
            // calls with key "load" return true and then false, with the props updated.
            return when (trace.getState()) {
                is PerformanceTrace.STATE.NOT_STARTED -> {
                    props.forEach { (k, v) -> trace.putAttribute(k, v.toString()) }
                    trace.start()
                    true
                }
                is PerformanceTrace.STATE.STOPPED -> startTrace(key, props)
                else -> {
                    props.forEach { (k, v) -> trace.putAttribute(k, v.toString()) }
                    false
                }
            }
        } else {
            return false
        }
    }

    companion object {
        private var instance: PerformanceTracer? = null
        @Synchronized
        fun getInstance(): PerformanceTracer {
            // When no instance exists, this builds a tracer with an AppTrace prototype and an
            // always-enabled check, and its init stores it.
            return instance ?: PerformanceTracer(AppTrace()) { true }
        }

        fun createTraceFor(tracer: PerformanceTracer, key: String): PerformanceTrace {
            return tracer.createTrace(key, emptyList())
        }

        fun startTraceFor(tracer: PerformanceTracer, key: String) {
            tracer.startTrace(key, emptyMap())
        }

        fun instanceOf(): PerformanceTracer = getInstance()
    }

    fun createTraceFor(key: String): PerformanceTrace = createTrace(key, emptyList())

    fun startTraceFor(key: String) {
        startTrace(key, emptyMap())
    }

    fun stopTracing(key: String) = stopTrace(key)

    @Synchronized
    fun stopTrace(key: String) {
        if (isEnabled()) {
            // When tracing is disabled, entries stay in place. Otherwise the trace is stopped and
            // removed, so the next startTrace makes a new one.
            activeTraces[key]?.apply {
                stop()
                activeTraces.remove(key)
            }
        }
    }
}
