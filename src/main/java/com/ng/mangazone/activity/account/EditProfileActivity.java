/*
 * Profile editing screen: inflates its layout into BaseActivity's content frame, loads the avatar
 * url extra into iv_head with the app's ImageLoader, and writes the nickname extra into
 * tv_user_name.
 */
package com.ng.mangazone.activity.account;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

/**
 * Profile editing; shows the avatar ("headImageUrl") and "nickname" it is given, which are null
 * before the account tab has loaded the user info.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.edit_profile));
        getLayoutInflater().inflate(R.layout.activity_edit_profile, (ViewGroup) findViewById(R.id.fl_content));
        String headImageUrl = getIntent().getStringExtra("headImageUrl");
        // The image load is skipped for a missing url, so iv_head keeps whatever the layout gives
        // it.
        if (!StringUtils.isEmpty(headImageUrl)) {
            new ImageLoader().loadImage(this, headImageUrl, (ImageView) findViewById(R.id.iv_head));
        }
        ((TextView) findViewById(R.id.tv_user_name)).setText(getIntent().getStringExtra("nickname"));
    }
}
