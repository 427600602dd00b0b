/*
 * Holds check-in status (today's flag and the day count) plus a list of Items giving each reward's
 * amount, key, name and claim state.
 */
package com.my.app.ui.activity.signin;

import java.util.List;

public class Data {
    public int isSign;//今天是否已经签到1:签到,2:未签到
    public int signDay;//已签到天数

    public List<Item> list;

    public static class Item {
        public int rewardNum;//奖励数量
        public int signDay;//已签到天数
        public int isReceive;//是否领取奖励:1已领取,2还不能领取
        public String rewardKey;
        public String rewardName;
    }
}
