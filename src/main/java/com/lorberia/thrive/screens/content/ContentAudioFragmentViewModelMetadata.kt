package com.lorberia.thrive.screens.content

import android.media.MediaMetadataRetriever
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.AnalyticsManager
import java.io.File
import timber.log.Timber

/**
 * Publishes the length (and title) of the downloaded track before it plays, so the screen can show
 * the session's time. A file the retriever cannot read publishes nothing.
 */
internal fun syncMediaMetadataTask(viewModel: ContentAudioFragmentViewModel, file: File) {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(file.path)
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: return
        if (duration <= 0L) return
        val minutes = duration / 60000
        val seconds = duration / 1000 % 60
        viewModel.nowPlayingMetadata.postValue(
            ContentAudioFragmentViewModel.NowPlayingMetadata(
                id = file.name,
                title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)?.trim(),
                subtitle = null,
                duration = duration,
                time = "%d:%02d".format(minutes, seconds)
            )
        )
    } catch (e: RuntimeException) {
        Timber.d(e, "No metadata in ${file.name}")
    } finally {
        runCatching { retriever.release() }
    }
}

/** Reports a meditation whose audio could not be had from any of its paths. */
fun ContentAudioFragmentViewModel.trackMeditationDownloadFailed(reason: String) {
    AnalyticsManager.trackEventWithProperties(
        "sR_playMeditationScreen_meditationDownloadFailed",
        mapOf("reason" to reason, "isInternetAvlbl" to ThriveApplication.isInternetAvailable())
    )
}
