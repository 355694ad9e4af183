/*
 * Dialog showing a PopActivity's title and image. setPopActivity fills the views and stores the
 * bean, and it must be called before any click because onClick reads that bean. Each of the three
 * clickable views dismisses the dialog, and a tap on the image or the title also opens the pop
 * activity's route through AppRouter when the route URL is not empty.
 */
package com.ng.mangazone.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.read.GetStartUpMessageBean.PopActivity;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.AppRouter;
import com.ng.mangazone.utils.StringUtils;

/**
 * Start-up pop activity: its image and title. A tap on either opens the activity's route, when it
 * has one; every tap closes the dialog.
 */
public class PopActivityDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by setPopActivity; onClick reads its route from here.
     */
    private PopActivity popActivity;
    private ImageView imageView;
    private TextView titleView;

    public PopActivityDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pop_activity);
        imageView = findViewById(R.id.iv_pop_activity_image);
        titleView = findViewById(R.id.tv_pop_activity_title);
        imageView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        findViewById(R.id.tv_pop_activity_close).setOnClickListener(this);
    }

    public void setPopActivity(PopActivity popActivity) {
        this.popActivity = popActivity;
        // toSafeString turns a missing title or image URL into an empty string.
        titleView.setText(StringUtils.toSafeString(popActivity.getTitle()));
        new ImageLoader().loadImage(getContext(), StringUtils.toSafeString(popActivity.getImageUrl()), imageView);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes whether or not a route is opened.
        dismiss();
        // The close button never routes, and neither does a tap when the route URL is null or
        // empty.
        if (v.getId() != R.id.tv_pop_activity_close && !StringUtils.isEmpty(popActivity.getRouteUrl())) {
            AppRouter.openRoute(getContext(), popActivity.getRouteUrl(), popActivity.getRouteParams());
        }
    }
}
