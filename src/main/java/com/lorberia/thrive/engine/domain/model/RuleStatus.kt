package com.lorberia.thrive.engine.domain.model

/**
 * The state of a rule given to a user (UserRule.status, stored by name): raised and waiting for an
 * answer, answered, or past its expiry time.
 */
enum class RuleStatus {
    ACTIVE,
    COMPLETED,
    EXPIRED
}
