/*
 * Orders user progress entries by the size of their task collections, so sorting with it puts
 * larger counts first.
 */
package com.lorberia.thrive.data.repository.remote

import com.lorberia.thrive.data.entity.user.UserProgressEntity

class UserProgressTasksDescending : Comparator<UserProgressEntity> {

    /**
     * Comparing o2 against o1 reverses the natural order, and equal sizes return zero, so a stable
     * sort keeps ties in place.
     */
    override fun compare(o1: UserProgressEntity, o2: UserProgressEntity): Int {
        //Entries with more tasks come first
        return (o2.tasks.size).compareTo(o1.tasks.size)
    }

}
