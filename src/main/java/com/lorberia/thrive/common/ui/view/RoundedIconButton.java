/*
 * A compound button that inflates its own layout (container, label, icon, progress bar) into this
 * RelativeLayout, then applies RoundedButton XML attributes for label, icon, gravity, background,
 * tint, font, paddings and text size. Two flags shape its look: prompting decides whether the
 * container gets a background and whether the label is dimmed to 0.25, and ButtonState maps to
 * clickable, focusable, enabled and the whole-view alpha through setButtonEnable and
 * setAppearanceEnabled. setLoading swaps the label and icon for the progress bar. The setters
 * mostly forward to the container or label.
 */
package com.lorberia.thrive.common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.atom.habit.meditation.mood.R;

public class RoundedIconButton extends RelativeLayout {
    public LinearLayout container;
    public ImageView iconView;
    public TextView labelView;
    public ProgressBar progressBar;
    /**
     * When false, setBackground installs no drawable and the label is drawn at 25% opacity.
     */
    public boolean prompting = true;
    /**
     * Only recorded by setButtonState; the constructor does not apply it, so a fresh button is
     * simply enabled.
     */
    public ButtonState buttonState = ButtonState.ACTIVE;

    public RoundedIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_rounded_icon_button, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.lorberia.thrive.R.styleable.RoundedButton);
        String buttonLabel = attributes.getString(R.styleable.RoundedButton_buttonLabel);
        int iconResId = attributes.getResourceId(R.styleable.RoundedButton_iconResource, 0);
        int gravity = attributes.getInt(R.styleable.RoundedButton_contentGravity, Gravity.CENTER);
        int backgroundResourceId = attributes.getResourceId(R.styleable.RoundedButton_backgroundResource, R.drawable.background_rounded_button);
        int backgroundTintColor = attributes.getColor(R.styleable.RoundedButton_buttonBackgroundTint, getResources().getColor(R.color.background_white));
        int fontResId = attributes.getResourceId(R.styleable.RoundedButton_labelFont, R.font.averta_bold);
        int color = attributes.getColor(R.styleable.RoundedButton_labelColor, getResources().getColor(android.R.color.black));
        // -1 means the attribute was absent; the cast truncates the pixel value, e.g. 12.7px
        // becomes 12.
        int paddingLabel = (int) attributes.getDimension(R.styleable.RoundedButton_labelPadding, -1.0f);
        int paddingContainer = (int) attributes.getDimension(R.styleable.RoundedButton_containerPadding, -1.0f);
        // The 16sp default is turned into pixels by scaledDensity, e.g. a scaledDensity of 2.0
        // gives 32px.
        int textSize = attributes.getDimensionPixelSize(R.styleable.RoundedButton_android_textSize, (int) (16.0f * context.getResources().getDisplayMetrics().scaledDensity));
        prompting = attributes.getBoolean(R.styleable.RoundedButton_prompting, true);
        // Every attribute is read above; the TypedArray must not be touched after recycling.
        attributes.recycle();
        this.labelView = (TextView) findViewById(R.id.tv_label);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.labelView.setText(buttonLabel);
        this.labelView.setTextColor(color);
        this.container = (LinearLayout) findViewById(R.id.container);
        this.container.setGravity(gravity);
        // With no icon attribute the icon keeps whatever visibility the inflated layout gives it.
        if (iconResId != 0) {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(iconResId);
        }
        setBackground(backgroundResourceId);
        // A tint equal to background_white counts as "no tint" and clears the tint list, so
        // explicitly asking for that white has the same effect as omitting it.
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
        // textSize is already in pixels.
        this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Applied here as well because setAppearanceEnabled is not called during construction.
        if (!this.prompting) {
            this.labelView.setAlpha(0.25f);
        }
        // Looked up last; setLoading depends on it, so it must not be called before construction
        // ends.
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * setAppearanceEnabled sets the whole view's alpha to 1.0 when enabled and 0.4 otherwise.
     */
    public void setButtonEnable(boolean isEnable) {
        setClickable(isEnable);
        setFocusable(isEnable);
        setAppearanceEnabled(isEnable);
        setEnabled(isEnable);
    }

    public void setButtonState(ButtonState buttonState) {
        this.buttonState = buttonState;
        switch (buttonState) {
            case ACTIVE:
                setButtonEnable(true);
                return;
            // INACTIVE stays clickable and focusable but is dimmed to 0.4 like a disabled button.
            case INACTIVE:
                setButtonEnable(true);
                setAppearanceEnabled(false);
                return;
            case DISABLED:
                setButtonEnable(false);
                return;
            default:
                return;
        }
    }

    public ButtonState getButtonState() {
        return this.buttonState;
    }

    public String getButtonLabel() {
        return this.labelView.getText().toString();
    }

    /**
     * Overrides the View method to tint the inner container instead of painting the root view.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.container.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setButtonLabel(CharSequence label) {
        this.labelView.setText(label);
    }

    public void setButtonLabelColor(int color) {
        this.labelView.setTextColor(color);
    }

    public void setButtonGravity(int gravity) {
        this.container.setGravity(gravity);
    }

    /**
     * An id of 0 hides the icon and clears its image.
     */
    public void setButtonIcon(int iconId) {
        this.iconView.setVisibility(iconId == 0 ? View.GONE : View.VISIBLE);
        this.iconView.setImageResource(iconId);
    }

    /**
     * Keeps the current font family and changes only its style, e.g. Typeface.ITALIC.
     */
    public void setFontStyle(int style) {
        TextView textView = this.labelView;
        textView.setTypeface(textView.getTypeface(), style);
    }

    /**
     * Reads prompting on every call: when it is false, the container background is cleared
     * whatever resId is passed.
     */
    public void setBackground(int resId) {
        LinearLayout container = this.container;
        container.setBackground(this.prompting ? getContext().getDrawable(resId) : null);
    }

    public void setBackgroundTint(int backgroundTint) {
        ViewCompat.setBackgroundTintList(this.container, ColorStateList.valueOf(backgroundTint));
    }

    public void setMinHeight(int minHeight) {
        this.container.setMinimumHeight(minHeight);
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat.
     */
    public void setLabelColor(int colorId) {
        this.labelView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * Also takes a color resource id, not an ARGB value, resolved through Resources.getColor.
     */
    public void setLabelTextColor(int textColor) {
        this.labelView.setTextColor(getResources().getColor(textColor));
    }

    /**
     * The container background must be a GradientDrawable (a shape drawable) for this cast;
     * bgColor is a color resource id.
     */
    public void setBackgroundCol(int bgColor) {
        ((GradientDrawable) this.container.getBackground()).setColor(getResources().getColor(bgColor));
    }

    /**
     * Draws a 1px stroke in the color resolved from the resource id.
     */
    public void setStrokeColor(int strokeColor) {
        ((GradientDrawable) this.container.getBackground()).setStroke(1, getResources().getColor(strokeColor));
    }

    // While loading, label and icon are hidden and the progress bar is shown.
    public final void setLoading(boolean loading, ColorStateList color) {
        this.labelView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (color != null) {
            this.progressBar.setIndeterminateTintList(color);
        }
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        ImageView imageView = this.iconView;
        // The icon comes back after loading only if it has a drawable; an icon without an image
        // stays GONE.
        imageView.setVisibility(imageView.getDrawable() != null ? (loading ? View.GONE : View.VISIBLE) : View.GONE);
    }

    public void setSingleLine(boolean singleLine) {
        this.labelView.setSingleLine(singleLine);
    }

    public void setPaddingContainer(int padding) {
        this.container.setPadding(padding, padding, padding, padding);
    }

    /**
     * Updates the alpha right away but does not touch the background; call setBackground again to
     * add or remove it.
     */
    public void setIsPrompting(boolean prompting) {
        this.prompting = prompting;
        setAppearanceEnabled(prompting);
    }

    /**
     * Whole-view alpha and label alpha multiply: a disabled, non-prompting button shows its label
     * at 0.4 × 0.25 = 0.1.
     */
    private void setAppearanceEnabled(boolean enabled) {
        setAlpha(enabled ? 1.0f : 0.4f);
        if (!this.prompting) {
            this.labelView.setAlpha(0.25f);
        } else {
            this.labelView.setAlpha(1.0f);
        }
    }

    public enum ButtonState {
        ACTIVE,
        INACTIVE,
        DISABLED
    }
}
