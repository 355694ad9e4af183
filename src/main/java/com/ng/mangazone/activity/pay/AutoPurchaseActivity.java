/*
 * Auto purchase settings screen: onCreate sets the localised title and adds no controls or
 * purchase calls.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The auto purchase setting. Billing is not rebuilt: nothing is bought.
 */
public class AutoPurchaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.auto_purchase));
    }
}
