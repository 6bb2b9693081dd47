/*
 * Starts the player for one drama, passing title, videoType, dramaId and dramaName as extras.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.content.Intent;

import com.aitak.model.DramaInfo;

import ev.player.MyPlayerActivity;

public class ActivityLauncher {
    // 打開播放頁面
    public static void openDrama(Context context, DramaInfo drama, String title, int mtype) {
        Intent intent = new Intent(context, MyPlayerActivity.class);
        // NEW_TASK lets callers holding a non-activity context, such as the Application, start the
        // player.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("videoType", mtype);
        intent.putExtra("dramaId", drama.getDid());
        intent.putExtra("dramaName", drama.getName());
        context.startActivity(intent);
    }
}
