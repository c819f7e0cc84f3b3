package com.lorberia.thrive.engine.presenter

/**
 * What a presenter reports through its callback: the template was put on screen.
 */
enum class PresenterStatus {
    SHOWN
}
