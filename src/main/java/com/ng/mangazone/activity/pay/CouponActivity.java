/*
 * Coupon screen whose onCreate sets the localised title and nothing more.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The user's coupons.
 */
public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.coupons));
    }
}
