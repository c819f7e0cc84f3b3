package com.lorberia.thrive.common.ui.content.state

import java.util.regex.Matcher

// Replaces every "$name" token in the text with the stored state value for "name", if any.
fun replaceVariables(stateStore: StateStore?, text: String?): String? {
    // Null or blank text, or a null store, is returned unchanged.
    if (text.isNullOrBlank() || stateStore == null) return text

    return with(StringBuffer()) buffer@{
        with(StateStore.variablePattern.matcher(text)) {
            while (find()) {
                val variable = group()
                val id = variable.substringAfter("$", variable)
                // Unknown tokens stay as written, because appendTail copies them later. With
                // name=Ana, "Hi $name $x" becomes "Hi Ana $x".
                stateStore.getState(id)?.let {
                    // Keeps any $ or \ in stored values literal.
                    appendReplacement(this@buffer, Matcher.quoteReplacement(it))
                }
            }
            appendTail(this@buffer)
            this@buffer.toString()
        }
    }
}
