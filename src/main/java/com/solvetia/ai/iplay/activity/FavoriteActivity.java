/*
 * Opens a title-only screen titled from the title extra of its intent.
 */
package com.solvetia.ai.iplay.activity;

import android.os.Bundle;

/** 收藏 */
public class FavoriteActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getIntent().getStringExtra("title"));
    }
}
