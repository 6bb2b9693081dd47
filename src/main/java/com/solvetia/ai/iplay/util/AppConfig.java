/*
 * Static accessors for device settings: the ANDROID_ID as device id, the channel id from string
 * resources, and the account id written to the private config preferences.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.provider.Settings;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;

public class AppConfig {
    public static String getDeviceId() {
        // Null when the device has no id; HomeTest then expects login to fail.
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 渠道號，見設置 channel_id
    public static String getChannelId() {
        return MyApplication.getInstance().getString(R.string.channel_id);
    }

    public static void setAccountId(String accountId) {
        MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("accountId", accountId).apply();
    }
}
