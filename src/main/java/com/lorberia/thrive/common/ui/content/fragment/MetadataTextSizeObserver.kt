/*
 * On each now-playing metadata update, resets the remaining-time text to the 40sp dimension; the
 * metadata itself is not read.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.util.TypedValue
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel

class MetadataTextSizeObserver(
    private val fragment: ContentAudioFragment
) : (ContentAudioFragmentViewModel.NowPlayingMetadata) -> Unit {

    override fun invoke(metadata: ContentAudioFragmentViewModel.NowPlayingMetadata) {
        val f = fragment
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
        // time.
        f.binding.remainingTimeText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            f.resources.getDimensionPixelSize(R.dimen.text_size_40sp).toFloat(),
        )
    }
}
