/*
 * Works out day and section numbers for a user's course and picks the next task to do. A course's
 * day completion list maps a 1-based section position to a day number. When that list is missing
 * or too short, the day is counted from the course start date instead. getNextTask sorts the
 * sections and their tasks by rank, uses getDayNumberFromSectionNumber to date each section, and
 * asks isMeditationSkipped whether a meditation task on that date is passed over.
 * getSectionNumberForDate and isInValidCourse read the same list, and getSectionNumberForDate
 * sorts it in place.
 */
package com.lorberia.thrive.domain.usecase;

import com.lorberia.thrive.helpers.Utils;
import com.lorberia.thrive.models.course.Status;
import com.lorberia.thrive.models.course.Task;
import com.lorberia.thrive.models.course.TaskType;
import com.lorberia.thrive.models.course.UserCourse;
import com.lorberia.thrive.models.course.UserCourseSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CourseManager {

    /**
     * Fetches the day number for the given course section.
     * If completionList exists, then it fetches it from there.
     * Else it calculates based on the startDate.
     */
    public static int getDayNumberFromSectionNumber(long sectionNumber, UserCourse course) {
        int currentDay;
        // The list entry is used only when the list has one at position sectionNumber - 1. For
        // example, section 3 with list [1, 2, 4] gives day 4, but with list [1, 2] it falls back
        // to counting from the date.
        if (!Utils.isNullOrEmptyList(course.getDayCompletionList())
                && course.getDayCompletionList().size() > sectionNumber - 1) {
            currentDay = course.getDayCompletionList().get((int) sectionNumber - 1);
        } else {
            // Adding 1 makes the start day itself day 1, so a course started five day starts ago
            // is on day 6.
            currentDay = (int) Utils.daysBetweenDayStarts(course.getStartDate().toDate(), new Date()) + 1;
        }
        return currentDay;
    }

    //Logic to get next task
    public static Task getNextTask(List<UserCourseSection> sections, int taskRank, UserCourse course) {
        Task nextTask = null;
        boolean breakLoop = false;
        // A null list returns null. An empty list also returns null, because the loop never runs.
        if (sections == null) {
            return null;
        }
        // Sorts the caller's list in place by ascending rank, so index 0 is the lowest-ranked
        // section.
        sortUserCourseSections(sections);
        for (int index = 0; index < sections.size(); index++) {
            UserCourseSection userCourseSection = sections.get(index);
            int dayNumber = getDayNumberFromSectionNumber(userCourseSection.getRank(), course);
            // The date the section falls on is the start date plus dayNumber - 1 days, so day 1 is
            // the start date itself.
            Date nextTaskDate = Utils.addDays(course.getStartDate().toDate(), dayNumber - 1);
            // Copies the map's tasks into a list so they can be sorted by rank without touching
            // the section's map.
            ArrayList<Task> tasks = new ArrayList<>();
            tasks.addAll(userCourseSection.getTasks().values());
            CourseManager.sortTasks(tasks);
            if (index == 0) {
                for (Task task : tasks) {
                    // get all tasks for the given day and get the index of task
                    // find the next task which is not done and its index is greater than task index
                    if (task.getStatus().equals(Status.TODO) && taskRank < task.getRank()
                            && !isMeditationSkipped(task, course, nextTaskDate)) {
                        // The chosen task is tagged with its section before it is returned, so
                        // callers can tell which section it came from.
                        task.setUserCourseSection(userCourseSection);
                        breakLoop = true;
                        nextTask = task;
                        break;
                    }
                }
            } else {
                for (Task task : tasks) {
                    if (task.getStatus().equals(Status.TODO) && !isMeditationSkipped(task, course, nextTaskDate)) {
                        task.setUserCourseSection(userCourseSection);
                        breakLoop = true;
                        nextTask = task;
                        break;
                    }
                }
            }
            if (breakLoop) {
                break;
            }
        }
        return nextTask;
    }

    public static int getSectionNumberForDate(Date inputDate, UserCourse userCourse) {


        if (!Utils.isNullOrEmptyList(userCourse.getDayCompletionList())) {
            // Sorts the course's own list in place, which changes the order every other reader of
            // the course sees.
            Collections.sort(userCourse.getDayCompletionList());
        }

        int todayInt = 1;
        int daysBetweenCourseStartAndDay = Utils.daysBetweenDates(userCourse.getStartDate().toDate(), inputDate);
        // This is the day number of inputDate counted from the start, with the start day as 1. It
        // is kept as text and turned back into an Integer for the list lookups.
        String today = String.valueOf(daysBetweenCourseStartAndDay + 1);


        if (!Utils.isNullOrEmptyList(userCourse.getDayCompletionList()) &&
                userCourse.getDayCompletionList().contains(Integer.valueOf(today))) {
            // The section number is the day's 1-based position in the sorted list. For example,
            // list [1, 3, 4] with day 4 gives 3.
            todayInt = (userCourse.getDayCompletionList().indexOf(Integer.valueOf(today)) + 1);
        } else if (!Utils.isNullOrEmptyList(userCourse.getDayCompletionList())
                && !userCourse.getDayCompletionList().contains(Integer.valueOf(today)) && Utils.isToday(inputDate)) {
            // A day not yet in the list counts as the next section only when inputDate is today,
            // so list [1, 3, 4] gives 4. Any other miss, or an empty list, leaves the result at 1.
            todayInt = userCourse.getDayCompletionList().size() + 1;
        }


        return todayInt;
    }

    /**
     * Checks if the given course is no longer valid, i.e. the completion list
     * has reached the course duration and does not contain the current day.
     *
     * @param course to be checked
     * @return true if invalid, false otherwise
     */
    public static boolean isInValidCourse(UserCourse course) {
        Date courseStartDate = course.getStartDate().toDate();
        String privacyPolicyUrl = Utils.privacyPolicyUrl;
        // Whole days since the start; the + 1 below turns this into a day number.
        int todayInt = (int) Utils.daysBetweenDayStarts(courseStartDate, new Date());

        // The course is invalid only when the list is non-empty, has reached the duration, and
        // lacks today's day number. For example, duration 7 with seven entries, where today is day
        // 9 and not listed, gives true.
        return !Utils.isNullOrEmptyList(course.getDayCompletionList())
                && course.getDayCompletionList().size() >= course.getDuration()
                && !course.getDayCompletionList().contains(todayInt + 1);
    }


    public static boolean isMeditationSkipped(Task task, UserCourse userCourse, Date nextTaskDate) {
        // Only meditation tasks dated on a day other than today can be skipped. Any other task
        // type, or a task dated today, returns false.
        if (TaskType.MEDITATION.equals(task.getTaskType()) && !Utils.isToday(nextTaskDate)) {
            // The task is skipped when there is no completion list, or when the list lacks the day
            // number of nextTaskDate.
            return Utils.isNullOrEmptyList(userCourse.getDayCompletionList()) || (!Utils.isNullOrEmptyList(userCourse.getDayCompletionList()) && !userCourse.getDayCompletionList().contains((int) Utils.daysBetweenDayStarts(userCourse.getStartDate().toDate(), nextTaskDate) + 1));
        } else
            return false;
    }

    private static void sortTasks(List<Task> tasks) {
        // Sorts by ascending rank. Collections.sort is stable, so tasks of equal rank keep their
        // previous order.
        Collections.sort(tasks, (task1, task2) -> Long.compare(task1.getRank(), task2.getRank()));
    }

    private static void sortUserCourseSections(List<UserCourseSection> userCourseSections) {
        Collections.sort(userCourseSections, (section1, section2) -> Long.compare(section1.getRank(), section2.getRank()));
    }
}
