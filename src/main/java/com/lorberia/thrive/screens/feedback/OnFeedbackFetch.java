package com.lorberia.thrive.screens.feedback;

/**
 * Receives a fetched feedback form, or the reason it could not be read.
 */
public interface OnFeedbackFetch {
    void onSuccess(FeedbackForm form);

    void onFailure(String error);
}
