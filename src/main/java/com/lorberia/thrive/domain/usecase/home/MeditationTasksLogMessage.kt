package com.lorberia.thrive.domain.usecase.home

/** Logged when GetMeditationTaskWithState starts collecting the meditation tasks. */
internal const val MEDITATION_TASKS_LOG_MESSAGE = "GetMeditationTaskWithState: collecting meditation tasks"
