/*
 * Launcher screen that logs in off the main thread with the device id, using the shared VodClient.
 * On code 0 it stores the client's user in MyApplication, starts NewHomeActivity and finishes
 * itself; any other code shows the matching error toast, and the launcher stays open.
 */
package com.solvetia.ai.iplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.aitak.jni.NativeSession;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.util.AppConfig;

/**
 * 啟動頁
 * 登錄後打開首頁
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginTask().execute(AppConfig.getDeviceId());
    }

    class LoginTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            return MyApplication.getInstance().getVodClient().login(params[0]);
        }

        @Override
        protected void onPostExecute(Integer code) {
            // A device without an id gets code 101 in HomeTest, which lands here and starts no
            // screen.
            if (code != 0) {
                Toast.makeText(MainActivity.this, NativeSession.getErrorMessage(MainActivity.this, code), Toast.LENGTH_LONG).show();
                return;
            }
            MyApplication.getInstance().setUserInfo(MyApplication.getInstance().getVodClient().getUserInfo());
            startActivity(new Intent(MainActivity.this, NewHomeActivity.class));
            finish();
        }
    }
}
