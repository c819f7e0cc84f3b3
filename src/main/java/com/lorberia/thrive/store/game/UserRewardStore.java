/*
 * Singleton store for the Firestore collection userRewards. saveRewards gives each reward a fresh
 * random id, writes them all in one batch for the signed-in user, and reports the same list back
 * on success. getRewardsFromType reads all of the user's rewards and keeps those of one type
 * created within one day. With no signed-in user, both methods report an empty list without
 * touching Firestore. A failed save reaches only the empty onFailure, so its listener is not
 * called, while a failed read reports an empty list.
 */
package com.lorberia.thrive.store.game;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.lorberia.thrive.helpers.Utils;
import com.lorberia.thrive.models.game.RewardType;
import com.lorberia.thrive.models.game.UserReward;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class UserRewardStore implements OnFailureListener {

    public static UserRewardStore instance;

    public static synchronized UserRewardStore getInstance() {
        if (instance == null) instance = new UserRewardStore();
        return instance;
    }

    /**
     * Callers implement all four callbacks, but this class calls only onRewardsSaved and
     * onRewardsFetched.
     */
    public interface OnCompleteListener {
        void onRewardsFetched(List<UserReward> rewards);

        void onRewardFetched(UserReward reward);

        void onRewardsSaved(ArrayList<UserReward> rewards);

        void onRewardGranted(UserReward userReward);
    }

    public void saveRewards(final ArrayList<UserReward> rewards, final OnCompleteListener listener) {
        // Checked first because the loop reads the current user's display name, which would throw
        // on a null user; the listener is optional here and may be null.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            if (listener != null) listener.onRewardsSaved(new ArrayList<UserReward>());
            return;
        }
        // A batch commits all sets together or none, so a partial save cannot occur.
        WriteBatch batch = FirebaseFirestore.getInstance().batch();

        for (UserReward reward : rewards) {

            // Overwrites any id the reward already had; the same id names the document, so each
            // save creates new documents rather than updating old ones.
            reward.setId(UUID.randomUUID().toString());

            HashMap<String, Object> values = new HashMap<>();
            values.put("uid", FirebaseAuth.getInstance().getUid());
            values.put("uName", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
            values.put("id", reward.getId());
            values.put("rewardID", reward.getRewardID());
            values.put("rewardType", reward.getRewardType());
            values.put("quantity", reward.getQuantity());
            values.put("rewardDescription", reward.getRewardDescription());
            values.put("rewardEventType", reward.getRewardEventType());
            values.put("rewardURI", reward.getRewardURI());
            values.put("rewardTypeURI", reward.getRewardTypeURI());
            values.put("referenceID", reward.getReferenceID());
            values.put("subscriber", "EMOTION");
            values.put("rewardReferenceType", reward.getRewardReferenceType());
            // rewardedOn holds the day, while createdAtMs keeps the exact time that
            // getRewardsFromType compares against its day window.
            values.put("rewardedOn", Utils.truncateToDay(new Date()));
            values.put("createdAtMs", System.currentTimeMillis());
            values.put("subscriber", "EMOTION");

            batch.set(FirebaseFirestore.getInstance()
                    .collection("userRewards")
                    .document(reward.getId()), values);
        }

        Task<Void> writeBatchTask = batch.commit();

        writeBatchTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The list passed in is returned, now carrying the ids set above.
                if (listener != null) listener.onRewardsSaved(rewards);
            }
        });
        writeBatchTask.addOnFailureListener(this);

    }


    /**
     * The signed-in user's rewards of the given type that were granted on the day of date; the
     * listener gets them (possibly none) through onRewardsFetched.
     */
    public void getRewardsFromType(final Date date, final RewardType type, final OnCompleteListener listener) {
        final String uid = FirebaseAuth.getInstance().getUid();
        // With no signed-in user, the listener gets an empty list at once and no query runs.
        if (uid == null) {
            listener.onRewardsFetched(new ArrayList<UserReward>());
            return;
        }
        final long dayStart = Utils.INSTANCE.startOfDay(date).getTime();
        // The window is half-open, [dayStart, dayEnd): with dayStart at 1,000,000,000 ms, dayEnd
        // is 1,086,400,000 ms, and a reward created exactly at dayEnd belongs to the next day.
        final long dayEnd = dayStart + 24L * 60 * 60 * 1000;
        // Only uid is filtered on the server; type and day are checked on the client, so every
        // reward of the user is downloaded.
        FirebaseFirestore.getInstance()
                .collection("userRewards")
                .whereEqualTo("uid", uid)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {
                        List<UserReward> rewards = new ArrayList<>();
                        for (DocumentSnapshot document : snapshot.getDocuments()) {
                            UserReward reward = document.toObject(UserReward.class);
                            if (reward != null && reward.getRewardType() == type
                                    && reward.getCreatedAtMs() >= dayStart && reward.getCreatedAtMs() < dayEnd) {
                                rewards.add(reward);
                            }
                        }
                        listener.onRewardsFetched(rewards);
                    }
                })
                // A failed read gives what no user gives: no rewards.
                .addOnFailureListener(e -> listener.onRewardsFetched(new ArrayList<UserReward>()));
    }

    @Override
    public void onFailure(@NonNull Exception e) {

    }

}
