package com.lorberia.thrive.common.ui.content.fragment

import android.os.Bundle
import android.text.Spanned
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel

/**
 * Content screen of a flow that shows an article text (HTML) next to the flow's audio view model.
 * Subclasses name the text view and the text; setArticleText renders it. The continue action
 * finishes the content once.
 */
abstract class ContentAudioVMBaseFragment<B : ViewBinding> :
    ContentVMBaseFragment<ContentAudioFragmentViewModel, B>() {

    /** Set on the first continue tap, so later taps are not handled again. */
    var isContinueClicked = false

    override fun prepareViewModel() = Unit

    /** Runs in onCreateView; subclasses read their flow arguments, then call super. */
    override fun setupContent(bundle: Bundle?, viewModel: ContentAudioFragmentViewModel, binding: B) = Unit

    open fun getArticleTextView(): TextView? = null

    open val articleText: String?
        get() = null

    fun toSpanned(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Shows [text], read as HTML, in the article text view. */
    fun setArticleText(text: String?) {
        getArticleTextView()?.text = text?.let { toSpanned(it) }
    }

    /** Name of this screen in analytics events. */
    val screenName: String
        get() = javaClass.simpleName

    /** Tracks a tap on continue with the screen, the chosen answer and any further properties. */
    fun trackContinueClick(screenName: String, choice: String?, extra: Map<String, Any?>?) {
        val properties = mutableMapOf<String, Any?>("screen" to screenName, "choice" to choice)
        extra?.let { properties.putAll(it) }
        AnalyticsManager.trackEventWithProperties("uC_contentScreen_continueButton", properties)
    }

    open fun contentOnContinueClick() {
        if (isContinueClicked) return
        isContinueClicked = true
        onContentReady()
    }
}
