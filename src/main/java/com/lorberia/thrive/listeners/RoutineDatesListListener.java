/*
 * A callback for a chosen calendar date together with its list position.
 */
package com.lorberia.thrive.listeners;

import com.lorberia.thrive.models.CustomCalendarDate;

public interface RoutineDatesListListener {

    void onDateSelected(CustomCalendarDate customCalendarDate, int position);
}
