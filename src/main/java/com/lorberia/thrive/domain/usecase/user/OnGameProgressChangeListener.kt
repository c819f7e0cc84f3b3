package com.lorberia.thrive.domain.usecase.user

/** Told when the user's game progress has changed. */
interface OnGameProgressChangeListener {
    fun onGameProgressChange()
}
