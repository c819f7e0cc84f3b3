/*
 * Shows a bottom sheet dialog that invites the user to share the app. onCreate sets a frameless
 * Material3 bottom-sheet style. onCreateDialog forces the sheet to fill the screen and open
 * expanded. onCreateView inflates the layout, and onViewCreated routes taps on tv_share to this
 * fragment's onClick. That tap opens the system share chooser with a text message, dismisses the
 * sheet and logs an analytics event with the dayNumber argument.
 */
package com.lorberia.thrive.screens.share

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ShareCompat
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.helpers.AnalyticsManager

class ShareBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {


    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.ThemeOverlay_Material3_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The design_bottom_sheet view can only be looked up once the dialog is shown, so resizing
        // and expanding happen in this listener. Without STATE_EXPANDED the sheet could open
        // partly collapsed.
        dialog.setOnShowListener {
            // The window is stretched to MATCH_PARENT in both directions so the expanded sheet can
            // cover the whole screen.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (it as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let { sheet -> BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.referral_bottomsheet, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_share).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_share -> {
                // If the fragment has no activity, the tap does nothing: no chooser, no dismiss
                // and no event.
                activity?.let {
                    ShareCompat.IntentBuilder(it)
                        .setType(getString(R.string.share_mimetype))
                        .setChooserTitle(it.getText(R.string.invite_friend))
                        .setText(
                            getString(R.string.share_link) + "http://play" +
                                    ".google.com/store/apps/details?id=com.atom.habit.meditation.mood"
                        )
                        .startChooser()
                    dismiss()
                    // The event is sent after dismiss(). If there are no arguments, the property
                    // map stays empty. getInt returns 0 when dayNumber is absent, so a missing key
                    // is logged as day 0.
                    AnalyticsManager.trackEventWithProperties("SHARE_CLICKED", HashMap<String, Any>().apply {
                        arguments?.run {
                            put(
                                "dayNumber",
                                getInt("dayNumber")
                            )
                        }
                    })
                }
            }

        }
    }

}
