/*
 * Names the function type of the binding's inflate(LayoutInflater, ViewGroup?, Boolean) factory,
 * so FragmentDailyReminderHabitsBinding::inflate fits it.
 */
package com.lorberia.thrive.screens.home.account.reminder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorberia.thrive.databinding.FragmentDailyReminderHabitsBinding

internal typealias FragmentDailyReminderHabitsInflater =
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentDailyReminderHabitsBinding
