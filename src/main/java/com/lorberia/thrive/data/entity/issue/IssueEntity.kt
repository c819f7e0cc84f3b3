package com.lorberia.thrive.data.entity.issue

/** An issue a user reported: who reported it and what they wrote. */
data class IssueEntity(
    val uid: String = "",
    val issueDescription: String = ""
)
