/*
 * Manga detail screen. onCreate reads the manga id, inflates the detail layout and starts
 * loadDetail. The response is stored in AppPreferences under a key built from the id, kept in
 * detail, and used to fill the title and show the chapters row. A tap on that row puts the id, the
 * detail, the user's read history and fixed flags into a bundle and opens DetailChaptersActivity.
 */
package com.ng.mangazone.activity.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.AppPreferences;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.UserSession;

/**
 * A manga's detail page: loads the detail of the "id" extra, keeps it for the chapter page and
 * shows its name; the chapters row opens DetailChaptersActivity.
 */
public class DetailActivity extends BaseActivity {

    private int mangaId;
    private GetDetailBean detail;
    private View chaptersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the caller passes no id.
        mangaId = getIntent().getIntExtra("id", -1);
        // Filled with the manga name once the detail arrives.
        setTitlePage("");
        getLayoutInflater().inflate(R.layout.activity_detail, (ViewGroup) findViewById(R.id.fl_content));
        chaptersView = findViewById(R.id.tv_detail_chapters);
        chaptersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChapters();
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        AccountApi.getMangaDetail(mangaId, new MHRCallbackListener<GetDetailBean>() {

            @Override
            public void onAsyncPreSuccess(GetDetailBean data) {
                // DetailChaptersActivity reads it under this key.
                AppPreferences.putObject("detailactivity_mangadetail" + mangaId, data);
            }

            @Override
            public void onSuccess(GetDetailBean data) {
                // Kept for openChapters, which wraps it in a GetDetailEntity.
                detail = data;
                ((TextView) findViewById(R.id.tv_title)).setText(data.getMangaName());
                // Shown once a detail exists, which is the state openChapters relies on.
                chaptersView.setVisibility(View.VISIBLE);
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

    private void openChapters() {
        // Looks up the signed-in user's history for this manga; null means nothing has been read,
        // which becomes -1 for "hadReadSectionId".
        ReadhistoryInfoEntity history = ReadHistoryMerger.getReadHistory(UserSession.getUserId(), mangaId);
        Bundle bundle = new Bundle();
        bundle.putInt("id", mangaId);
        bundle.putSerializable("detailEntity", new GetDetailEntity(detail));
        bundle.putBoolean("isNewWork", false);
        bundle.putInt("hadReadSectionId", history != null ? history.getSectionId() : -1);
        bundle.putSerializable("readhistoryInfoEntity", history);
        // "order" 1 and "isNewWork" false are the same on every launch from this screen.
        bundle.putInt("order", 1);
        Intent intent = new Intent(this, DetailChaptersActivity.class);
        // The values travel as one bundle under "chapterInfo", not as separate extras.
        intent.putExtra("chapterInfo", bundle);
        startActivity(intent);
    }
}
