/*
 * Text bar for ad text: showMessage sets the text and posts a runnable that empties it after the
 * given time, while setMessage first cancels any pending clear so an older timer does not wipe a
 * new message.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 狀態欄：顯示廣告文字 */
public class StatusBar extends TextView {
    private final Runnable clearMessage = () -> setText("");

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String message) {
        setMessage(message);
    }

    public void setMessage(String message) {
        removeCallbacks(clearMessage);
        setText(message);
    }

    // 顯示 duration 毫秒
    public void showMessage(String message, int duration) {
        setMessage(message);
        postDelayed(clearMessage, duration);
    }

    public void release() {
        removeCallbacks(clearMessage);
    }
}
