/*
 * Section screen that only copies the "title" extra into the title bar; its content frame stays
 * empty.
 */
package com.ng.mangazone.activity.mangastore;

import android.os.Bundle;

import com.ng.mangazone.base.BaseActivity;

/**
 * The book lists of a book-list section, titled with its "title".
 */
public class BookListSectionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getIntent().getStringExtra("title"));
    }
}
