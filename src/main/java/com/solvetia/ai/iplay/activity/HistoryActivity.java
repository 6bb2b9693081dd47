/*
 * Opens a title-only screen whose title comes from the title extra of its intent.
 */
package com.solvetia.ai.iplay.activity;

import android.os.Bundle;

/** 歷史 */
public class HistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getIntent().getStringExtra("title"));
    }
}
