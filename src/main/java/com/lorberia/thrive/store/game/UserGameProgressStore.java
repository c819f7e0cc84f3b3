package com.lorberia.thrive.store.game;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lorberia.thrive.models.game.UserGameProgress;
import com.lorberia.thrive.models.game.UserReward;

import java.util.HashMap;

/**
 * Writes granted rewards into the user's game progress (the userGameProgress collection).
 */
public class UserGameProgressStore implements OnFailureListener {

    public interface OnCompleteListener {
        void onPointsAwarded(long amount);

        void onUserGameProgressFetch(UserGameProgress gameProgress);

        void onNoRewardFound();
    }

    /**
     * Adds the reward's quantity to the progress total of its reward type. The listener gets the
     * new total once the write succeeds; a progress without an id has nothing to write to.
     */
    public void grantReward(final UserReward reward, String progressId, long currentTotal,
                            final OnCompleteListener listener) {
        if (progressId == null || reward.getRewardType() == null) {
            listener.onNoRewardFound();
            return;
        }
        final long quantity = reward.getQuantity();
        HashMap<String, Object> values = new HashMap<>();
        values.put("rewardQty." + reward.getRewardType(), FieldValue.increment(quantity));
        values.put("updatedAtMs", System.currentTimeMillis());
        FirebaseFirestore.getInstance()
                .collection("userGameProgress")
                .document(progressId)
                .update(values)
                .addOnSuccessListener(aVoid -> listener.onPointsAwarded(currentTotal + quantity))
                .addOnFailureListener(this);
    }

    /**
     * Only prints the stack trace, so these failures never reach the crash logger.
     */
    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
