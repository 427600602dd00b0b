/*
 * CardHolderRepository.getItems turns these four counts into the four grid cells, in field order.
 */
package com.my.app.bean;

/**
 * How many cards the user holds of each quality.
 */
public class MineCardInfo {
    public int normalCard;
    public int preciousCard;
    public int rareCard;
    public int superCard;
}
