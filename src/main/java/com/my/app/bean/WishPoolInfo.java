/*
 * Public fields only. The four quality counts use the same names as MineCardInfo's, and the super
 * pool and the regular pool come as two separate AppCard lists.
 */
package com.my.app.bean;

import com.my.app.dto.AppCard;

import java.util.List;

/**
 * A card package's wish pool: what it costs and which cards it holds.
 */
public class WishPoolInfo {
    public int remainCardPackageNum;
    public int consumeCoinNum;
    public int normalCard;
    public int preciousCard;
    public int rareCard;
    public int superCard;
    public String description;
    public List<AppCard> wishSuperPollCardVoList;
    public List<AppCard> wishPollCardVoList;
}
