package com.lorberia.thrive.store.rating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lorberia.commons.logging.CrashLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the user's rating of a journey day in ratings/{new id}, with every task failure sent to
 * the crash logger.
 */
public class RatingStore implements OnFailureListener {

    public static RatingStore instance;

    public static synchronized RatingStore getInstance() {
        if (instance == null) instance = new RatingStore();
        return instance;
    }

    /**
     * Saves the rating of day dayNumber for the signed-in user. The listener, when given, runs once
     * the rating is stored.
     */
    public void saveRating(int dayNumber, int rating, String feedback, @Nullable final OnCompleteListener listener) {
        Map<String, Object> values = new HashMap<>();
        values.put("uid", FirebaseAuth.getInstance().getUid());
        values.put("dayNumber", dayNumber);
        values.put("rating", rating);
        values.put("feedback", feedback);
        values.put("createdAt", System.currentTimeMillis());
        FirebaseFirestore.getInstance().collection("ratings")
                .document()
                .set(values)
                .addOnFailureListener(this)
                .addOnSuccessListener(unused -> {
                    if (listener != null) listener.onComplete();
                });
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        CrashLogger.Companion.logException(e);
    }
}
