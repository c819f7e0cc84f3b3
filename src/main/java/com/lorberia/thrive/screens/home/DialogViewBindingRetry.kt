package com.lorberia.thrive.screens.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogFragment
import com.lorberia.thrive.databinding.DialogRetryBinding

/**
 * Retry dialog with retry, close and support-chat actions; callers get it via getInstance or
 * newInstance, each of which gives the caller its own.
 */
class DialogViewBindingRetry : BaseDialogFragment()  {

    private var _binding: DialogRetryBinding? = null
    /**
     * Valid only after onCreateView has inflated the layout; earlier access throws
     * NullPointerException.
     */
    private val binding: DialogRetryBinding get() = _binding!!

    var closeListener : OnCloseListener? = null
    var clickListener : OnClickListener? = null



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar; this must run before the dialog's content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the view itself.
        _binding = DialogRetryBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        val window = dialog?.window
        setFullscreen(false)
        if (window != null) {
            // 80% of screen width, e.g. 1080 px wide gives 864 px.
            val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
            window.setGravity(Gravity.CENTER)
            val windowAttributes = window.attributes
            windowAttributes.windowAnimations = R.style.DialogFadeAnimation
            // Transparent so only the layout's own background shows, not the default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let { dialogBinder ->
            dialogBinder.btnShow.apply {
                setBackgroundCol(R.color.black_100)
                setButtonIcon(0)
                isClickable = true
                isEnabled = true
                setButtonLabel("Retry")
            }

            // Neither handler dismisses the dialog; a missing listener makes the tap do nothing.
            dialogBinder.btnClose.setOnClickListener{
                closeListener?.onCancel()
            }

            dialogBinder.btnShow.setOnClickListener{
                clickListener?.onRetry2()
            }

            // Opens the support chat in a browser
            dialogBinder.chatSupport.setOnClickListener{ clickedView ->
                val uri = Uri.parse("https://support.example/chat")
                val intent = Intent(Intent.ACTION_VIEW,uri)
                clickedView.context.startActivity(intent)
            }
        }
    }


    interface OnCloseListener {
        fun onCancel()
    }

    interface OnClickListener {
        fun onRetry2()
    }

    companion object {
        // Returns a new dialog holding this caller's listeners
        @Synchronized
        fun getInstance(
            onClickListener: OnClickListener,
            onCloseListener: OnCloseListener
        ): DialogViewBindingRetry =
            // Each caller gets its own instance, so no dialog outlives the screen that shows it.
            newInstance(onClickListener, onCloseListener)

        /** A dialog of the caller's own, with its listeners (a fragment is added to one manager only). */
        fun newInstance(onClickListener: OnClickListener, onCloseListener: OnCloseListener) =
            DialogViewBindingRetry().apply { clickListener = onClickListener; closeListener = onCloseListener }
    }

}
