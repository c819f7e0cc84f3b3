// Stand-in for Play In-App Review KTX (com.google.android.play:review-ktx), not the real library: suspend forms of
// the served review library's ReviewManager calls, built on kotlinx.coroutines.tasks.await.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await as awaitTask

suspend fun <T> Task<T>.await(): T = awaitTask()

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().awaitTask()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).awaitTask()
}
