/*
 * Base for title-only screens: each instance registers with the default EventBus in onCreate and
 * unregisters in onDestroy. While registered, an Integer event shows a long toast with the message
 * that NativeSession gives for that code, and a FinishEvent finishes the screen.
 */
package com.solvetia.ai.iplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.aitak.jni.NativeSession;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.view.TitleBar;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 界面基類
 * 顯示錯誤碼，首頁關閉時一起關閉
 */
public class BaseActivity extends FinalActivity {
    protected Context context;
    protected Logger logger = Logger.getInstance();
    protected String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must stay paired with the unregister in onDestroy, or the bus would keep delivering
        // events to a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 只有標題的界面
    protected void showTitle(String title) {
        this.title = title;
        setContentView(R.layout.section_layout);
        ((TitleBar) findViewById(R.id.play_title)).setTitle(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer code) {
        Toast.makeText(context, NativeSession.getErrorMessage(context, code), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        finish();
    }
}
