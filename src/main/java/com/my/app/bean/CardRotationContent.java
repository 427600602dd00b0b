/*
 * A plain holder of public fields: an int id and the line's text.
 */
package com.my.app.bean;

/**
 * One line of the rotating notice.
 */
public class CardRotationContent {
    public int id;
    public String content;
}
