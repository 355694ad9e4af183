/*
 * Inflates the library layout and, once the view exists, makes its downloads row start
 * DownloadManageActivity.
 */
package com.ng.mangazone.fragment.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.library.DownloadManageActivity;
import com.ng.mangazone.base.BaseFragment;

/**
 * The library tab; its downloads row opens the download manager.
 */
public class FavoritesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself. Passing true would make that later attach throw, since the view would already
        // have a parent.
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired in onViewCreated because the row only exists after onCreateView has returned.
        findView(view, R.id.tv_favorites_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DownloadManageActivity.class));
            }
        });
    }
}
