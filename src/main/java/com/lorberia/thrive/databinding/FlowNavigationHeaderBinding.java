package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.StepProgressBar;

/**
 * Binding for the flow header: the back-button container, a card, a step progress bar and the
 * title. getRoot returns the ConstraintLayout root.
 */
public final class FlowNavigationHeaderBinding implements ViewBinding {

    @NonNull
    public final CardView cvHc;

    @NonNull
    public final LinearLayout llBtnBack;

    @NonNull
    public final StepProgressBar pbSteps;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvFragmentTitle;

    public FlowNavigationHeaderBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView, @NonNull LinearLayout linearLayout, @NonNull StepProgressBar stepProgressBar, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.cvHc = cardView;
        this.llBtnBack = linearLayout;
        this.pbSteps = stepProgressBar;
        this.tvFragmentTitle = textView;
    }

    @NonNull
    public static FlowNavigationHeaderBinding bind(@NonNull View view) {
        int i = R.id.btn_back;
        // btn_back, iv_hc_logo, ll_hc, tv_fragment_title_bold, tv_progress and tv_total_hc must
        // all exist, though no field keeps them.
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.btn_back)) != null) {
            i = R.id.cv_hc;
            CardView cardView = (CardView) ViewBindings.findChildViewById(view, R.id.cv_hc);
            if (cardView != null) {
                i = R.id.iv_hc_logo;
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.iv_hc_logo)) != null) {
                    i = R.id.ll_btn_back;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_btn_back);
                    if (linearLayout != null) {
                        i = R.id.ll_hc;
                        if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_hc)) != null) {
                            // view itself is the root and must be a ConstraintLayout, or this cast
                            // throws before pb_steps is checked.
                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                            i = R.id.pb_steps;
                            StepProgressBar stepProgressBar = (StepProgressBar) ViewBindings.findChildViewById(view, R.id.pb_steps);
                            if (stepProgressBar != null) {
                                i = R.id.tv_fragment_title;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_fragment_title);
                                if (textView != null) {
                                    i = R.id.tv_fragment_title_bold;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_fragment_title_bold)) != null) {
                                        i = R.id.tv_progress;
                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_progress)) != null) {
                                            i = R.id.tv_total_hc;
                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_total_hc)) != null) {
                                                return new FlowNavigationHeaderBinding(constraintLayout, cardView, linearLayout, stepProgressBar, textView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown as a NullPointerException carrying the resource name of the last ID assigned to
        // i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
