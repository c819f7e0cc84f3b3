/*
 * Shows a centered, non-cancelable no-internet popup whose retry button and close icon each
 * dismiss it and then call the matching listener method. The companion factories set the listener,
 * screen name and extra analytics properties on instance fields. One analytics event is sent from
 * show with the merged properties, and another when the view is inflated.
 */
package com.lorberia.thrive.screens.home

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogFragment
import com.lorberia.thrive.databinding.DialogNoInternetBinding
import com.lorberia.thrive.helpers.AnalyticsManager

class DialogNoInternet : BaseDialogFragment() {

    var screenName: String = ""
    /**
     * Holds the caller's map itself, not a copy, so the "screen" key added in show is written into
     * that same map.
     */
    private var analyticsProperties: MutableMap<String, Any?> = mutableMapOf()

    companion object {
        fun newInstance(
            onRetryListener: OnClickListener, screenName: String
        ): DialogNoInternet {
            // Starts from an empty property map, so the show event carries only the screen name.
            return newInstanceWithProperties(
                onRetryListener,
                screenName,
                mutableMapOf()
            )
        }

        @Synchronized
        fun newInstanceWithProperties(
            onRetryListener: OnClickListener, screenName: String,
            otherProperties: MutableMap<String, Any?>
        ): DialogNoInternet {
            return DialogNoInternet().also {
                it.listener = onRetryListener
                it.screenName = screenName
                it.analyticsProperties = otherProperties
            }
        }
    }

    interface OnClickListener {
        fun onRetry()
        fun cancel()
    }

    /**
     * Set only as a field, not through arguments; the calls below use ?. so they do nothing when
     * it is null.
     */
    var listener: OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature must be requested before content is set, which is why this happens
            // while the dialog is being created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        AnalyticsManager.trackEventWithProperties(
            "sr_noInternetPopup",
            analyticsProperties.apply { this["screen"] = screenName }
        )
        super.show(manager, tag)
    }

    private var _binding: DialogNoInternetBinding? = null

    private val binding
        get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        _binding = DialogNoInternetBinding.inflate(inflater, container, false)
        AnalyticsManager.trackEvent("pU_NoInternetDialog")
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Back presses and outside touches do not close it; only the two buttons do.
        setCancelable(false)
        window?.apply {
            // Width is 80% of the screen, truncated, so a 1080-pixel-wide display gives 864
            // pixels, and the height follows the content.
            val desiredWidth = (resources.displayMetrics.widthPixels * 0.8).toInt()
            setGravity(Gravity.CENTER)
            attributes.windowAnimations = R.style.DialogFadeAnimation
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(desiredWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnTryAgain.apply {
            isClickable = true
            isEnabled = true

            setOnClickListener {
                // Dismisses first and then notifies, so the listener runs with the dialog already
                // being removed.
                dismiss()
                listener?.onRetry()
            }
        }
        binding.ivClose.setOnClickListener {
            dismiss()
            listener?.cancel()
        }

    }

}
