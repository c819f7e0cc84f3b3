package com.lorberia.thrive.engine.common;

/**
 * Listener that {@link Task} calls with the exception when the work fails.
 */
public interface OnFailureListener<E extends Exception> {
    void onFailure(E exception);
}
