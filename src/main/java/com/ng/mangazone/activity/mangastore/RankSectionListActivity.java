/*
 * Shows the full ranking. onCreate puts a RecyclerView with an empty RankSectionListAdapter into
 * the content frame, requests the ranking with both arguments 0, and passes the returned mangas to
 * the adapter. Unlike the section list, it reads no id, so every caller sees the same ranking.
 * Errors become toasts, and a row tap opens DetailActivity for that manga.
 */
package com.ng.mangazone.activity.mangastore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.RankSectionListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.discover.RankSectionListBean;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;

import java.util.ArrayList;

/**
 * The whole ranking, titled with "title" (the feed passes no id); a tap opens the manga.
 */
public class RankSectionListActivity extends BaseActivity implements RankSectionListAdapter.OnItemClickListener {
    private RankSectionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getIntent().getStringExtra("title"));
        adapter = new RankSectionListAdapter(this, new ArrayList<RankSectionListBean.Manga>());
        // Set before any data arrives, so every row the adapter binds can report taps.
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.fl_content)).addView(recyclerView);
        // limit 0: the whole list
        AccountApi.getRankSectionList(0, 0, new MHRCallbackListener<RankSectionListBean>() {
            @Override
            public void onSuccess(RankSectionListBean bean) {
                adapter.setData(bean.getMangas());
            }

            @Override
            public void onCustomException(String code, String message) {
                showToast(message);
            }

            @Override
            public void onFailure(HttpException e) {
                showToast(e.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClick(RankSectionListBean.Manga manga) {
        Intent intent = new Intent(this, DetailActivity.class);
        // DetailActivity reads this key with getIntExtra; without it the detail page uses -1.
        intent.putExtra("id", manga.getMangaId());
        startActivity(intent);
    }
}
