package com.lorberia.thrive.screens.home.calendar

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The horizontal layout manager of the calendar date strip.
 */
class DateLinearLayoutManager(context: Context?) :
    LinearLayoutManager(context, HORIZONTAL, false)
