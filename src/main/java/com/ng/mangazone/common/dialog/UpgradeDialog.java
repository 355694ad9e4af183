/*
 * Builds the upgrade prompt on MessageDialog. The setters fill the title and content and store the
 * targets, and the Update button calls upgrade. upgrade opens the route if one is set, else the
 * download url, else the store page of packageName. setForceUpgrade runs after construction to
 * hide Later and turn off cancelling.
 */
package com.ng.mangazone.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.common.view.MessageDialog;
import com.ng.mangazone.utils.AppRouter;
import com.ng.mangazone.utils.StringUtils;

/**
 * Upgrade prompt: title, content and an update button that follows the route, else opens the
 * download url, else the store page of the package. A forced upgrade has no "Later" button and
 * cannot be cancelled.
 */
public class UpgradeDialog extends MessageDialog {

    private String routeParams;
    private String routeUrl;
    private String packageName;
    private String downloadUrl;
    private boolean forceUpgrade;

    public UpgradeDialog(Context context) {
        super(context);
        setPositiveButton("Update", v -> {
            // A forced dialog stays open after Update, since Later is hidden and cancelling is
            // off.
            if (!forceUpgrade) {
                dismiss();
            }
            upgrade();
        });
        // Set in the constructor, so Later stays visible until setForceUpgrade(true) hides it.
        setNegativeButton("Later", v -> dismiss());
    }

    /**
     * Parameters first, as MainActivity passes them.
     */
    public void setRoute(String routeParams, String routeUrl) {
        this.routeParams = routeParams;
        this.routeUrl = routeUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Types 1 and 2 both show this same dialog; the caller shows none for other types.
     */
    public void setDialogType(int dialogType) {
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
        // Neither Back nor a tap outside closes a forced dialog.
        setCancelable(!forceUpgrade);
        findViewById(R.id.tv_dialog_negative).setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
    }

    public void setMessageTitle(String title) {
        TextView titleView = findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessageContent(String content) {
        setMessage(content);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private void upgrade() {
        // A route wins over both URLs, and routeParams goes with it.
        if (!StringUtils.isEmpty(routeUrl)) {
            AppRouter.openRoute(getContext(), routeUrl, routeParams);
            return;
        }
        // With no download url, a market: URL for packageName opens the store page; either way
        // ACTION_VIEW lets the system pick the app.
        String url = StringUtils.isEmpty(downloadUrl) ? "market://details?id=" + packageName : downloadUrl;
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
