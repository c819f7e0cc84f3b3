package com.lorberia.thrive.store.game

/**
 * The rewards the app hands out. Screens that take part in rewarding register as its listeners;
 * the listener asks for nothing of them, the reward calls go through UserRewardStore.
 */
class RewardStore {
    interface OnCompleteListener
}
