/*
 * Holds process-wide state: a static instance set in onCreate, the logged-in user, the cached
 * recommendation list, one VodClient and one shared progress dialog. Lifecycle callbacks
 * registered in onCreate add each created activity to a list and drop it on destroy, so exitApp
 * can finish every screen still alive. getInstance returns null until onCreate has run, so static
 * initializers elsewhere that call it must not run before then.
 */
package com.solvetia.ai.iplay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.aitak.api.VodClient;
import com.aitak.jni.NativeSession;
import com.aitak.model.DramaInfo;
import com.aitak.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 應用
 * 保存登錄用戶、推薦數據和VOD客戶端，記錄打開的界面
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Activities created and not yet destroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private final VodClient vodClient = new VodClient();
    private UserInfo userInfo;
    private List<DramaInfo> recommendData;
    private ProgressDialog progressDialog;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<DramaInfo> getRecommendData() {
        return recommendData;
    }

    public void setRecommendData(List<DramaInfo> recommendData) {
        this.recommendData = recommendData;
    }

    public VodClient getVodClient() {
        return vodClient;
    }

    // 關閉所有界面
    public void exitApp() {
        // Loops over a copy because onActivityDestroyed later removes each finished activity from
        // activities, and the loop must not depend on those removals.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    // 顯示或更新進度框
    public void showProgress(Context context, String text) {
        // Reuses a dialog that is still showing and only changes its text, so the context passed
        // on that call is ignored; after hideProgress or a dismissal, a new dialog is built on the
        // given context.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }
        progressDialog.setMessage(text);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 重新登錄前清除會話、用戶和緩存
    public void resetLogin() {
        NativeSession.sessionId = null;
        userInfo = null;
        recommendData = null;
    }
}
