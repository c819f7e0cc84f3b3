package com.lorberia.thrive.engine.common;

/**
 * Listener that {@link Task} calls with the result once the work succeeds.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
