/*
 * Waits 500 ms, then passes the listener the rating index plus one as the page.
 */
package com.lorberia.thrive.engine.presenter.feedback

import kotlinx.coroutines.delay

suspend fun selectPageAfterDelay(fragment: RatingFeedbackFragment, index: Int) {
    delay(500)
    fragment.listener?.onPageSelected(index + 1)
}
