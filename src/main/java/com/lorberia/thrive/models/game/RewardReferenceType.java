/*
 * Seven kinds of object that a reward can point back to.
 */
package com.lorberia.thrive.models.game;

public enum RewardReferenceType {
    TASK,
    GOAL,
    STREAK,
    COURSE,
    LEVEL,
    RITUAL,
    ALARM
}
