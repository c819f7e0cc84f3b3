/*
 * Collects helpers in one singleton object: day arithmetic, clock and duration formatting, theme
 * and resource lookups, shop-item ordering and small view builders. Most day logic runs through
 * daysBetweenDates and isPastRankTime. daysBetweenDates reduces both dates to yyyy-MM-dd in the
 * device zone before counting calendar days. isPastRankTime compares a clock time with the
 * day-start time stored in SharedPrefManager. The window checks (isWithinTodayWindow,
 * isDailyWindowOpen, shouldUpdateRank, isDateAccessible) first ask whether the saved rank-updated
 * calendar falls on today, and only then look at the day-start time. Many one-line functions just
 * forward to the fuller versions further down.
 */
package com.lorberia.thrive.helpers

import com.atom.habit.meditation.mood.R as AppR
import android.animation.ObjectAnimator
import android.app.PendingIntent
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Interpolator

import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.models.forest.DefaultQueueObject
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.models.game.StreakType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.store.SharedPrefManager

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.LocalDate

object Utils {
    @JvmField
    val privacyPolicyUrl = "https://www.policy-site.example/privacy-policy?utm_source=android&utm_campaign=${"EMOTION".lowercase()}"
    val termsOfServiceUrl = "https://www.brand-site.example/terms-of-service/?utm_source=android&utm_campaign=${"EMOTION".lowercase()}"

    /**
     * A null value becomes "" through orEmpty, so both null and "" return true.
     */
    fun isNullOrEmpty(value: String?): Boolean {
        return value.orEmpty().isEmpty()
    }

    /**
     * Returns the index just past the first match: "a=b".indexOfEnd("=") is 0 + 1... 1 + 1 = 2.
     * With no match, indexOf gives -1, so the result is char.length - 1.
     */
    fun String.indexOfEnd(char: String): Int {
        return this.indexOf(char) + char.length
    }

    /**
     * Precondition: value must not be null, because the !! throws before the search runs.
     */
    fun indexOfSubstring(text: String, value: String?): Int {
        return text.indexOf(value!!)
    }

    @JvmStatic
    fun isNullOrEmptyList(list: List<Any>?): Boolean {
        return list == null || list.isEmpty()
    }

