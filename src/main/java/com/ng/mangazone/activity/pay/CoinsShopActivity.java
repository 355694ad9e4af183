/*
 * Coins shop screen that only sets its title; no product list or purchase flow is wired here.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The coins shop. Billing is not rebuilt: nothing is bought.
 */
public class CoinsShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.coins_shop));
    }
}
