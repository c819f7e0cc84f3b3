/*
 * An image view that shows its selected state by swapping its background between an enabled and a
 * disabled ring drawable and then redrawing.
 */
package com.lorberia.thrive.engine.presenter.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.atom.habit.meditation.mood.R;

public class SmileyView extends AppCompatImageView {

    public SmileyView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        setWillNotDraw(false);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Only the background changes here; super.setSelected is not called, so the view's own
        // selected flag stays as it was.
        if (isSelected) {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_ring_enable, null));
        } else {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_ring_disable, null));
        }
        invalidate();
    }
}
