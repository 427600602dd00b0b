/*
 * Three strings: the prize's type name, its name and its picture address.
 */
package com.my.app.bean;

/**
 * A prize the user can claim.
 */
public class RewardInfo {
    public String typeName;
    public String name;
    public String picture;
}
