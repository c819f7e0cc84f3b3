package com.lorberia.thrive.models.course

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A task of a course section: its rank in the section, its type, whether it is done and when.
 * userCourseSection is the section it was picked from, set by whoever picks it.
 */
@Parcelize
data class Task(
    var id: String? = null,
    var title: String? = null,
    var rank: Long = 0L,
    var taskType: TaskType? = null,
    var status: Status = Status.TODO,
    var completedAt: Long? = null
) : Parcelable {

    @IgnoredOnParcel
    var userCourseSection: UserCourseSection? = null
}
