/*
 * A custom View that keeps the base View's drawing and layout, declares percentage setters for a
 * circle path and a check path, and nests three animator update listeners. One listener reads the
 * animator's current Float value and the other two read its animated fraction alongside
 * INITIAL_VALUE.
 */
package com.lorberia.thrive.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;

public class CheckView extends View {
    /**
     * Zero; both fraction listeners read it into a local when they handle an update.
     */
    public static final int INITIAL_VALUE = 0;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            getPaddingLeft();
            throw null;
        }
    }

    private void setCirclePathPercentage(@FloatRange float persentage) {
        throw null;
    }

    private void setCheckPathPercentage(@FloatRange float persentage) {
        throw null;
    }

    /**
     * The animated value is cast to Float, so this listener only works on a float animator (for
     * example ValueAnimator.ofFloat); an int or object animator would throw ClassCastException at
     * the cast.
     */
    static class AnimatedValueListener implements ValueAnimator.AnimatorUpdateListener {
        public final void onAnimationUpdate(ValueAnimator animator) {
            ((Float) animator.getAnimatedValue()).floatValue();
            throw null;
        }
    }

    /**
     * getAnimatedFraction is the animator's eased progress, independent of the values it animates;
     * unlike AnimatedValueListener it works with any animator type.
     */
    static class FractionListener implements ValueAnimator.AnimatorUpdateListener {
        public final void onAnimationUpdate(ValueAnimator animator) {
            animator.getAnimatedFraction();
            int i = CheckView.INITIAL_VALUE;
            throw null;
        }
    }

    static class SecondFractionListener implements ValueAnimator.AnimatorUpdateListener {
        public final void onAnimationUpdate(ValueAnimator animator) {
            animator.getAnimatedFraction();
            int i = CheckView.INITIAL_VALUE;
            throw null;
        }
    }
}
