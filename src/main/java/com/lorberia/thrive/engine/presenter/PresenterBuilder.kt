package com.lorberia.thrive.engine.presenter

import com.lorberia.thrive.engine.IEventManager
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.InteractionTemplate
import com.lorberia.thrive.engine.domain.usecase.TemplateService
import com.lorberia.thrive.engine.presenter.feedback.FeedbackPresenter
import com.lorberia.thrive.engine.presenter.feedback.MeditationCompletePresenter

/**
 * Keeps the interaction templates at hand and builds the presenter a template asks for.
 */
class PresenterBuilder {

    lateinit var templateService: TemplateService

    private val templates = HashMap<String, InteractionTemplate>()

    /** Loads every template, so a presenter can be built at once when a rule fires. */
    fun loadTemplates(): Task<List<InteractionTemplate>> =
        templateService.getAllTemplates().addOnSuccessListener { list ->
            list?.forEach { template -> template.id?.let { templates[it] = template } }
        }

    fun getTemplate(id: String): InteractionTemplate? = templates[id]

    fun build(template: InteractionTemplate, detail: FeedbackDetail, eventManager: IEventManager): BasePresenter =
        when (template.presenter) {
            MEDITATION_COMPLETE -> MeditationCompletePresenter(template, detail, eventManager)
            else -> FeedbackPresenter(template, detail, eventManager)
        }

    companion object {
        const val MEDITATION_COMPLETE = "meditation_complete"
    }
}
