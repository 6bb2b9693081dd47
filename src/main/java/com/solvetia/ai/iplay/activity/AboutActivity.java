/*
 * Opens a title-only screen whose title bar shows the about string, using BaseActivity.showTitle.
 */
package com.solvetia.ai.iplay.activity;

import android.os.Bundle;

import com.solvetia.ai.iplay.R;

/** 關於 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.about));
    }
}
