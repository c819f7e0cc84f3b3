package com.lorberia.thrive.store.game;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The store of the reward definitions, shared through one instance, in the form of StreakStore.
 */
public class RewardStore implements OnFailureListener {

    public static RewardStore instance;

    /**
     * The method is synchronized, so concurrent first calls share one lazily created instance.
     */
    public static synchronized RewardStore getInstance() {
        if (instance == null) instance = new RewardStore();
        return instance;
    }

    public interface OnCompleteListener {

    }

    /**
     * Only prints the stack trace, so these failures never reach the crash logger.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
