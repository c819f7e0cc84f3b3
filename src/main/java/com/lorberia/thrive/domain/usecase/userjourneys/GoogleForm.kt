package com.lorberia.thrive.domain.usecase.userjourneys

/** The type of a journey section that only links to a form; it is never picked as a last task. */
const val GOOGLE_FORM = "GOOGLE_FORM"
