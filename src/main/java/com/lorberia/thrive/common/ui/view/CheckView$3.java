package com.lorberia.thrive.common.ui.view;

import android.animation.ValueAnimator;

    /**
     * Reads the animation's progress fraction; the animated value is not used.
     */
    class CheckView$3 implements ValueAnimator.AnimatorUpdateListener {
        public final void onAnimationUpdate(ValueAnimator currentIndex) {
            currentIndex.getAnimatedFraction();
            int i = CheckView.INITIAL_VALUE;
            throw null;
        }
    }