    @JvmStatic
    fun isNullOrEmptyMap(list: Map<*, *>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * Parses 24-hour "H:mm" text and reformats it with a 12-hour clock, e.g. "14:05" becomes
     * "02:05 PM". The AM/PM marker follows the default locale. Text that fails to parse is logged
     * and returns "".
     */
    fun formatTime12h(time: String): String {
        var formattedTime = ""
        try {
            val sdf = SimpleDateFormat("H:mm")
            val dt = sdf.parse(time)
            val newFormat = SimpleDateFormat("hh:mm aa")
            formattedTime = newFormat.format(requireNotNull(dt))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return formattedTime
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,723,000 ms gives 1, 2
     * and 3, so "1:02:03", or "1:2:03" when isSessionList is true. The hours part is dropped at
     * zero, so 45,000 ms gives "00:45", or "0:45" for session lists.
     */
    fun formatDuration(duration: Long, isSessionList: Boolean): String {
        val hours = (duration / (1000 * 60 * 60)).toInt()
        val minutes = (duration % (1000 * 60 * 60)).toInt() / (1000 * 60)
        val seconds = (duration % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()

        var hoursString = if (hours > 0) "$hours:" else ""
        var minutesString = if (minutes == 0) {
            if (isSessionList) "0:" else "00:"
        } else if (minutes in 1..9 && !isSessionList) {
            "0$minutes:"
        } else {
            "$minutes:"
        }
        var secondsString = if (seconds < 10) "0$seconds" else "$seconds"

        return "$hoursString$minutesString$secondsString"
    }

    /**
     * Gives 12-hour text with no AM/PM. Hour 0 and hour 12 both show "12", hour 13 shows "1", hour
     * 9 shows "9". Minutes are padded, so (13, 5) gives "1:05".
     */
    fun formatClockTime(hour: Int, minute: Int): String {
        var minString = ""
        var hoursString = ""
        hoursString += if (hour == 12) {
            "$hour"
        } else if (hour == 0) {
            "12"
        } else {
            if (hour >= 10) {
                (hour % 12).toString()
            } else {
                "$hour"
            }
        }
        minString += if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }
        return "$hoursString:$minString"
    }

    fun padToTwoDigits(value: Int): String {
        return if (value < 10) "0$value" else value.toString()
    }

    /**
     * Like formatClockTime, but pads hours 1–9 with a zero and adds the period from hour >= 12. So
     * (9, 5) gives "09:05 AM", (13, 5) gives "1:05 PM" and (0, 30) gives "12:30 AM".
     */
    fun formatTimeWithPeriod(hour: Int, minute: Int): String {
        var minString = ""
        var hoursString: String
        val isPm = hour >= 12

        hoursString = if (hour == 12) {
            "$hour"
        } else if (hour == 0) {
            "12"
        } else {
            if (hour >= 10) {
                (hour % 12).toString()
            } else {
                "0$hour"
            }
        }
        minString += if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }
        var period = ""
        period += if (isPm) " PM" else " AM"

        return "$hoursString:$minString$period"
    }

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    fun generateRandomUuid(): String {
        return UUID.randomUUID().toString()
    }

    /** The same helpers under the names other callers use. */
    fun padTwoDigits(value: Int): String = padToTwoDigits(value)

    fun formatTime(hour: Int, minute: Int): String = formatTimeWithPeriod(hour, minute)

    /**
     * Counts whole 24-hour spans after only the hour of startDate is zeroed. A start at 15:45
     * becomes 00:45 of that day, so an end at 00:30 the next day gives 0.
     */
    fun daysBetween(startDate: Date?, endDate: Date?): Long = daysBetweenDayStarts(startDate, endDate)

    fun getDeviceID(context: Context): String = getAndroidId(context)

    fun isStreakEnabled(streakType: StreakType): Boolean = isTrackedStreak(streakType)

    fun applyUtcOffset(utcOffset: Long, date: Date): Date = adjustDateForTimezoneOffset(utcOffset, date)

    /** Calendar days from other to date: positive when date is later. */
    fun dayDifference(date: Date, other: Date): Int = daysBetweenDates(other, date)

    fun saveDarkModePreference(isDarkMode: Boolean?) = setDarkModePreference(isDarkMode)

    /** Whether the clock has passed today's day start. */
    fun isPastDayStart(): Boolean = isPastRankTime(Calendar.getInstance())

    /** A day the user cannot open yet: any later calendar day. */
    fun isLockedDay(date: Date): Boolean = isFutureDate(date)

    fun isToday(timeInMillis: Long): Boolean = isTodayMillis(timeInMillis)

    /** The user's day in the journey, 1 on the (offset-adjusted) start day. */
    fun getCurrentDay(utcOffset: Long, startDate: Date): Long = daysBetween(applyUtcOffset(utcOffset, startDate), Date()) + 1L

    /** Whether a whole day (24 hours) has passed since the section ranks were last updated. */
    fun covers24Hours(): Boolean =
        System.currentTimeMillis() - SharedPrefManager.getInstance().rankUpdatedCalendar.timeInMillis >= 24L * 60 * 60 * 1000

    fun isListEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    fun isMapEmpty(map: Map<*, *>?): Boolean = map.isNullOrEmpty()

    fun isSunday(date: Date): Boolean =
        Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY

    /** The start (00:00:00.000) of the day of [date]. */
    fun normalizeDate(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** The device's time zone id, e.g. "Europe/Berlin". */
    fun getTimeZone(): String = TimeZone.getDefault().id

    /** The day of [date] as yyyy-MM-dd. */
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getDefaultQueueObject(): QueueObject {
        return DefaultQueueObject.defaultQueueObject
    }

    /**
     * Side effect: sets Joda's global default zone to the JVM default. Joda calls that rely on the
     * default zone, such as DateTime(String) and toDateTimeAtStartOfDay(null), then use the device
     * zone.
     */
    fun getDefaultTimeZoneId(): String {
        val defaultZone = DateTimeZone.forTimeZone(TimeZone.getDefault())
        DateTimeZone.setDefault(defaultZone)

        return DateTimeZone.getDefault().id
    }

    /**
     * Counts whole days as daysBetweenDayStarts does. When endDate is today and the today window
     * is closed, it subtracts one, so that day does not count until the day start passes.
     */
    fun daysElapsed(startDate: Date, endDate: Date): Long {
        val startCal = Calendar.getInstance()
        startCal.time = startDate
        startCal.set(Calendar.HOUR_OF_DAY, 0)
        val startDayDate = startCal.time

        val startHours = DateTime(startDayDate)
        val endHours = DateTime(endDate)
        var daysEllapsed = Days.daysBetween(startHours, endHours).days.toLong()
        if (isToday(endDate) && !isWithinTodayWindow(endDate)) {
            daysEllapsed--
        }
        return daysEllapsed
    }

    /**
     * When the rank was not updated today, the date takes the current hour and minute, so
     * isPastRankTime reflects the clock now. Dates more than one calendar day back fail. Otherwise
     * the xnor is true either when the date is today and the clock has passed the day start, or
     * when the date is not today and the clock has not. With a 06:00 day start at 04:00, yesterday
     * passes and today fails.
     */
    fun isWithinTodayWindow(date: Date): Boolean {
        // if rank hasn't been updated today, compare the date against the day-start time
        if (!isCalendarToday(SharedPrefManager.getInstance().rankUpdatedCalendar)) {
            val validDateCal = Calendar.getInstance()
            validDateCal.time = date
            validDateCal[Calendar.HOUR_OF_DAY] = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            validDateCal[Calendar.MINUTE] = Calendar.getInstance()[Calendar.MINUTE]

            return if (daysBetweenDates(validDateCal.time, Date()) > 1) {
                false
            } else {
                !(isPastRankTime(validDateCal) xor isToday(date))
            }
        }

        return isToday(date)
    }

    /**
     * Open all day once the rank was updated today; otherwise open only after the clock reaches
     * the day start.
     */
    fun isDailyWindowOpen(): Boolean {
        return if (isCalendarToday(SharedPrefManager.getInstance().rankUpdatedCalendar)) {
            true
        } else {
            val c = Calendar.getInstance()
            isPastRankTime(c)
        }
    }

    /**
     * Whether the signed-in user's rank is due for an update, based on the rank-updated
     * date saved in shared preferences.
     */
    fun shouldUpdateRank(): Boolean {
        if (FirebaseAuth.getInstance().currentUser == null) return false
        if (!isCalendarToday(SharedPrefManager.getInstance().rankUpdatedCalendar)) {
            val c = Calendar.getInstance()
            if (isPastRankTime(c)) {
                return true
            } else {
                if (daysBetweenDates(
                        Date(),
                        SharedPrefManager.getInstance().rankUpdatedCalendar.time
                    ) < -1
                ) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * After a same-day rank update, only later calendar days count. Otherwise today stays open
     * until the clock reaches the day start, and other days count only if they are later than
     * today.
     */
    fun isDateAccessible(date: Date): Boolean {
        // if rank has already been updated today, only future dates are accessible
        if (isCalendarToday(SharedPrefManager.getInstance().rankUpdatedCalendar)) {
            return isFutureDate(date)
        }
        val validDateCal = Calendar.getInstance()
        validDateCal.time = date
        validDateCal[Calendar.HOUR_OF_DAY] = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        validDateCal[Calendar.MINUTE] = Calendar.getInstance()[Calendar.MINUTE]
        if (isToday(date)) {
            return !isPastRankTime(validDateCal)
        }
        return isFutureDate(date)
    }

    @JvmStatic
    fun daysBetweenMillis(from: Long, to: Long): Int {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Format the dates to strings in the correct format yyyy-MM-dd
        val fromText = formatter.format(from)
        val toText = formatter.format(to)

        // Use DateTime from joda.time to parse the dates
        val fromDate = DateTime(fromText)
        val toDate = DateTime(toText)

        // Calculate the number of days between the dates
        return Days.daysBetween(fromDate.withTimeAtStartOfDay(), toDate.withTimeAtStartOfDay()).days
    }

    /**
     * percent is a fraction of the full display width: 0.5 on a 1080-pixel-wide display gives 540,
     * truncated toward zero.
     */
    fun percentOfScreenWidth(percent: Double): Int {
        return (percent * Resources.getSystem().displayMetrics.widthPixels).toInt()
    }

    fun percentOfScreenHeight(percent: Double): Int {
        return (percent * Resources.getSystem().displayMetrics.heightPixels).toInt()
    }

    /**
     * True if the system is in night mode or the saved preference is true. A saved false does not
     * override a system in night mode.
     */
    fun isDarkTheme(context: Context): Boolean {
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES || getDarkModePreference() == true
    }

    fun hasDrawableResource(context: Context, name: String?): Boolean {
       // getIdentifier returns 0 when no drawable has that name, which makes this false.
       return context.resources.getIdentifier(name, "drawable", context.packageName) != 0
    }

    /**
     * An unknown name resolves to id 0, so getDrawable throws NotFoundException. The catch logs
     * the name and the exception and returns null.
     */
    fun loadDrawableByName(context: Context, name: String): Drawable? {
        val resources = context.resources
        var drawable: Drawable? = null
        try {
            drawable = ResourcesCompat.getDrawable(
                resources,
                resources.getIdentifier(
                    name, "drawable",
                    context.packageName
                ), null
            )
        } catch (e: Resources.NotFoundException) {
            val message = "Resource not found exception occurred for tree name $name"
            FirebaseCrashlytics.getInstance().log(message)
            CrashLogger.log(e)
        }
        return drawable
    }

    fun getDrawableResourceId(context: Context, name: String?): Int {
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /**
     * Moves by whole calendar days in the default zone, so the clock time is kept. A negative days
     * value moves backwards.
     */
    @JvmStatic
    fun addDays(date: Date?, days: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, days)
        return cal.time
    }

    /**
     * True only for later calendar days. Any time today returns false.
     */
    fun isFutureDate(date: Date): Boolean {
        return daysBetweenDates(Date(), date) > 0
    }

    /**
     * Looks only at the hour and minute of c against the saved day start. It is inclusive at that
     * minute: with a 06:30 start, 06:30 is true and 06:29 is false.
     */
    fun isPastRankTime(c: Calendar): Boolean {
        val dayStart = SharedPrefManager.getInstance().dayStartCalendar
        val dayStartHour = dayStart[Calendar.HOUR_OF_DAY]
        val dayStartMin = dayStart[Calendar.MINUTE]
        val currentHour = c[Calendar.HOUR_OF_DAY]
        val currentMin = c[Calendar.MINUTE]

        return currentHour > dayStartHour || currentHour == dayStartHour && currentMin >= dayStartMin
    }

    /** Whether the clock time of c has reached the day start (the same test as isPastRankTime). */
    fun isTimeGreaterThanStartTime(c: Calendar): Boolean = isPastRankTime(c)

    @JvmStatic
    fun daysBetweenDates(fromDate: Date, toDate: Date): Int {
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Format the dates to strings in the correct format yyyy-MM-dd
        val startText = formatter.format(fromDate)
        val endText = formatter.format(toDate)

        // Use LocalDate from joda.time to parse the dates
        val fromDay = LocalDate(startText)
        val toDay = LocalDate(endText)

        // Calculate the number of days between the dates
        return Days.daysBetween(fromDay.toDateTimeAtStartOfDay(null).withTimeAtStartOfDay(), toDay.toDateTimeAtStartOfDay(null).withTimeAtStartOfDay()).days
    }

    @JvmStatic
    fun isToday(date: Date): Boolean {
        // True when date falls on the current calendar day in the default zone, whatever its clock
        // time.
        return daysBetweenDates(date, Date()) == 0
    }

    fun getDarkModePreference(): Boolean? {
        return SharedPrefManager.getInstance().darkModeStatus
    }

    /**
     * Saves the choice first and then applies it app-wide. A null choice follows the system
     * setting.
     */
    fun setDarkModePreference(isDarkMode: Boolean?) {
        SharedPrefManager.getInstance().saveDarkModeStatus(isDarkMode)

        val mode = when (isDarkMode) {
            true -> AppCompatDelegate.MODE_NIGHT_YES
            false -> AppCompatDelegate.MODE_NIGHT_NO
            null -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }

        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /**
     * Reads the single requested attribute. The typed array is recycled before returning, so it
     * cannot be touched afterwards. The result is null when the theme does not define the
     * attribute.
     */
    @JvmStatic
    fun resolveColorStateList(@AttrRes attr: Int, context: Context): ColorStateList? {
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(attr))
        val colorStateList = styledAttributes.getColorStateList(
            styledAttributes.getIndex(0)
        )
        styledAttributes.recycle()
        return colorStateList
    }

    /**
     * Precondition: value must be non-empty, because substring(0, 1) throws on "". For example,
     * "hELLO" becomes "Hello".
     */
    fun capitalize(value: String): String {
        return (value.substring(0, 1).uppercase(Locale.getDefault()) + value.substring(1).lowercase(Locale.getDefault()))
    }

    @JvmStatic
    fun daysBetweenDayStarts(startDate: Date?, endDate: Date?): Long {
        val startCal = Calendar.getInstance()
        startCal.time = startDate
        startCal.set(Calendar.HOUR_OF_DAY, 0)
        val startDayDate = startCal.time
        val startHours = DateTime(startDayDate)
        val endHours = DateTime(endDate)
        return Days.daysBetween(startHours, endHours).days.toLong()
    }

    /**
     * Counts from the saved start date. With none saved, it counts from the current moment, so the
     * result stays at or below zero.
     */
    val daysSinceRankUpdated: Int
        get() = daysElapsed(
            SharedPrefManager.getInstance().startDateAsDate ?: Date(),
            Date()
        ).toInt()

    /**
     * A null time is never today.
     */
    fun isTodayMillis(timeInMillis: Long?): Boolean {
        if (timeInMillis == null) return false
        val dayCalendar = Calendar.getInstance()
        dayCalendar.timeInMillis = timeInMillis
        val date = dayCalendar.time
        return isToday(date)
    }

    fun isCalendarToday(dayCalendar: Calendar): Boolean {
        return isToday(dayCalendar.time)
    }

    /**
     * Every streak type counts except DAILY_GOAL and MEDITATION. isCountedStreak applies the same
     * test.
     */
    fun isTrackedStreak(streakType: StreakType): Boolean {
        return streakType != StreakType.DAILY_GOAL
                && streakType != StreakType.MEDITATION
    }

    fun isCountedStreak(streakType: StreakType): Boolean {
        return streakType != StreakType.DAILY_GOAL
                && streakType != StreakType.MEDITATION
    }

    /** The day offset of today in the user's journey (0 on the start day): the day a widget opens. */
    fun getWidgetDayOffset(): Int =
        runCatching { SharedPrefManager.getInstance().getStartDateAsDate() }.getOrNull()
            ?.let { daysBetweenDates(it, Date()) } ?: 0

    fun isObjectOwned(id: String?): Boolean {
        val userGame = SharedPrefManager.getInstance().userGameProgress
        // A new user's progress (saved at sign-up and onboarding) has no object list yet: nothing owned.
        return userGame?.objects?.any { it.id == id } == true
    }

    /**
     * Both offsets are in minutes, and the difference is added in milliseconds. With a stored
     * initial offset of 120 and a timezoneOffset of 60, the date moves forward by 3,600,000 ms.
     * The stored offset defaults to 0 when it was never saved.
     */
    fun adjustDateForTimezoneOffset(timezoneOffset: Long, date: Date): Date {

        val tempReminderCalendar = Calendar.getInstance()
        tempReminderCalendar.time = date

        val initUtcOffset = SharedPrefManager.getInstance().getLong("PREF_INIT_UTC_OFFSET", 0L)

        val timezoneDiff = (initUtcOffset - timezoneOffset) * 60 * 1000

        tempReminderCalendar.timeInMillis += timezoneDiff

        val r = Date(tempReminderCalendar.timeInMillis)

        return r
    }

    /**
     * A reminder with no hour defaults to 08:00, and one with no minute to 0. For a reminder at
     * 08:30 (510 minutes), an offset of 480 gives 30 and an offset of 600 gives 1350. The result
     * stays in 0..1439 only while offset is at most 1440 plus the reminder minutes.
     */
    fun minutesUntilReminder(userReminder: UserReminder, offset: Long): Long {
        val reminderTotalMins = ((userReminder.hour ?: 8) * 60) + (userReminder.min ?: 0)
        return (1440L + reminderTotalMins - offset) % 1440L

    }

    /** [sortTrees] on a copy of shopItems, which stays as it is. */
    fun sortShopItems(shopItems: List<ShopItem>, vmShopItems: ArrayList<ShopItem>, userGame: UserGameProgress) =
        sortTrees(shopItems.toMutableList(), vmShopItems, userGame)

    /** Shows a dialog in the middle of the screen with title, message and an OK button. */
    fun buildCenterModalDialog(context: Context, title: String, message: String): androidx.appcompat.app.AlertDialog =
        androidx.appcompat.app.AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(AppR.string.game_centre_modal_ok, null)
            .show()

    /**
     * An empty list returns early and leaves vmShopItems untouched. Otherwise the items are sorted
     * by ascending unlockCost, and every item must have one or the !! throws. vmShopItems is then
     * rebuilt with owned items first, in the order of the user's objects, followed by the unowned
     * items in cost order.
     */
    fun sortTrees(shopItems: MutableList<ShopItem>, vmShopItems: ArrayList<ShopItem>, userGame: UserGameProgress) {
        if (shopItems.isEmpty()) return

        shopItems.sortWith { o1, o2 ->
            o1.unlockCost?.compareTo(o2.unlockCost!!)!!
        }

        vmShopItems.clear()

        userGame.objects?.filterNotNull()?.forEach { userObject ->
            shopItems.forEach { potentialObject ->
                if (potentialObject.id == userObject.id) {
                    vmShopItems.add(potentialObject)
                }
            }
        }

        // The in-check uses equals, so an owned item already added is not added twice.
        shopItems.forEach { potentialObject ->
            if (potentialObject !in vmShopItems) {
                vmShopItems.add(potentialObject)
            }
        }

    }

    // Helper function to truncate time from a Date object
    @JvmStatic
    fun Date.truncateToDay(): Date {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    /**
     * Gives the same result as normalizeDate and truncateToDay: local midnight of the day of date.
     */
    fun startOfDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * For title "Calm Mind", section rank 3, rank 2 and page 1, the result is
     * "articleAudio/Calm_Mind_Day_3_Article_2_Page_1". A null item or field is written as "null".
     */
    fun buildArticleAudioPath(item: BaseTaskModel?, page: Int?): String {
        var path = "articleAudio/"
        path += "${item?.journeyTitle?.replace(" ", "_")}_"
        path += "Day_${item?.journeySectionRank}_"
        path += "Article_${item?.rank}_"
        path += "Page_$page"

        return path
    }

    /**
     * Chooses the folder for the screen's density bucket. For example, DENSITY_MEDIUM * 3 (480)
     * maps to "xxhdpi", and DENSITY_TV maps to "hdpi". Any density not listed falls back to
     * "xhdpi". The image name then gets a .webp extension.
     */
    fun buildArticleImageUrl(context: Context, imageUri: String): String {
        return buildString {
            append("https://assets-production.brand-site.example/articleImages/")
            append(
                "${
                    when (context.resources.displayMetrics.densityDpi) {
                        DisplayMetrics.DENSITY_LOW -> "ldpi"
                        DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
                        DisplayMetrics.DENSITY_TV, DisplayMetrics.DENSITY_HIGH -> "hdpi"
                        DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
                        DisplayMetrics.DENSITY_400, DisplayMetrics.DENSITY_420, DisplayMetrics.DENSITY_440,
                        DisplayMetrics.DENSITY_360, DisplayMetrics.DENSITY_340, DisplayMetrics.DENSITY_MEDIUM * 3 -> "xxhdpi"
                        DisplayMetrics.DENSITY_560, DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"
                        else -> "xhdpi"
                    }
                }/$imageUri.webp"
            )
        }


    }

    /**
     * Any exception while reading the Build fields is logged and gives an empty map.
     */
    fun getDeviceInfo(): Map<String, String> {
        return try {
            val deviceModel = Build.MODEL
            val deviceManufacturer = Build.MANUFACTURER
            val deviceBrand = Build.BRAND
            val deviceName = Build.DEVICE
            val deviceHardware = Build.HARDWARE
            val deviceProduct = Build.PRODUCT

            mapOf(
                "modelName" to deviceModel,
                "manufacturer" to deviceManufacturer,
                "brand" to deviceBrand,
                "device" to deviceName,
                "hardware" to deviceHardware,
                "product" to deviceProduct
            )
        } catch (e: Exception) {
            CrashLogger.log(e)
            mapOf()
        }
    }

    /**
     * For 20, the text is "20% off on Plus Today!". The color span covers exactly the four
     * characters of "Plus", and the exclusive bounds keep text inserted at either edge uncolored.
     */
    fun formatPlusOffer(discount: Int): SpannableString {
        // Create the text and spannable string
        val text = "$discount% off on Plus Today!"
        val spannable = SpannableString(text)

        // Find the starting index of the word "Plus"
        val startIndex = text.indexOf("Plus")

        // Calculate the ending index by adding the length of the word "Plus"
        val endIndex = startIndex + "Plus".length

        // Apply the span with color to the word "Plus"
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#7280ff")), // Color for Plus
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    /**
     * On Android 12 (API S) and later, isMutable is ignored and the flags are always
     * UPDATE_CURRENT with IMMUTABLE. Below that, a mutable request gets UPDATE_CURRENT and any
     * other request gets 0.
     */
    fun getPendingIntentFlags(isMutable: Boolean): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            if (isMutable) PendingIntent.FLAG_UPDATE_CURRENT else 0
        }
    }

    /**
     * Builds an alpha animation from from to to without starting it. A zero duration or zero
     * startDelay, or a null interpolator, leaves the animator's own default in place.
     */
    fun createFadeAnimator(
        view: View,
        duration: Long = 0L,
        interpolator: Interpolator? = null,
        startDelay: Long = 0L,
        from: Float = 0f,
        to: Float = 1f
    ): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to)

        if (duration != 0L)
            animator.duration = duration


        interpolator?.let {
            animator.interpolator = it
        }

        if (startDelay != 0L)
            animator.startDelay = startDelay
        return animator
    }
}
