/*
 * Returns a fixed log message for a successful user-progress load through the use case.
 */
package com.lorberia.thrive.screens

private object UseCaseSuccessLogMessage : () -> String {
    override fun invoke(): String = "Splash getUserProgress success useCase"
}
