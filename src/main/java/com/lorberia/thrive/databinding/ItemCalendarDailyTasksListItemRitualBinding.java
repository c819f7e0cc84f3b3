package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorberia.thrive.common.ui.view.RoundedIconButton;

/**
 * Exposes only ritualButton and the root. The first ConstraintLayout argument is the one getRoot
 * returns.
 */
public final class ItemCalendarDailyTasksListItemRitualBinding implements ViewBinding {

    @NonNull
    public final RoundedIconButton ritualButton;

    @NonNull
    public final ConstraintLayout rootView;

    public ItemCalendarDailyTasksListItemRitualBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RoundedIconButton roundedIconButton, @NonNull ConstraintLayout constraintLayout2, @NonNull View view, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ItemQueueBinding itemQueueBinding, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.ritualButton = roundedIconButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
