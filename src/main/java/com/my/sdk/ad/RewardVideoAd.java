/*
 * Contract for an ad that reports readiness, takes a map of extra parameters, is shown against a
 * Context and reports a reward flag.
 */
package com.my.sdk.ad;

import android.content.Context;

import java.util.Map;

public interface RewardVideoAd {
    /**
     * 激励视频是否准备就绪
     */
    boolean isReady();

    /**
     * 获取奖励
     */
    boolean isReward();

    /***
     * 扩展参数
     */
    void setExtendedParameter(Map<String, Object> extendedParameters);

    /**
     * 开始播放
     */
    void show(Context activity);
}
