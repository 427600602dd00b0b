/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not the real SDK: the reward handed
 * to onRewardVerify. The stand-in's reward is always verified.
 */
package com.bytedance.msdk.api.reward;

public interface RewardItem {

    boolean rewardVerify();
}
