/*
 * Public fields only, with no logic. id and flowId are Integer and may be null, while the int and
 * long fields never are. syntheticCardList holds AppCard entries.
 */
package com.my.app.bean;

import com.my.app.dto.AppCard;

import java.util.List;

/**
 * A gift (a skin) and the cards its synthesis takes; status reports the synthesis outcome.
 */
public class GiftDetail {
    public Integer id;
    public String picture;
    public String name;
    public int cardNumNow;
    public int cardQuality;
    public int cardPackageId;
    public int status;
    public long syntheticEndTime;
    public Integer flowId;
    public String rewardId;
    public int probability;
    public List<AppCard> syntheticCardList;
}
