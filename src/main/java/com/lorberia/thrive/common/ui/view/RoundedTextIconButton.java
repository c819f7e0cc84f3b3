/*
 * A compound button that inflates its own container, label, icon and progress bar, and applies the
 * RoundedButton XML attributes for label, icon, gravity, background, tint, font and paddings.
 * Unlike RoundedIconButton it reads no text size or prompting flag, always installs the
 * background, and has no state or loading handling.
 */
package com.lorberia.thrive.common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.atom.habit.meditation.mood.R;

public class RoundedTextIconButton extends RelativeLayout {
    public LinearLayout container;
    public ImageView iconView;
    public TextView labelView;
    public ProgressBar progressBar;

    public RoundedTextIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_rounded_text_icon_button, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.lorberia.thrive.R.styleable.RoundedButton);
        String buttonLabel = attributes.getString(R.styleable.RoundedButton_buttonLabel);
        int iconResId = attributes.getResourceId(R.styleable.RoundedButton_iconResource, 0);
        int gravity = attributes.getInt(R.styleable.RoundedButton_contentGravity, Gravity.CENTER);
        int backgroundResourceId = attributes.getResourceId(R.styleable.RoundedButton_backgroundResource, R.drawable.background_rounded_button);
        int backgroundTintColor = attributes.getColor(R.styleable.RoundedButton_buttonBackgroundTint, getResources().getColor(R.color.background_white));
        int fontResId = attributes.getResourceId(R.styleable.RoundedButton_labelFont, R.font.averta_bold);
        int color = attributes.getColor(R.styleable.RoundedButton_labelColor, getResources().getColor(android.R.color.black));
        // -1 means the padding attribute was absent; present values are truncated to whole pixels.
        int paddingLabel = (int) attributes.getDimension(R.styleable.RoundedButton_labelPadding, -1.0f);
        int paddingContainer = (int) attributes.getDimension(R.styleable.RoundedButton_containerPadding, -1.0f);
        attributes.recycle();
        this.labelView = (TextView) findViewById(R.id.tv_label);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.labelView.setText(buttonLabel);
        this.labelView.setTextColor(color);
        this.container = (LinearLayout) findViewById(R.id.container);
        this.container.setGravity(gravity);
        // Without an icon attribute the icon keeps the visibility set in the inflated layout.
        if (iconResId != 0) {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(iconResId);
        }
        setBackground(backgroundResourceId);
        // A tint equal to background_white clears the tint list, so explicit white behaves like no
        // tint.
        if (backgroundTintColor != getResources().getColor(R.color.background_white)) {
            setBackgroundTint(backgroundTintColor);
        } else {
            ViewCompat.setBackgroundTintList(this.container, null);
        }
        Typeface typeface = ResourcesCompat.getFont(context, fontResId);
        this.labelView.setTypeface(typeface);
        if (paddingLabel != -1) {
            this.labelView.setPadding(paddingLabel, paddingLabel, paddingLabel, paddingLabel);
        }
        if (paddingContainer != -1) {
            this.container.setPadding(paddingContainer, paddingContainer, paddingContainer, paddingContainer);
        }
        // Looked up but never changed here; callers reach it through the public field.
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void setButtonLabel(String label) {
        this.labelView.setText(label);
    }

    public String getButtonLabel() {
        return this.labelView.getText().toString();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Redirects to a tint on the inner container rather than the root view's background.
        this.container.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /**
     * An id of 0 hides the icon as well as clearing it.
     */
    public void setButtonIcon(int iconId) {
        this.iconView.setVisibility(iconId == 0 ? View.GONE : View.VISIBLE);
        this.iconView.setImageResource(iconId);
    }

    /**
     * Unlike RoundedIconButton, this always installs the drawable, since there is no prompting
     * flag.
     */
    private void setBackground(int resId) {
        this.container.setBackground(getContext().getDrawable(resId));
    }

    public void setBackgroundTint(int backgroundTint) {
        ViewCompat.setBackgroundTintList(this.container, ColorStateList.valueOf(backgroundTint));
    }

    /**
     * Requires the container background to be a GradientDrawable; bgColor is a color resource id.
     */
    public void setBackgroundCol(int bgColor) {
        ((GradientDrawable) this.container.getBackground()).setColor(getResources().getColor(bgColor));
    }
}
