package com.lorberia.thrive.common.usecase

/**
 * The root of the use cases; T is what a use case takes, R what it gives. Each use case's
 * parameters extend Parameters.
 */
abstract class BaseUseCase<T, R> {

    open class Parameters
}
