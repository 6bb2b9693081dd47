/*
 * Read-only holder for one ad's text and its display time in milliseconds.
 */
package com.solvetia.ai.iplay.model;

/** 廣告：文字和顯示時長(毫秒) */
public class AdInfo {
    private String text;
    private int duration;

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}
