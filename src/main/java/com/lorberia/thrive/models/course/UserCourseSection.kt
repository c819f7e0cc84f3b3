package com.lorberia.thrive.models.course

/**
 * A section (one day) of the user's course: its rank, the course section it copies, where it
 * stands and its tasks by id.
 */
data class UserCourseSection(
    var id: String? = null,
    var courseSectionId: String? = null,
    var rank: Long = 0L,
    var status: Status? = null,
    var tasks: Map<String, Task>? = null
)
