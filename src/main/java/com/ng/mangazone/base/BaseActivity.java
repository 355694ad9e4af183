/*
 * Shared base of activities. It keeps one LoadingDialog, created on first use and shown and
 * dismissed through showLoadingDialog and hideLoadingDialog. It also shows short toasts and sets
 * up a title page whose back button finishes the activity. BaseFragment reaches the dialog and the
 * toasts through these methods.
 */
package com.ng.mangazone.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.mangazone.R;
import com.ng.mangazone.widget.LoadingDialog;

/**
 * Base of the app's activities: loading dialog and toasts.
 */
public class BaseActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    // Swipe-back is not implemented; only the flag is kept.
    private boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public void showLoadingDialog() {
        // Created once and reused on every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Skips showing while the activity is finishing.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so extra calls are
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the title page layout with this title; back finishes the page.
     */
    public void setTitlePage(String title) {
        // Replaces the whole content view, so any layout set earlier is discarded.
        setContentView(R.layout.activity_title_page);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The loading dialog's indicator, or null while no dialog was shown.
     */
    public View getLoadingView() {
        return loadingDialog == null ? null : loadingDialog.findViewById(R.id.pb_loading);
    }
}
