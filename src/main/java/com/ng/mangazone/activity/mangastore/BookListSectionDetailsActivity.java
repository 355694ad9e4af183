/*
 * Book-list screen whose only work is copying the intent's "title" extra into the title bar.
 */
package com.ng.mangazone.activity.mangastore;

import android.os.Bundle;

import com.ng.mangazone.base.BaseActivity;

/**
 * One book list, titled with its name ("title").
 */
public class BookListSectionDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getIntent().getStringExtra("title"));
    }
}
