package com.lorberia.thrive.models.course

/** Where a course task or section stands. */
enum class Status {
    TODO,
    DONE
}
