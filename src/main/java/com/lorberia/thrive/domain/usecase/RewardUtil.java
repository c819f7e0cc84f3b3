/*
 * Turns configured Reward entries into UserReward objects for a reward event. Rewards are looked
 * up by a key built from the reference type and the event type. Each match is copied into a new
 * UserReward, and its quantity is halved when isHabitRepeatedInDay finds a meditation completion
 * already counted today. giveRewardForStreak follows the same path, then overwrites each quantity
 * with the base or halved amount times the streak count.
 */
package com.lorberia.thrive.domain.usecase;

import com.lorberia.thrive.helpers.Utils;
import com.lorberia.thrive.models.game.GameSession;
import com.lorberia.thrive.models.game.Reward;
import com.lorberia.thrive.models.game.RewardEventType;
import com.lorberia.thrive.models.game.RewardReferenceType;
import com.lorberia.thrive.models.game.StreakType;
import com.lorberia.thrive.models.game.UserReward;
import com.lorberia.thrive.models.game.UserStreak;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility class to give reward
 */
public class RewardUtil {

    public static List<UserReward> giveReward(RewardEventType type, Map<String, List<Reward>> rewardHashMap, RewardReferenceType refType,
                                              GameSession userProgress) {
        List<UserReward> rewardsToBeGiven = new ArrayList<>();
        List<Reward> rewards;
        // The key joins the two toString values with an underscore, so the map must be keyed the
        // same way for any reward to be found.
        String k = refType.toString() + "_" + type.toString();
        // A missing key returns an empty list, never null.
        if ((rewards = rewardHashMap.get(k)) != null) {
            for (Reward reward : rewards
            ) {
                rewardsToBeGiven.add(createUserReward(reward, type, userProgress));
            }
        }
        return rewardsToBeGiven;
    }


    public static List<UserReward> giveRewardForStreak(int streakCount, RewardEventType type,
                                                       Map<String, List<Reward>> rewardHashMap,
                                                       RewardReferenceType refType, GameSession userProgress) {
        List<UserReward> rewardsToBeGiven = new ArrayList<>();
        List<Reward> rewards;
        String k = refType.toString() + "_" + type.toString();
        if ((rewards = rewardHashMap.get(k)) != null) {
            for (Reward reward : rewards
            ) {
                // createUserReward may already have halved the quantity. The next statement
                // replaces it with a value recomputed from the Reward, so the halving is applied
                // once, not twice.
                rewardsToBeGiven.add(createUserReward(reward, type, userProgress));
                // Quantity is halved here as in createUserReward when the habit is repeated in the
                // day. For example, 10 halved to 5 with a streak of 3 gives 15.
                rewardsToBeGiven.get(rewardsToBeGiven.size() - 1).setQuantity(((isHabitRepeatedInDay(type, userProgress)
                        ? reward.getQuantity() / 2 : reward.getQuantity()) * streakCount));
            }
        }
        return rewardsToBeGiven;
    }

    /**
     * Check if the habit is repeated on same day.
     * Used to reduce the quantity of the reward
     */
    private static boolean isHabitRepeatedInDay(RewardEventType type, GameSession userProgress) {
        // Only MEDITATION_COMPLETION can count as repeated; every other event type gives false.
        boolean flag = false;
        //Each habit if repeated on same day gets half reward
        if (type == RewardEventType.MEDITATION_COMPLETION) {
            // An empty or missing streak map, no meditation streak, or no trailing date all leave
            // the flag false.
            if (!Utils.isNullOrEmptyMap(userProgress.getStreakCount())) {
                UserStreak userStreak = null;
                if (userProgress.getStreakCount().get(StreakType.MEDITATION.toString()) != null) {
                    userStreak = userProgress.getStreakCount().get(StreakType.MEDITATION.toString());
                }

                if (userStreak != null && userStreak.getStreakTrailingDateMs() != null) {//already given today
                    // Returns true when the helper reports zero days between the meditation
                    // streak's trailing date and the current time.
                    flag = Utils.daysBetweenMillis(userStreak.getStreakTrailingDateMs(), System.currentTimeMillis()) == 0;
                }
            }
        }
        return flag;
    }

    /**
     * Copies nine fields from the Reward into a new UserReward at full quantity. Callers adjust
     * the quantity afterwards.
     */
    private static UserReward createUserReward(Reward reward) {
        UserReward userReward = new UserReward();
        userReward.setQuantity(reward.getQuantity());
        userReward.setRewardID(reward.getId());
        userReward.setReferenceID(reward.getReferenceID());
        userReward.setRewardDescription(reward.getDescription());
        userReward.setRewardEventType(reward.getEventType());
        userReward.setRewardURI(reward.getRewardURI());
        userReward.setRewardTypeURI(reward.getRewardTypeURI());
        userReward.setRewardReferenceType(reward.getReferenceType());
        userReward.setRewardType(reward.getType());
        return userReward;
    }


    /**
     * Makes a full copy first, then applies the repeated-day halving on top of it.
     */
    private static UserReward createUserReward(Reward reward, RewardEventType type, GameSession userProgress) {
        UserReward userReward = createUserReward(reward);
        if (isHabitRepeatedInDay(type, userProgress)) {
            // Integer division rounds down, so 5 becomes 2 and 1 becomes 0. The change is written
            // to the copy only, not to the passed Reward.
            userReward.setQuantity(reward.getQuantity() / 2);
        }
        return userReward;
    }


}
