package com.lorberia.thrive.models.course

/** The kinds of task in a course. */
enum class TaskType {
    MEDITATION,
    ARTICLE
}
