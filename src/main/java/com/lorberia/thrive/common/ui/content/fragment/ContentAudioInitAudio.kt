/*
 * Downloads one audio file from a list of candidate paths and prepares the player screen for it.
 * On a successful download, loading restarts from the first path when the local file is missing or
 * already held in the manager's cache. Otherwise it checks that the file opens, builds media
 * session metadata, reveals the progress and seek controls, and may start playback. A failed
 * download shows the no-internet dialog on network errors. Any other failure falls through to the
 * next path, and the failure is reported once the last path also fails.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.isNetworkError
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.FirebaseFileManger
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.content.trackMeditationDownloadFailed
import com.lorberia.thrive.store.SharedPrefManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun initAudioBody(fragment: ContentAudioFragment, audioPaths: List<String>, index: Int, autoPlay: Boolean, audioCallerName: String?) {
    // The download tracker runs in parallel on the IO dispatcher, so it is not awaited before the
    // download below.
    fragment.lifecycleScope.launch(Dispatchers.IO) {
        fragment.startDownloadTracker()
    }
    fragment.setDownloading(true)

    val path = audioPaths[index]
    val audioResult = FirebaseFileManger.download(path)

    when (audioResult) {
        is Result.Success -> {
            val audioFile = audioResult.data
            // hasDownloadFailed is set from autoPlay here. The ownership check further down reads
            // it to decide whether to start playback, then clears it.
            fragment.hasDownloadFailed = autoPlay
            fragment.setDownloading(false)
            val audioPath = audioPaths[index]
            val uri = FirebaseFileManger.localFile(audioPath)
            val selectedItem = fragment.pagerAdapter?.getItem(fragment.binding.pager.currentItem)
            // An item counts as owned when none is selected, when its id is owned, or when it
            // costs nothing to unlock.
            val isOwned = selectedItem == null || Utils.isObjectOwned(selectedItem.id) || selectedItem.unlockCost == 0L

            when {
                // In this branch the progress image is cleared and its click handler removed. The
                // downloading state is then restored and loading begins again at index 0.
                !uri.exists() || FirebaseFileManger.cache.containsKey(uri) -> {
                    try {
                        fragment.binding.downloadingProgress.setImageResource(android.R.color.transparent)
                        fragment.binding.downloadingProgress.setOnClickListener(null)
                    } catch (_: UninitializedPropertyAccessException) {
                    } catch (_: NullPointerException) {
                    } catch (_: IllegalStateException) {
                    }
                    fragment.setDownloading(true)
                    fragment.initAudio(0)
                }

                else -> {
                    fragment.initViewModelObservers()
                    try {
                        val metaRetriever = MediaMetadataRetriever()
                        // The retriever is opened only to confirm the file can be read, then
                        // released right away. Any throw in this block is wrapped in an
                        // IOException and sent to onPlayerError as a source error.
                        try {
                            metaRetriever.setDataSource(ThriveApplication.getAppContext(), Uri.fromFile(uri))
                        } finally {
                            metaRetriever.release()
                        }

                        val journeyPrefs = SharedPrefManager.getInstance()
                        // The stored journey title becomes the artist field of the metadata.
                        val journeyTitle = journeyPrefs.preferences.getString("JOURNEY_TITLE", "")

                        fragment.mediaMetadata = MediaMetadataCompat.Builder().apply {
                            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "1")
                            putString(MediaMetadataCompat.METADATA_KEY_TITLE, fragment.audioFlowData?.title)
                            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, journeyTitle)
                            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, Uri.fromFile(uri).path)
                            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, R.drawable.play_pause_icon.toString())
                        }.build()

                        fragment.getViewModel().syncMediaMetadata(uri)
                    } catch (e: Throwable) {
                        fragment.onPlayerError(ExoPlaybackException.createForSource(IOException(e), 1004))
                    }

                    // Failures while setting up views are only logged, so the playback setup below
                    // still runs.
                    try {
                        if (fragment.activity != null) {
                            fragment.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                        fragment.initViews()
                        fragment.binding.progressContainer.visibility = View.VISIBLE
                        fragment.binding.seekBar.visibility = View.VISIBLE
                        fragment.binding.seekBar.setOnSeekBarChangeListener(
                            ProgressBarChangeListener(
                                fragment
                            )
                        )
                    } catch (e: Exception) {
                        CrashLogger.logException(e)
                    }

                    fragment.selectedUri = audioPath
                    fragment.updatePlayButton(selectedItem)
                    // Playback starts only when both the flag and ownership hold. The pager is
                    // then hidden and the flag reset, so a later call does not start playback
                    // again.
                    if (fragment.hasDownloadFailed && isOwned) {
                        fragment.startPlayback(false)
                        fragment.setPagerVisibility(false)
                        fragment.binding.downloadingProgress.setImageResource(R.drawable.ic_pause_button)
                        fragment.hasDownloadFailed = false
                    }
                }
            }
        }

        is Result.Failure -> {
            Timber.i("Failed to download audio from $audioCallerName becuz of ${audioResult.exception}")
            if (audioResult.exception.isNetworkError()) {
                fragment.showDownloadFailed()
                (fragment.requireActivity() as ContentFlowActivity).showNoInternetDialog(offlinePlay = true)
            } else {
                // Non-network failures move to the next path and keep autoPlay. With three paths,
                // a failure at index 0 retries index 1, and only a failure at index 2 is tracked,
                // logged and shown.
                if (index < audioPaths.size - 1) {
                    fragment.initAudio(index + 1, autoPlay)
                } else {
                    AnalyticsManager.trackEvent("sR_playMeditationScreen_meditationFailedToDownload")
                    fragment.setDownloading(false)
                    fragment.getViewModel()
                        .trackMeditationDownloadFailed(audioResult.exception.message ?: audioResult.exception.toString())
                    CrashLogger.logException(audioResult.exception)
                    fragment.showDownloadFailed()
                }
            }
        }
        is Result.Loading.FromNetwork -> Result.loadingFromNetwork<java.io.File>(audioResult.isCacheFetchSuccessful)
        is Result.Loading.FromCache -> Result.loadingFromCache<java.io.File>()
    }
}
