/*
 * Finishes every tracked screen through exitApp when a broadcast's reason extra is homekey; other
 * reasons and a missing extra are ignored, since the constant-first equals is false for null.
 */
package com.solvetia.ai.iplay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvetia.ai.iplay.MyApplication;

/** Home鍵：與退出按鈕一樣關閉應用 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            MyApplication.getInstance().exitApp();
        }
    }
}
