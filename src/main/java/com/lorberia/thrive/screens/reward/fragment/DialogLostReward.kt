/*
 * Shows a dialog warning that a reward will be lost, reading the coin amount and a meditation flag
 * from its arguments. onCreateView builds the reward text with a coin image in place of "HC",
 * wires both buttons to a caller-set OnClickListener and sizes them. onResume then widens the
 * window to 90% of the screen, and a null listener makes both taps do nothing.
 */
package com.lorberia.thrive.screens.reward.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogFragment
import com.lorberia.thrive.common.utils.hideDialogKeyboard
import com.lorberia.thrive.databinding.DialogLoseRewardBinding
import com.lorberia.thrive.helpers.Utils

class DialogLostReward : BaseDialogFragment() {

    var _binding: DialogLoseRewardBinding? = null
    var listener: OnClickListener? = null

    /**
     * Valid only after onCreateView assigns _binding; reading it earlier throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        var view = inflater.inflate(R.layout.dialog_lose_reward, container, false)

        // Missing arguments or a missing key give 0, which later swaps the coin sentence for a
        // fixed message.
        val coinText = arguments?.getLong("earnedHc") ?: 0L
        val rewardText = coinText.toString() + getString(R.string.dialog_lose_reward_title)

        val drawable = resources.getDrawable(R.drawable.ic_habit_coin_small)
        // Shrinks the coin icon to 90% of its intrinsic size, so a 40x40 drawable gets 36x36
        // bounds.
        val percent = 0.9f
        drawable.setBounds(
            0,
            0,
            (percent * drawable.intrinsicWidth).toInt(),
            (percent * drawable.intrinsicHeight).toInt()
        )
        // Replace the specified substring with image
        val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
        val str = SpannableString(rewardText)

        // Requires the combined text to contain "HC", whose first two characters the icon covers;
        // without it indexOf returns -1 and setSpan rejects the range.
        str.setSpan(
            imageSpan, str.indexOf("HC"), str.indexOf("HC") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        _binding = DialogLoseRewardBinding.bind(view).apply {
            btnCancel.setOnClickListener {
                listener?.onContinue()
            }
            btnYes.setOnClickListener {
                listener?.onConfirm()
            }
        }

        var isMeditation = arguments?.getBoolean("isMeditation") ?: false

        hideDialogKeyboard()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Without arguments the flag is false, so the article header is the default.
        binding.dialogLoseRewardTitle.text = getString(
            if (isMeditation) R.string.dialog_lose_reward_med_header
            else R.string.dialog_lose_reward_article_header
        )
        binding.loseReward.text = if (coinText == 0L) getString(R.string.dialog_lose_reward_title_med) else str


        // Both buttons get 32% of the screen width, and the params are reassigned so the change is
        // applied; the casts need RelativeLayout parents.
        val btnYes = binding.btnYes.layoutParams as RelativeLayout.LayoutParams
        btnYes.width = Utils.percentOfScreenWidth(0.32)
        binding.btnYes.layoutParams = btnYes
        val btnNo = binding.btnCancel.layoutParams as RelativeLayout.LayoutParams
        btnNo.width = Utils.percentOfScreenWidth(0.32)
        binding.btnCancel.layoutParams = btnNo
        return binding.root

    }


    interface OnClickListener {
        fun onConfirm()


        fun onContinue()
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume, when the window exists; only the width changes, and the height keeps
        // the window's current attribute.
        dialog!!.window!!.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            dialog!!.window!!.attributes.height
        )
    }

    companion object
}
