/*
 * For each fetched reminder, it compares the stored time zone and minute offset with the device's
 * current values. If either differs, it writes the new values into the reminder and saves it
 * through the view model's create/update use case. Only a missing connection is reported back to
 * the application.
 */
package com.lorberia.thrive.screens

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.usecase.reminder.CreateUpdateReminderUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.ritual.UserReminder
import java.util.Date
import java.util.TimeZone

internal class RitualSettingsUpdateLambda(
    private val result: Result.Success<List<UserReminder>>,
    private val model: SplashScreenViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val reminders = result.data
        for (reminder in reminders) {
            val reminderZoneId = reminder.userZoneId
            val deviceZoneId: String? = Utils.getDefaultTimeZoneId()
            val savedMinOffset = reminder.minuteOffsetUTC
            // getOffset gives milliseconds from UTC, so /1000/60 turns it into minutes, e.g. UTC+2
            // gives 7,200,000 ms, which becomes 120. The result of minutesUntilReminder is then
            // compared with the saved offset.
            val deviceMinOffset = Utils.minutesUntilReminder(
                reminder,
                (TimeZone.getDefault().getOffset(Date().time) / 1000 / 60).toLong(),
            ).toLong()
            // A change in either the zone id or the offset triggers a save, and a reminder already
            // in sync makes no network call.
            if (deviceZoneId != reminderZoneId || deviceMinOffset != savedMinOffset) {
                // The reminder object from the success result is changed in place before it is
                // sent.
                reminder.userZoneId = deviceZoneId
                reminder.minuteOffsetUTC = deviceMinOffset
                val paramsR = CreateUpdateReminderUseCase.Params(
                    reminder,
                )
                val resultR = model.createUpdateReminderUseCase(paramsR)
                // Other failure types from the save are not reported, and the loop moves on to the
                // next reminder.
                if (resultR is Result.Failure &&
                    resultR.exception == AtomException.NoInternetException
                ) {
                    ThriveApplication.postNoInternetError(AtomException.NoInternetException)
                }
            }
        }
    }
}
