/*
 * Shared by the card lists of several responses. select is the one field set on the device:
 * CardAdapter sets it to mark the single tapped card.
 */
package com.my.app.dto;

/**
 * A card as the screens show it: picture, name, quality and how many the user holds.
 */
public class AppCard {
    public Integer cardId;
    public Integer id;
    public String name;
    public String picture;
    public Integer cardNumNow;
    public Integer cardNumLimit;
    public int cardQuality;
    public int cardTypeId;
    public int label;
    public int isFocus;
    public int status;
    public int isNew;
    public long syntheticEndTime;
    /** Chosen in the card holder's list. */
    public boolean select;
}
