/*
 * Notification centre screen. It sets the title and, when the intent carries the counts bundle,
 * adds one text line to the content frame. That line shows the notification, comment and like
 * unread counts, in that order.
 */
package com.ng.mangazone.activity.notification;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The notification centre. It shows the three unread counts when the caller passes them in the
 * "notification_unread_count_bundle" bundle (a push opens it without).
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.notification_center));
        Bundle counts = getIntent().getBundleExtra("notification_unread_count_bundle");
        if (counts != null) {
            TextView countsView = new TextView(this);
            // Bundle.getInt returns 0 for a missing key, so a bundle lacking one of the counts
            // shows 0 for it.
            countsView.setText(getString(R.string.notification_unread_counts, counts.getInt("notification_unread_count"),
                    counts.getInt("comment_unread_count"), counts.getInt("like_unread_count")));
            ((ViewGroup) findViewById(R.id.fl_content)).addView(countsView);
        }
    }
}
