package com.lorberia.thrive.models.feedback

/** One choice of a multi-select feedback question: its text, the colour it shows when picked, and whether it is picked. */
class FeedbackMultiSelectOption @JvmOverloads constructor(
    val value: String,
    val selectedColor: Int,
    var isSelected: Boolean = false
)
