/*
 * Comments screen of the signed-in user: onCreate sets its localised title and adds no content.
 */
package com.ng.mangazone.activity.account;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The comments of a signed-in user.
 */
public class MyCommentsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.my_comments));
    }
}
