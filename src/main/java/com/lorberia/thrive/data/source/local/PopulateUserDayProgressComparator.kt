/*
 * Comparator that orders day-progress entries by task count; entries with equal counts compare as
 * zero.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.data.entity.user.UserProgressEntity

// Orders entries with the most tasks first.
internal class PopulateUserDayProgressComparator: Comparator<UserProgressEntity> {
    override fun compare(o1: UserProgressEntity, o2: UserProgressEntity): Int {
        // Swapping the operands gives descending order: 5 tasks against 2 returns a negative
        // value.
        return o2.tasks.values.size.compareTo(o1.tasks.values.size)
    }
}
