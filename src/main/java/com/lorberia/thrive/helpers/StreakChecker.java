/*
 * Computes the next counter value for one streak type, using a map of stored streaks keyed by the
 * type's toString() and the task event that triggered the check. The value stored under that key
 * must be a UserStreak with a non-null counter, or the cast or the unboxing throws.
 */
package com.lorberia.thrive.helpers;

import com.lorberia.thrive.models.course.TaskEventType;
import com.lorberia.thrive.models.game.StreakType;
import com.lorberia.thrive.models.game.UserStreak;

import java.util.Map;

public class StreakChecker {

    public final StreakType streakType;

    public StreakChecker(StreakType streakType) {
        this.streakType = streakType;
    }

    public final int countStreak(Map map, TaskEventType taskEventType) {
        int iIntValue;
        switch (this.streakType) {
            case STREAK_COMPLETION:
                // A QUIZ_WRONG event or no stored streak gives -2; otherwise a stored counter of 3
                // gives 4.
                if (taskEventType.equals(TaskEventType.QUIZ_WRONG) || !map.containsKey(this.streakType.toString())) {
                    return -2;
                }
                iIntValue = ((UserStreak) map.get(this.streakType.toString())).getCounter().intValue();
                return iIntValue + 1;
            case STREAK_LATE_NIGHT:
                // Same pattern, except that NEXT_TASK_NOT_CLICKED is the event that gives -2.
                if (!taskEventType.equals(TaskEventType.NEXT_TASK_NOT_CLICKED) && map.containsKey(this.streakType.toString())) {
                    iIntValue = ((UserStreak) map.get(this.streakType.toString())).getCounter().intValue();
                    return iIntValue + 1;
                }
                return -2;
            case STREAK_EARLY_MORNING:
                if (!map.containsKey(this.streakType.toString())) {
                    return -2;
                }
                iIntValue = ((UserStreak) map.get(this.streakType.toString())).getCounter().intValue();
                return iIntValue + 1;
            case STREAK_DAILY_CONSECUTIVE:
                // Uses get instead of containsKey, so a missing key and a null value both give -1.
                UserStreak userStreak = (UserStreak) map.get(this.streakType.toString());
                if (userStreak == null || userStreak.getStreakTrailingDateMs() == null) {
                    return -1;
                }
                // Counts whole days from the trailing date to now: a counter of 4 last extended
                // one day ago gives 5, the same day gives 0, and two or more days give -1.
                if (Utils.daysBetweenMillis(userStreak.getStreakTrailingDateMs().longValue(), System.currentTimeMillis()) == 1) {
                    return userStreak.getCounter().intValue() + 1;
                }
                if (Utils.daysBetweenMillis(userStreak.getStreakTrailingDateMs().longValue(), System.currentTimeMillis()) == 0) {
                    return 0;
                }
                Utils.daysBetweenMillis(userStreak.getStreakTrailingDateMs(), System.currentTimeMillis());
                return -1;
            // Any other streak type gives 0 and does not read the map.
            default:
                return 0;
        }
    }
}
