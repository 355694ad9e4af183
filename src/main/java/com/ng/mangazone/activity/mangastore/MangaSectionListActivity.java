/*
 * Lists every manga of one for-you section. onCreate puts a RecyclerView with an initially empty
 * adapter into BaseActivity's content frame, requests the section by its "id" extra, and hands the
 * returned mangas to the adapter. Server and HTTP errors show as toasts. A tap on a row opens
 * DetailActivity with that manga's id.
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
import com.ng.mangazone.adapter.discover.MangaSectionListAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.discover.MangaSectionListBean;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;

import java.util.ArrayList;

/**
 * The whole manga list of the for-you section given as "id", titled with "title"; a tap opens the
 * manga.
 */
public class MangaSectionListActivity extends BaseActivity implements MangaSectionListAdapter.OnItemClickListener {
    private MangaSectionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getIntent().getStringExtra("title"));
        // Starts empty so the list can be shown before the request answers; setData fills it
        // later.
        adapter = new MangaSectionListAdapter(this, new ArrayList<MangaSectionListBean.Manga>());
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.fl_content)).addView(recyclerView);
        // limit 0: the whole list
        AccountApi.getMangaSectionList(getIntent().getIntExtra("id", 0), 0, 0, new MHRCallbackListener<MangaSectionListBean>() {
            @Override
            public void onSuccess(MangaSectionListBean bean) {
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
    public void onItemClick(MangaSectionListBean.Manga manga) {
        Intent intent = new Intent(this, DetailActivity.class);
        // DetailActivity reads "id" with getIntExtra and defaults to -1.
        intent.putExtra("id", manga.getMangaId());
        startActivity(intent);
    }
}
