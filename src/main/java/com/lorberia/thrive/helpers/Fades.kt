package com.lorberia.thrive.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape

/**
 * The screens' fade overlay ("fade_view"): it covers the content when the screen opens and fades
 * out to reveal it, then leaves the layout.
 */
private const val FADE_DURATION = 600L

/**
 * Fades [view] from opaque to clear over [duration] ms, [times] fade steps in all (each step takes
 * [duration] / [times] of it), then hides it.
 */
fun fadeView(view: View, duration: Long = FADE_DURATION, times: Int = 1) {
    val steps = times.coerceAtLeast(1)
    view.visibility = View.VISIBLE
    view.alpha = 1f
    fun step(index: Int) {
        view.animate()
            .alpha(1f - (index + 1).toFloat() / steps)
            .setDuration(duration / steps)
            .setInterpolator(AnimUtils.getDefaultInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (index + 1 < steps) step(index + 1) else view.visibility = View.GONE
                }
            })
            .start()
    }
    step(0)
}

fun animateFade(view: View) = fadeView(view)

@JvmName("animateFadeOf")
fun View.animateFade() = fadeView(this)

fun View.applyFade() = fadeView(this)

fun View.fadeIn() = fadeView(this)

fun View.animateVisibility() = fadeView(this)

fun fadeInView(view: View) = fadeView(view)

/**
 * A burst of confetti falling from the top edge of [konfettiView].
 */
fun startKonfetti(konfettiView: KonfettiView) {
    val context = konfettiView.context
    konfettiView.build()
        .addColors(
            ContextCompat.getColor(context, R.color.konfetti_yellow),
            ContextCompat.getColor(context, R.color.konfetti_orange),
            ContextCompat.getColor(context, R.color.konfetti_purple),
            ContextCompat.getColor(context, R.color.konfetti_green)
        )
        .setDirection(0.0, 359.0)
        .setSpeed(1f, 5f)
        .setFadeOutEnabled(true)
        .setTimeToLive(2000L)
        .addShapes(Shape.Square, Shape.Circle)
        .setPosition(-50f, konfettiView.width + 50f, -50f, -50f)
        .streamFor(300, 2000L)
}
