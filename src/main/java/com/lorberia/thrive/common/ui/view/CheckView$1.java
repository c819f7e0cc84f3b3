package com.lorberia.thrive.common.ui.view;

import android.animation.ValueAnimator;

    /**
     * Needs an animator that produces Float values; any other value type fails this cast.
     */
    class CheckView$1 implements ValueAnimator.AnimatorUpdateListener {
        public final void onAnimationUpdate(ValueAnimator currentIndex) {
            ((Float) currentIndex.getAnimatedValue()).floatValue();
            throw null;
        }
    }
