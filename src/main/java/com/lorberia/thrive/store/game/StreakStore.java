/*
 * Failure listener that prints each exception's stack trace to standard error rather than to the
 * crash logger; the completion interface is empty.
 */
package com.lorberia.thrive.store.game;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public class StreakStore implements OnFailureListener {

    public static StreakStore instance;

    public interface OnCompleteListener{

    }



    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
