/*
 * Hosts two pages in a ViewPager, the latest-updates list and the all-genres page, switched by two
 * header tabs whose selection mirrors the current page. The app bar's first child is pinned while
 * the Latest page is shown and is set to scroll away on the All page. The bar's offset decides
 * whether the All page may pull-to-refresh or scroll on its own. The allFragment reference is
 * shared by the pager setup and the app bar listener; that listener is attached before setupPager
 * runs, so it checks for null.
 */
package com.ng.mangazone.fragment.genres;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.discover.SectionPagerAdapter;
import com.ng.mangazone.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GenresFragment extends BaseFragment implements View.OnClickListener {
    private AppBarLayout appBarLayout;
    private LinearLayout tabContainer;
    private ViewPager viewPager;

    private RelativeLayout latestTab;
    private RelativeLayout allTab;

    private View appBarChild;
    /**
     * Layout params of the app bar's first child, kept so the scroll flags can be switched per
     * page and reapplied with setLayoutParams.
     */
    private AppBarLayout.LayoutParams appBarParams;

    /**
     * Assigned in setupPager; both the offset listener and the page listener reach the All page
     * through it.
     */
    private GenresAllFragment allFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_genres, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
        this.setupPager();
    }

    private void initViews(View root) {
        this.appBarLayout = (AppBarLayout) findView(root, R.id.appBarLayout);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset 0 means the bar is fully expanded, so the All page takes pull-to-refresh
                // and stops its own scrolling. Once the bar has moved, refresh is turned off and
                // the All page scrolls instead, so the two gestures don't compete.
                if (offset == 0) {
                    if (allFragment != null) {
                        allFragment.setRefreshEnabled(true);
                        allFragment.setScrollEnabled(false);
                    }
                } else {
                    if (allFragment != null) {
                        allFragment.setRefreshEnabled(false);
                        allFragment.setScrollEnabled(true);
                    }
                }
            }
        });

        this.appBarChild = this.appBarLayout.getChildAt(0);
        this.appBarParams = (AppBarLayout.LayoutParams) this.appBarChild.getLayoutParams();
        // Flags of 0 pin the bar for the Latest page, which is shown first; setLayoutParams is
        // needed for the change to take effect.
        this.appBarParams.setScrollFlags(0);
        this.appBarChild.setLayoutParams(this.appBarParams);

        this.tabContainer = (LinearLayout) findView(root, R.id.ll_layout_root);

        this.viewPager = (ViewPager) findView(root, R.id.vp_discover);
        this.allTab = (RelativeLayout) findView(root, R.id.rl_all);
        this.allTab.setOnClickListener(this);
        this.latestTab = (RelativeLayout) findView(root, R.id.rl_latest);
        this.latestTab.setOnClickListener(this);
        // Latest is page 0, which the pager shows first, so its tab starts out selected.
        this.latestTab.setSelected(true);
    }

    private void setupPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DiscoverLatestFragment());
        this.allFragment = new GenresAllFragment();
        fragments.add(this.allFragment);

        SectionPagerAdapter pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), fragments);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // Keeps both pages alive when the user switches, so neither list is rebuilt or reloaded on
        // return.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetTabs();
                switch (position) {
                    case 0:
                        latestTab.setSelected(true);
                        appBarParams.setScrollFlags(0);
                        appBarChild.setLayoutParams(appBarParams);
                        break;
                    case 1:
                        allTab.setSelected(true);
                        // On the All page the bar scrolls off until it is collapsed. If that page
                        // reports dirty, the bar is collapsed at once.
                        appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                        appBarChild.setLayoutParams(appBarParams);
                        if (allFragment != null && allFragment.dirty) {
                            appBarLayout.setExpanded(false);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab state is also set here because calling setCurrentItem for the page already shown
        // does not fire onPageSelected.
        this.resetTabs();
        switch (v.getId()) {
            case R.id.rl_latest:
                this.viewPager.setCurrentItem(0);
                this.latestTab.setSelected(true);
                break;
            case R.id.rl_all:
                this.viewPager.setCurrentItem(1);
                this.allTab.setSelected(true);
                break;
        }
    }

    public void expandAppBar() {
        this.appBarLayout.setExpanded(true);
    }

    private void resetTabs() {
        this.allTab.setSelected(false);
        this.latestTab.setSelected(false);
    }
}
