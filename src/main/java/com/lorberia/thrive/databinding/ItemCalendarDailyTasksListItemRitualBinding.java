/*
 * Binds one list item of the item_calendar_daily_tasks_list_item_ritual layout. Its
 * ConstraintLayout root holds a RoundedIconButton, a nested ConstraintLayout, a plain View, two
 * ImageViews, two TextViews and an included queue block. inflate produces the view and passes it
 * to bind, which checks eight children in order, wraps the tree_queue child with
 * ItemQueueBinding.bind, and hands all of them to the constructor. The first missing child, in
 * this layout or inside the queue block, ends binding with a NullPointerException naming that ID.
 */
package com.lorberia.thrive.databinding;

import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import com.atom.habit.meditation.mood.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class ItemCalendarDailyTasksListItemRitualBinding implements ViewBinding {

    /**
     * ritualButton and btnLaunchRoutine are two names for the btn_launch_routine button.
     */
    @NonNull
    public final RoundedIconButton ritualButton;

    @NonNull
    public final ConstraintLayout rootView;

    public final RoundedIconButton btnLaunchRoutine;

    public final ConstraintLayout clMeditationContainer;

    /**
     * Found under dead_area. It is typed only as View, so any view class in the layout satisfies
     * it.
     */
    public final View deadArea;

    public final ImageView ivMeditationStatus;

    public final ImageView ivRitual;

    /**
     * Sub-binding over the tree_queue child; its three ImageViews are reached through it, as in
     * treeQueue.ivQueue.
     */
    public final ItemQueueBinding treeQueue;

    public final TextView tvHeader;

    public final TextView tvJourneyTitle;

    public ItemCalendarDailyTasksListItemRitualBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RoundedIconButton roundedIconButton, @NonNull ConstraintLayout constraintLayout2, @NonNull View view, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ItemQueueBinding itemQueueBinding, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.ritualButton = roundedIconButton;
        this.btnLaunchRoutine = roundedIconButton;
        this.clMeditationContainer = constraintLayout2;
        this.deadArea = view;
        this.ivMeditationStatus = imageView;
        this.ivRitual = imageView2;
        this.treeQueue = itemQueueBinding;
        this.tvHeader = textView;
        this.tvJourneyTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemCalendarDailyTasksListItemRitualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCalendarDailyTasksListItemRitualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached. With attachToParent true it is added to parent
        // afterwards, which then must be non-null.
        View root = inflater.inflate(R.layout.item_calendar_daily_tasks_list_item_ritual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCalendarDailyTasksListItemRitualBinding bind(@NonNull View rootView) {
        // Look up each required child view; a missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out of the block with id naming the child. For example, a missing
        // iv_ritual leaves id = R.id.iv_ritual for the message.
        missingId: {
          id = R.id.btn_launch_routine;
          RoundedIconButton btnLaunchRoutine = ViewBindings.findChildViewById(rootView, id);
          if (btnLaunchRoutine == null) {
            break missingId;
          }

          id = R.id.cl_meditation_container;
          ConstraintLayout clMeditationContainer = ViewBindings.findChildViewById(rootView, id);
          if (clMeditationContainer == null) {
            break missingId;
          }

          id = R.id.dead_area;
          View deadArea = ViewBindings.findChildViewById(rootView, id);
          if (deadArea == null) {
            break missingId;
          }

          id = R.id.iv_meditation_status;
          ImageView ivMeditationStatus = ViewBindings.findChildViewById(rootView, id);
          if (ivMeditationStatus == null) {
            break missingId;
          }

          id = R.id.iv_ritual;
          ImageView ivRitual = ViewBindings.findChildViewById(rootView, id);
          if (ivRitual == null) {
            break missingId;
          }

          id = R.id.tree_queue;
          View treeQueue = ViewBindings.findChildViewById(rootView, id);
          if (treeQueue == null) {
            break missingId;
          }
          // ItemQueueBinding.bind checks item_queue_tree_shadow, item_tree_image and iv_queue
          // inside tree_queue and throws on its own, before tv_header and tv_journey_title are
          // looked up. It also casts tree_queue to RelativeLayout.
          ItemQueueBinding binding_treeQueue = ItemQueueBinding.bind(treeQueue);

          id = R.id.tv_header;
          TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
          if (tvHeader == null) {
            break missingId;
          }

          id = R.id.tv_journey_title;
          TextView tvJourneyTitle = ViewBindings.findChildViewById(rootView, id);
          if (tvJourneyTitle == null) {
            break missingId;
          }

          // The root is cast to ConstraintLayout only after all lookups pass. A root of the wrong
          // type therefore shows up as a ClassCastException, not as a missing ID.
          return new ItemCalendarDailyTasksListItemRitualBinding((ConstraintLayout) rootView, btnLaunchRoutine, clMeditationContainer, deadArea, ivMeditationStatus, ivRitual, binding_treeQueue, tvHeader, tvJourneyTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
