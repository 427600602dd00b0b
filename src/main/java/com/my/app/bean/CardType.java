/*
 * cardTypeId is an Integer, so it can be null, which getCards also treats as all types.
 */
package com.my.app.bean;

/**
 * A card category; id 0 stands for all cards.
 */
public class CardType {
    public String cardType;
    public Integer cardTypeId;
}
