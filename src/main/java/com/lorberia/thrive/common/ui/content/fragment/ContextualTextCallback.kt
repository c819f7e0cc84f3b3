package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.common.ui.content.adapter.ContentActionsAdapter
import com.lorberia.thrive.common.ui.view.RoundedIconButton

/**
 * Gives ContextualTextInputView the button whose state follows the required inputs: the last
 * action button of an actions list, or a text quiz's own action button. It is looked up each time
 * it is asked for, since the list may not have laid out its buttons yet.
 */
class ContextualTextCallback private constructor(
    private val buttonGetter: () -> RoundedIconButton?
) : () -> RoundedIconButton? {

    constructor(adapter: ContentActionsAdapter) : this({ adapter.findLastButton() })

    constructor(fragment: ContentTextQuizFragment) : this({ fragment.actionButton })

    override fun invoke(): RoundedIconButton? = buttonGetter()
}
