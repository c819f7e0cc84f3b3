package com.lorberia.thrive.helpers

/**
 * The rule engine's handle on remote configuration (EventManager's RuleEngine holds one); the
 * rules read no configuration value of their own yet.
 */
class FirebaseConfigManager
