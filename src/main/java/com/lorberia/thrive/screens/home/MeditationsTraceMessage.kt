/*
 * Deferred trace message giving a meditation count; invoking it requires a Result.Success that
 * wraps a List.
 */
package com.lorberia.thrive.screens.home

import com.lorberia.thrive.data.Result

class MeditationsTraceMessage(private val result: Result<*>) : () -> Any {
    override operator fun invoke(): String =
        "Trace getArticleAndMeditationTasksWithState ${((result as Result.Success).data as List<*>).size} meds"
}
