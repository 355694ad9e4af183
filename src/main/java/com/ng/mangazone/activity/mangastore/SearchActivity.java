/*
 * Search screen: onCreate only sets its localised title and places nothing in the content frame.
 */
package com.ng.mangazone.activity.mangastore;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The search page.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.search));
    }
}
