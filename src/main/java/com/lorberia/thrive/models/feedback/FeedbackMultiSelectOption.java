package com.lorberia.thrive.models.feedback;

/**
 * One choice of a multi-select feedback question: its text, the colour it shows when picked, and
 * whether it is picked (read as the field by the form view and through isSelected() by the adapter).
 */
public class FeedbackMultiSelectOption {
    private final String value;
    private final int selectedColor;
    public boolean isSelected;

    public FeedbackMultiSelectOption(String value, int selectedColor) {
        this.value = value;
        this.selectedColor = selectedColor;
    }

    public String getValue() {
        return value;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
