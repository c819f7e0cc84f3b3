package com.lorberia.thrive.models.course

/** What a content-flow action or choice reports when it is taken (read by name from the flow JSON). */
enum class TaskEventType {
    COMPLETION,
    MEDITATION_COMPLETION,
    QUIZ_WRONG,
    NEXT_TASK_CLICKED,
    NEXT_TASK_NOT_CLICKED
}
