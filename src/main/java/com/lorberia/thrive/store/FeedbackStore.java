/*
 * Singleton store for documents in the Firestore collection feedbacks. Saves go through the
 * FeedbackMeta model, with the store as the failure handler. One fetch caches the parsed
 * FeedbackMeta in the shared feedbackMeta field before it signals completion; the other hands a
 * parsed FeedbackForm straight to its listener. Each failure is logged through onFailure, and both
 * fetch paths still notify their listener, so callers are not left waiting.
 */
package com.lorberia.thrive.store;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lorberia.commons.logging.CrashLogger;
import com.lorberia.thrive.models.feedback.Feedback;

public class FeedbackStore implements OnFailureListener {

    /**
     * Public and set only lazily by getInstance, so code that reads it directly may see null
     * before the first call.
     */
    public static FeedbackStore instance;
    /**
     * Holds the last FeedbackMeta read by the completion-listener fetchFeedback; callers read it
     * inside onComplete.
     */
    public Feedback.FeedbackMeta feedbackMeta = null;

    public void saveFeedback(Feedback.FeedbackMeta feedbackMeta, final OnCompleteListener listener){
        // The store is passed as the failure handler, and the listener is called only from this
        // callback's onSuccess.
        feedbackMeta.save(new Feedback.SaveCallback() {
            @Override
            public void onSuccess() {
                listener.onComplete();
            }
        }, this);
    }


    /**
     * Reads feedbacks/{id}. On success the result is stored in feedbackMeta before the listener
     * runs. On failure the exception is logged and the listener is still called.
     */
    public void fetchFeedback(String id, final OnCompleteListener listener){

        FirebaseFirestore.getInstance().collection("feedbacks")
                .document(id)
                .get()
                .addOnFailureListener(e -> {
                    // The error is logged first and then completion is signalled, so the caller
                    // carries on with whatever feedbackMeta already held.
                    onFailure(e);
                    listener.onComplete();
                })
                .addOnSuccessListener(new FeedbackMetaSuccessListener(this, listener));



    }

    /**
     * The one store, made on first use.
     */
    public static synchronized FeedbackStore getInstance() {
        if (instance == null) instance = new FeedbackStore();
        return instance;
    }

    /**
     * Reads the form feedbacks/{id}: the listener gets it, or the failure's message when it can't
     * be read or does not exist.
     */
    public void fetchFeedback(String id, final com.lorberia.thrive.screens.feedback.OnFeedbackFetch listener) {
        FirebaseFirestore.getInstance().collection("feedbacks")
                .document(id)
                .get()
                .addOnSuccessListener(snapshot -> {
                    com.lorberia.thrive.screens.feedback.FeedbackForm form =
                            snapshot.toObject(com.lorberia.thrive.screens.feedback.FeedbackForm.class);
                    // toObject returns null for a missing document, which reaches the listener as
                    // a failure message naming the id.
                    if (form == null) listener.onFailure("No feedback form " + id);
                    else listener.onSuccess(form);
                })
                .addOnFailureListener(e -> {
                    onFailure(e);
                    listener.onFailure(e.getMessage());
                });
    }

    public interface OnCompleteListener{
        void onComplete();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        CrashLogger.Companion.logException(e);
    }

    private static class FeedbackMetaSuccessListener implements OnSuccessListener<DocumentSnapshot> {
        public FeedbackMetaSuccessListener(FeedbackStore store, FeedbackStore.OnCompleteListener listener) {
            this.store = store;
            this.listener = listener;

        }

        @Override
        public void onSuccess(DocumentSnapshot documentSnapshot) {
            if(documentSnapshot != null) {
                Feedback.FeedbackMeta fmeta = documentSnapshot.toObject( Feedback.FeedbackMeta.class );
                // A document that does not exist parses to null, so feedbackMeta is overwritten
                // with null rather than keeping an earlier value.
                store.feedbackMeta = fmeta;
            }
            listener.onComplete();

        }

        public final FeedbackStore.OnCompleteListener listener;
        public final FeedbackStore store;
    }
}
