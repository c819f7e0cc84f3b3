/*
 * Maps a lowercase string key to a UI view type, and falls back to UI_TYPE_UNKNOWN.
 */
package com.lorberia.thrive.engine.presenter.ui;

public enum ViewType {
    UI_TYPE_EDIT_TEXT("edit_text"),
    UI_TYPE_SMILEY("smiley"),
    UI_TYPE_CHIPS("chips"),
    UI_TYPE_SINGLE_OPTION("single_option"),
    UI_TYPE_UNKNOWN("unknown");

    private final String mViewType;

    ViewType(String viewType) {
        this.mViewType = viewType;
    }

    /**
     * Matching ignores case, so "Smiley" gives UI_TYPE_SMILEY; null or an unmatched string such as
     * "slider" gives UI_TYPE_UNKNOWN.
     */
    public static ViewType fromValue(String viewType) {
        for (ViewType v : values()) {
            if (v.mViewType.equalsIgnoreCase(viewType)) {
                return v;
            }
        }
        return UI_TYPE_UNKNOWN;
    }

}
