/*
 * Four reward kinds, GEM, HC, XP and WATER, in declaration order.
 */
package com.lorberia.thrive.models.game;

public enum RewardType {
    GEM,
    HC,
    XP,
    WATER
}
