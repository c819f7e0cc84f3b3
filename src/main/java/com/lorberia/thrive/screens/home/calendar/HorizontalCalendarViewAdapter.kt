/*
 * Binds a horizontal strip of dates, each card showing a label, a progress bar and a selection
 * marker. selectedPosition is the shared state. A click on an unlocked card updates it, reports
 * the date to the fragment through RoutineDatesListListener, rebinds every row with
 * notifyDataSetChanged and logs an analytics event. Dates before startDate or after endDate are
 * locked, and future dates can be selected but never show progress.
 */
package com.lorberia.thrive.screens.home.calendar

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.android.material.card.MaterialCardView
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.listeners.RoutineDatesListListener
import com.lorberia.thrive.models.CustomCalendarDate
import java.util.Date

class HorizontalCalendarViewAdapter(
    val context: Context, fragment: CalendarDailyViewBindingFragment,
    val items: ArrayList<CustomCalendarDate>, val startDate: Date,
    val endDate: Date,
    var selectedPosition: Int
) :
    RecyclerView.Adapter<HorizontalCalendarViewAdapter.ViewHolder>() {

    /**
     * This is the constructor's fragment, kept only in its role as the receiver of date
     * selections.
     */
    private val listener: RoutineDatesListListener
    private val minItemWidth: Int

    init {
        // This is always zero, so the container gets no real minimum width; the card width is
        // computed at bind time instead.
        this.minItemWidth = 0
        this.listener = fragment
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateText: TextView
        val container: LinearLayout
        val cardView: MaterialCardView
        val completionStatus: ProgressBar
        val selectedDayIndicator: LinearLayout

        init {

            dateText = itemView.findViewById<TextView>(R.id.tv_routineDate)
            container = itemView.findViewById<LinearLayout>(R.id.container)
            cardView = itemView.findViewById<MaterialCardView>(R.id.cardview)
            completionStatus = itemView.findViewById<ProgressBar>(R.id.iv_completionStatus)
            selectedDayIndicator =
                itemView.findViewById<LinearLayout>(R.id.selectedDayIndicator)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_horizontal_calendar_dates_list_item, parent, false)
        val vh = ViewHolder(view)
        vh.container.minimumWidth = this.minItemWidth
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vh = holder
        val item = items.get(position)

        val date = item.date
        // Today always reads "Today", even when selected. The selected day shows month and day,
        // e.g. "Mar 05". Other days show the narrow weekday letter from the EEEEE pattern, e.g.
        // "M".
        val dateName = if (Utils.isToday(date)) {
            "Today"
        } else if (selectedPosition == position) {
            "" + DateFormat.format("MMM dd", date)
        } else {
            "" + DateFormat.format("EEEEE", date)
        }
        vh.dateText.text = Utils.capitalize(dateName)

        val padding = context.resources
            .getDimensionPixelSize(R.dimen.space_48dp)
        val sw = context.resources.displayMetrics.widthPixels
        // Seven cards fit across the screen minus 48dp of padding; for example, a 1080px screen
        // with 144px padding gives (1080-144)/7 = 133px per card.
        val minItemsWidth = (sw -padding) / 7
        vh.cardView.minimumWidth = minItemsWidth
        if(position == selectedPosition){
            vh.dateText.setTypeface(vh.dateText.getTypeface(), Typeface.BOLD);
        } else {
            // Resetting to NORMAL clears the bold left on a recycled holder by an earlier selected
            // binding.
            vh.dateText.setTypeface(Typeface.create(vh.dateText.getTypeface(), Typeface.NORMAL))
        }

        val drawable: Int =
            if (selectedPosition == position){
               R.drawable.ic_selected_day_indicator
            }else{
               // A resource id of 0 clears the background, so recycled holders lose the marker.
               0
            }
        vh.selectedDayIndicator.setBackgroundResource(drawable)

        // Progress of 100 or more picks the boosted color; the filter is applied after the
        // branches below, so every date gets it.
        val colorId = if (item.progressStatus >= 100) {
            R.color.progress_calendar_boosted
        } else {
            R.color.progress_calendar
        }
        // The bar starts hidden; only the branch for unlocked past or current dates shows it.
        vh.completionStatus.visibility = View.INVISIBLE
        // Dates outside the start/end range are locked
        if (Utils.daysBetweenDates(startDate, date) < 0 ||
            Utils.daysBetweenDates(date, endDate) < 0
        ) {
            vh.cardView.isClickable = false
            vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.text_task_locked_header))
        } else if (Utils.isFutureDate(date)) {
            // Future dates stay in the locked grey unless they are the selected one.
            vh.dateText.setTextColor(ContextCompat.getColor(context, if (selectedPosition == position) R.color.border_card_calendar_selected else R.color.text_task_locked_header))
            vh.cardView.setOnClickListener {
                // The lambda captures the bound position; rebinding all rows moves the bold text,
                // marker and date label off the previous selection.
                selectedPosition = position
                listener.onDateSelected(item, position)
                notifyDataSetChanged()
                // The analytics event tags future picks as "upcoming" and past or current picks as
                // "completed".
                trackDateSelection(date, "upcoming")
            }
        } else {
            vh.cardView.isClickable = true
            vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.border_card_calendar_selected))
            vh.completionStatus.visibility = View.VISIBLE
            vh.cardView.setOnClickListener {
                selectedPosition = position
                listener.onDateSelected(item, position)
                notifyDataSetChanged()
                trackDateSelection(date, "completed")
            }
        }
        // The value is set even while the bar is invisible.
        vh.completionStatus.progress = item.progressStatus
        vh.completionStatus.progressDrawable.setColorFilter(
            ContextCompat.getColor(vh.completionStatus.context, colorId), PorterDuff.Mode.SRC_ATOP
        )

    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        /**
         * Logs today's date and the clicked date, both formatted dd/MM/yyyy, plus the day status,
         * all under a single event name.
         */
        fun trackDateSelection(date: Date?, dayName: String?) {
            val map: MutableMap<String, String?> = HashMap<String, String?>()
            map.put(
                "currentDate",
                "" + DateFormat.format("dd/MM/yyyy", Date())
            )
            map.put("calendarDateClickedOn", "" + DateFormat.format("dd/MM/yyyy", date))
            map.put("dayStatus", dayName)
            AnalyticsManager.trackEventWithProperties("uC_homeScreen_selectCalendarDate", map)
        }
    }
}
