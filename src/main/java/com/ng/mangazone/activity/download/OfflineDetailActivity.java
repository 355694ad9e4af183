/*
 * Offline screen for one downloaded manga: it sets the title from the "mangaName" extra and adds
 * nothing else.
 */
package com.ng.mangazone.activity.download;

import android.os.Bundle;

import com.ng.mangazone.base.BaseActivity;

/**
 * The offline page of a downloaded manga, titled with its name.
 */
public class OfflineDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getIntent().getStringExtra("mangaName"));
    }
}
