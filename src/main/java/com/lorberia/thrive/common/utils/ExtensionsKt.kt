/*
 * Shared top-level helpers for merging LiveData and flows, clipboard and pixel conversion through
 * the application context, Compose view setup, picking a section or meditation variant from stored
 * user preferences, walking exception cause chains and launching the migration screen. Both
 * variant helpers resolve the silence and skill keys in the same order: the user-preferences map
 * first, then the separately stored values, then the defaults. They take the first active exact
 * match and otherwise fall back to the variant flagged default. The context and preference helpers
 * read global singletons, so the application and SharedPrefManager must be ready before these are
 * called.
 */
package com.lorberia.thrive.common.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.domain.model.home.MeditationTaskModel
import com.lorberia.thrive.domain.model.home.SectionVariant
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.preferences.Silence
import com.lorberia.thrive.models.preferences.SkillLevel
import com.lorberia.thrive.screens.MigrationActivity
import com.lorberia.thrive.store.SharedPrefManager
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Pairs the latest values of both sources; either side is null until that source has a value.
 */
fun <T, K> MutableLiveData<T>.combineWith(liveData: LiveData<K>): MediatorLiveData<Pair<T?, K?>> {
    return combineWith(liveData) { first, second -> Pair(first, second) }
}

fun <T, K, R> MutableLiveData<T>.combineWith(
    liveData: LiveData<K>,
    block: (T?, K?) -> R
): MediatorLiveData<R> {
    // A change in either source recomputes from the current values of both, so the result follows
    // whichever emitted last; MediatorLiveData only listens to its sources while it is itself
    // observed.
    val result = MediatorLiveData<R>()
    result.addSource(this) {
        result.value = block(this.value, liveData.value)
    }
    result.addSource(liveData) {
        result.value = block(this.value, liveData.value)
    }
    return result
}

/**
 * Combines eight flows, passing their latest values to [transform].
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, T6, T7, T8, R> combine(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    flow7: Flow<T7>,
    flow8: Flow<T8>,
    transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8) -> R
): Flow<R> = combine(flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8) { args: Array<*> ->
    transform(
        args[0] as T1,
        args[1] as T2,
        args[2] as T3,
        args[3] as T4,
        args[4] as T5,
        args[5] as T6,
        args[6] as T7,
        args[7] as T8
    )
}

fun copyToClipBoard(text: String?, onCopied: () -> Unit = {}) {
    // If the service is missing, the function returns before copying and onCopied is not called.
    val clipboard: ClipboardManager = ThriveApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
    val clip = ClipData.newPlainText("Atom", text)
    clipboard.setPrimaryClip(clip)
    onCopied()
}

fun dpToPx(dp: Int): Int {
    val displayMetrics = ThriveApplication.getAppContext().resources.displayMetrics
    // Scales by horizontal dpi over the 160 baseline and rounds; with an xdpi of 320, 10 becomes
    // 20.
    return (dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}

fun dpToPxFloat(dp: Int): Float {
    val displayMetrics = ThriveApplication.getAppContext().resources.displayMetrics
    // This uses the logical density and keeps the fraction, so 10 at density 2.75 gives 27.5.
    return dp * (displayMetrics.density)
}

fun ComposeView.setComposeContent(
    composeView: @Composable () -> Unit
) {
    // Set before setContent so the composition is disposed when the view tree's lifecycle is
    // destroyed rather than when the view detaches.
    this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    this.setContent(composeView)
}

fun MeditationTaskModel.getMeditationDurationMinutes(): Int? {
    val preferences = SharedPrefManager.getInstance().getUserPreferences()
    val silenceKey = preferences[UserModel.UserPreferencesKeys.Silence.key]
        ?: SharedPrefManager.getInstance().getSilence()
        ?: Silence.DEFAULT.value
    val skillKey = preferences[UserModel.UserPreferencesKeys.SkillLevel.key]
        ?: SharedPrefManager.getInstance().getSkillLevel()
        ?: SkillLevel.DEFAULT.value
    val variant = variants.firstOrNull {
        it.active && it.skillLevel == skillKey && it.silenceLevel == silenceKey
    } ?: variants.firstOrNull { it.default }
    // Duration text such as "10m" yields 10. Text without an "m" is parsed whole, and non-numeric
    // text throws NumberFormatException. The result is null when no variant matches and none is
    // flagged default.
    return variant?.duration?.substringBefore("m")?.toInt()
}

/** [findSectionVariant] of variants, as the callers that pass the list name it. */
@JvmName("findSectionVariantOf")
fun findSectionVariant(variants: List<SectionVariant>?): SectionVariant? = variants.findSectionVariant()

/**
 * Resolves keys the same way as getMeditationDurationMinutes; a null or empty list gives null.
 */
fun List<SectionVariant>?.findSectionVariant(): SectionVariant? {
    val manager = SharedPrefManager.getInstance()
    val preferences = manager.getUserPreferences()
    val silenceKey = preferences[UserModel.UserPreferencesKeys.Silence.key]
        ?: manager.getSilence()
        ?: Silence.DEFAULT.value
    val skillKey = preferences[UserModel.UserPreferencesKeys.SkillLevel.key]
        ?: manager.getSkillLevel()
        ?: SkillLevel.DEFAULT.value
    this?.firstOrNull {
        it.active && it.skillLevel == skillKey && it.silenceLevel == silenceKey
    }?.let {
        return it
    }
    return this?.firstOrNull { it.default }
}

fun Throwable.isCausedBy(cls: Class<*>): Boolean {
    // Matches the exact class only, not subclasses, checking this throwable first and then each
    // cause down the chain.
    return javaClass == cls || cause?.isCausedBy(cls) == true
}

fun Throwable.isNetworkError(): Boolean {
    // Both message checks ignore case.
    return message?.contains("The operation retry limit has been exceeded", true) == true ||
            message?.contains("Failed to get documents from server", true) == true ||
            isCausedBy(AtomException.NoInternetException::class.java)
}

inline fun <reified T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)

fun Activity.startMigrationActivity(intentData: MigrationActivity.IntentData?) {
    val intent = Intent(this, MigrationActivity::class.java)
    // MigrationActivity must read the extra with this same key, the class's canonical name
    // followed by IntentKey.
    intent.putExtra(MigrationActivity::class.java.canonicalName + "IntentKey", intentData)
    startActivity(intent)
}

/**
 * Returns the timestamp of this date after normalizing it with [Utils.normalizeDate].
 * */
fun Long.normalizeDateMillis(): Long {
    return Utils.normalizeDate(Date(this)).time
}
