/*
 * Returned by GetMineCardList; CardHolderRepository reads only list from it.
 */
package com.my.app.bean;

import com.my.app.dto.AppCard;

import java.util.List;

/**
 * One page of cards.
 */
public class AppCardListResult {
    public int currPage;
    public int pageSize;
    public int countSize;
    public int totalPage;
    public List<AppCard> list;
}
