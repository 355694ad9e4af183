/*
 * Opens the ranking screen and sets its title from the power_ranking string after the base
 * activity's onCreate has run.
 */
package com.ng.mangazone.fragment.ranking;

import android.os.Bundle;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;

/**
 * The power ranking page.
 */
public class RankingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlePage(getString(R.string.power_ranking));
    }
}
