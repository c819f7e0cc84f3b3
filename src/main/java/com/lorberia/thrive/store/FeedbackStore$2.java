package com.lorberia.thrive.store;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.lorberia.thrive.models.feedback.Feedback;

class FeedbackStore$2 implements OnSuccessListener<DocumentSnapshot> {
	public FeedbackStore$2(FeedbackStore store, FeedbackStore.OnCompleteListener listener) {
		this.store = store;
		this.listener = listener;
		
	}

	@Override
	public void onSuccess(DocumentSnapshot documentSnapshot) {
		// A document that does not exist still gives a non-null snapshot, and toObject then
		// returns null, so feedbackMeta becomes null.
		if(documentSnapshot != null) {
			Feedback.FeedbackMeta fmeta = documentSnapshot.toObject( Feedback.FeedbackMeta.class );
			store.feedbackMeta = fmeta;
		}
		// The listener runs whether or not a snapshot arrived, so feedbackMeta may be null or keep
		// its earlier value.
		listener.onComplete();

	}

	public final FeedbackStore.OnCompleteListener listener;
	public final FeedbackStore store;
}
