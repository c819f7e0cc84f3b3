package com.lorberia.thrive.engine.presenter

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.lorberia.thrive.databinding.ActivityMeditationCompleteBinding
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.presenter.feedback.FeedbackViewModel
import com.lorberia.thrive.engine.presenter.ui.PageUI
import com.lorberia.thrive.screens.content.ContentFlowActivity

/**
 * The meditation-complete feedback as a dialog over the current screen (MeditationCompletePresenter):
 * the template's questions from the arguments "template", "feedback_detail" and "uid", submitted
 * as soon as a choice is picked, then dismissed.
 */
class DialogMeditationComplete : DialogFragment(), PageUI.PageUICallback {

    private var pages: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivityMeditationCompleteBinding.inflate(inflater, container, false)
        val args = requireArguments()
        val template: InteractionTemplate = requireNotNull(args.getParcelable("template"))
        val detail: FeedbackDetail = requireNotNull(args.getParcelable("feedback_detail"))
        val uid = args.getString("uid")
        // The activity's Hilt factory builds the view model
        val viewModel = ViewModelProvider(requireActivity())[FeedbackViewModel::class.java]

        binding.subtitle.text = template.subTitle
        val pageUI = PageUI(template)
        pageUI.callback = this
        pages = binding.container
        pageUI.buildLayout(inflater.context)?.let { binding.container.addView(it) }
        if (uid != null) {
            pageUI.selectionChanges.observe(viewLifecycleOwner) {
                binding.progressBar.visibility = View.VISIBLE
                viewModel.submitFeedback(pageUI.selectedChoices, detail, uid)
                    .addOnSuccessListener { dismissAllowingStateLoss() }
                    .addOnFailureListener { dismissAllowingStateLoss() }
            }
        }
        return binding.root
    }

    /** The page's next questions take the dialog's container, in place of the answered one (as on the feedback screen). */
    override fun showFragment(fragment: Fragment) {
        pages?.removeAllViews()
        childFragmentManager.commit { replace(requireNotNull(pages).id, fragment) }
    }

    // Each answer is submitted as soon as it is picked, so a top or high choice, an image choice
    // or the last question leaves nothing more to do here.
    override fun onComplete() {}
    override fun onMaxChoice() {}
    override fun onImageSelected() {}
    override fun onHighRating() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The content flow goes on once the dialog is done, as it does when the feedback screen returns.
        (activity as? ContentFlowActivity)?.run { launchNextActivity(pendingIntent ?: createRewardIntent()) }
    }
}
