package com.lorberia.thrive.engine.domain.model

import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * A rule raised for one user: when it fired ([triggerTime]), until when it stays open
 * ([expiryTime], 0 for never), whether its template has been shown, and its [status]
 * (a RuleStatus name).
 */
@Parcelize
data class UserRule(
    val ruleId: String = "",
    val targetID: String = "",
    val triggerTime: Long = 0L,
    val expiryTime: Long = 0L,
    var shown: Boolean = false,
    var status: String = "",
    val uid: String = "",
    var type: String = "",
    val extras: String = ""
) : BaseModel()
