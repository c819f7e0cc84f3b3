/*
 * Supplies the singleton PerformanceTracer to Dagger. get() takes an AppTrace from its provider
 * and hands it to CoreModule.provideFirebaseTraceHelper through the static helper.
 */
package com.lorberia.thrive.common.hilt;

import com.lorberia.thrive.helpers.performance.AppTrace;
import com.lorberia.thrive.helpers.performance.PerformanceTracer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CoreModule_ProvideFirebaseTraceHelperFactory implements Factory<PerformanceTracer> {
  private final Provider<AppTrace> traceProvider;

  public CoreModule_ProvideFirebaseTraceHelperFactory(Provider<AppTrace> traceProvider) {
    this.traceProvider = traceProvider;
  }

  @Override
  public PerformanceTracer get() {
    // No caching happens here: each call asks the provider for an AppTrace and builds a new
    // tracer.
    return provideFirebaseTraceHelper(traceProvider.get());
  }

  public static CoreModule_ProvideFirebaseTraceHelperFactory create(Provider<AppTrace> traceProvider) {
    return new CoreModule_ProvideFirebaseTraceHelperFactory(traceProvider);
  }

  public static PerformanceTracer provideFirebaseTraceHelper(AppTrace trace) {
    // Throws a NullPointerException if the @Provides method returns null, because the binding is
    // not marked nullable.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideFirebaseTraceHelper(trace));
  }
}
