/*
 * Text view for a screen's title; BaseActivity.showTitle sets it through setTitle.
 */
package com.solvetia.ai.iplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 標題欄 */
public class TitleBar extends TextView {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }

    // 標題欄沒有定時任務，無需釋放
    public void release() {
    }
}
