package com.lorberia.thrive.helpers.performance

import com.lorberia.thrive.testing.ProgramRule
import io.sentry.Sentry
import io.sentry.protocol.SentryTransaction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PerformanceTracerTest {
    @get:Rule
    val program = ProgramRule()

    @After
    fun closeSentry() = Sentry.close()

    @Test
    fun theSplashTraceRecordsItsSpans() {
        // The tracing service the traces report to; what it would send is kept here instead.
        val sent = mutableListOf<SentryTransaction>()
        Sentry.init { options ->
            options.dsn = "https://key@sentry.invalid/1"
            options.tracesSampleRate = 1.0
            options.setBeforeSendTransaction { transaction, _ -> sent += transaction; null }
        }
        // The application started the splash trace before the service was up: start it again around the splash.
        val tracer = PerformanceTracer.getInstance()
        tracer.startTrace("app_splash_loading", emptyMap())
        val trace = tracer.getTrace("app_splash_loading")!!
        val deadline = System.currentTimeMillis() + 5_000
        while (trace.getState() != PerformanceTrace.STATE.STARTED && System.currentTimeMillis() < deadline) Thread.sleep(20)

        program.start()

        assertEquals(PerformanceTrace.STATE.STOPPED.SUCCESS, trace.getState())
        assertEquals(listOf("app_splash_loading"), sent.map { it.transaction })
        assertEquals(listOf("OnCreate", "Splash fetchData"), sent.single().spans.map { it.op })
    }
}
