package com.lorberia.thrive.common.ui.view;

import android.animation.ValueAnimator;

    /**
     * Reads the animation's progress as a fraction, not its animated value.
     */
    class CheckView$2 implements ValueAnimator.AnimatorUpdateListener {
        public final void onAnimationUpdate(ValueAnimator currentIndex) {
            currentIndex.getAnimatedFraction();
            int i = CheckView.INITIAL_VALUE;
            throw null;
        }
    }
