package com.lorberia.thrive.domain.model.home

/** Where a task stands for the user: done, the one to do now, or not yet open. */
enum class State {
    COMPLETE,
    CURRENT,
    LOCKED
}
