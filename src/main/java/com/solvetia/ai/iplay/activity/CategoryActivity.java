/*
 * Shows a title-only screen titled from the intent's title extra and reveals the search button,
 * which opens SearchActivity.
 */
package com.solvetia.ai.iplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvetia.ai.iplay.R;

/**
 * 分類：電影、兒童
 * 搜索按鈕帶同樣的 title 和 videoType 打開搜索
 */
public class CategoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getIntent().getStringExtra("title"));
        View searchButton = findViewById(R.id.search_btn);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchActivity.class);
            // Copies every extra of this screen's intent, so title and videoType reach the search
            // screen unchanged, as HomeTest checks.
            intent.putExtras(getIntent());
            startActivity(intent);
        });
    }
}
