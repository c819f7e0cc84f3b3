/*
 * Shows a bottom sheet that can't be cancelled by back press or outside taps, holding a Compose
 * input where the user suggests a path, and sends the typed text as a completed survey response.
 * onCreateView wires the input's submit callback to submitAnswer and its close callback to a plain
 * dismiss. submitAnswer checks connectivity, builds a one-answer response for the signed-in user,
 * closes the sheet and then hands the response to the activity-scoped HomeViewModel.
 */
package com.lorberia.thrive.screens.paths

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.atom.habit.meditation.mood.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.hideDialogKeyboard
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.models.survey.SurveyAnswer
import com.lorberia.thrive.models.survey.SurveyStatus
import com.lorberia.thrive.models.survey.UserSurveyResponseModel
import com.lorberia.thrive.screens.home.DialogNoInternet
import com.lorberia.thrive.screens.home.HomeViewModel
import com.google.firebase.auth.FirebaseAuth

class SuggestPathBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so the view model outlives this sheet and still receives the
     * submission after dismiss.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    companion object

    private fun submitAnswer(answer: String) {
        // When offline nothing is sent; if a dialog with that tag is already attached, the call
        // just returns, so repeated taps don't stack dialogs.
        if (!ThriveApplication.isInternetAvailable()) {
            // Show the no-internet dialog once; its retry submits the same answer again
            if (childFragmentManager.findFragmentByTag("NO_INTERNET_DIALOG") == null) {
                DialogNoInternet.newInstance(object : DialogNoInternet.OnClickListener {
                    override fun cancel() {
                        this@SuggestPathBottomSheet.hideDialogKeyboard()
                        // Cancel also closes this sheet, dropping the typed answer.
                        dismiss()
                    }

                    override fun onRetry() {
                        // Retry reruns the whole method, connectivity check included, with the
                        // captured text.
                        submitAnswer(answer)
                    }
                }, "SuggestPathBottomSheet")
                    .show(childFragmentManager, "NO_INTERNET_DIALOG")
                return
            }
            return
        }

        // requireNotNull throws if no user is signed in, because the uid is then null.
        val responseBody = UserSurveyResponseModel(
            userId = requireNotNull(FirebaseAuth.getInstance().uid),
            surveyStatus = SurveyStatus.COMPLETED,
            surveyAnswers = listOf(
                SurveyAnswer.SubjectiveAnswer(
                    question = getString(R.string.suggest_path_card_title),
                    answer = answer
                ),
            ),
        )

        // The sheet is closed before submitting, so the result is handled only by the view model.
        this.hideDialogKeyboard()
        dismiss()

        viewModel.submitSuggestedPath(responseBody)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ModalBottomSheetDialog)
        // The sheet closes only through submit, the close button or the no-internet dialog's
        // cancel.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.suggest_path_card, container, false)

        val composeView = root.findViewById<ComposeView>(R.id.compose_view)
        composeView.setComposeContent {

            SuggestedPathInput(
                onSubmit = { text ->
                    submitAnswer(text)
                },
                onClose = {
                    this@SuggestPathBottomSheet.hideDialogKeyboard()
                    dismiss()
                }
            )
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet container's background is cleared when the dialog shows, so only the inflated
        // card's own background is visible.
        dialog?.setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet =
                d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
