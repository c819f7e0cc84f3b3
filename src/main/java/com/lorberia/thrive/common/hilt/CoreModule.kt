package com.lorberia.thrive.common.hilt

import android.content.Context
import com.lorberia.thrive.common.utils.ResourceProvider
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.helpers.performance.AppTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.store.SharedPrefManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.Date
import javax.inject.Singleton

/**
 * App-wide singletons. Moshi finds the adapters of the @JsonClass classes by their names.
 */
@Module
@InstallIn(SingletonComponent::class)
object CoreModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()

    @Provides
    @Singleton
    internal fun provideResource(
        @ApplicationContext context: Context,
        moshiConverter: MoshiConverter
    ): ResourceProvider = ResourceProvider(context, moshiConverter)

    @Provides
    @Singleton
    internal fun provideSharedPrefManager(@ApplicationContext context: Context): SharedPrefManager =
        SharedPrefManager(context)

    /** Traces are always recorded; each one goes through the given trace. */
    @Provides
    @Singleton
    fun provideFirebaseTraceHelper(trace: AppTrace): PerformanceTracer = PerformanceTracer(trace) { true }
}
