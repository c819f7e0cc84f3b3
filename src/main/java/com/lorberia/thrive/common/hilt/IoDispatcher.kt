package com.lorberia.thrive.common.hilt

import javax.inject.Qualifier

/** Marks the CoroutineDispatcher meant for disk and network work. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
