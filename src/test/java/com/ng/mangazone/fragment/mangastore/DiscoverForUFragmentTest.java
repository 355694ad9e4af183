/*
 * Robolectric tests of the store tab's For-U feed in MainActivity. The feed comes from ApiServer's
 * data, or in one test from a ForUBean saved in BeanFileStore while the server is stopped.
 * openFeed sets the shared activity, feed and list fields, and row, assertOpens and page all
 * depend on them, so every test calls it first. The row positions, ids and titles asserted below
 * follow the served feed: nine rows, five banner pages and seven sections.
 */
package com.ng.mangazone.fragment.mangastore;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.mangastore.BookListSectionDetailsActivity;
import com.ng.mangazone.activity.mangastore.BookListSectionListActivity;
import com.ng.mangazone.activity.mangastore.MangaSectionListActivity;
import com.ng.mangazone.activity.mangastore.RankSectionListActivity;
import com.ng.mangazone.activity.mangastore.SearchActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.entity.discover.BannerCommView;
import com.ng.mangazone.fragment.ranking.RankingActivity;
import com.ng.mangazone.save.cache.BeanFileStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverForUFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity activity;
    private DiscoverForUFragment feed;
    private RecyclerView list;

    /** The app started, its config loaded, then the MANGASTORE tab tapped and its feed shown. */
    private void openFeed(int rows) {
        // The field is static, so it is cleared here. Otherwise the wait below could pass on a
        // config left by an earlier launch.
        MyApplication.accountConfig = null;
        activity = ServerRule.launch();
        // Only the served feed has nine rows. The three-row case runs with the server stopped, so
        // it does not wait for a config.
        if (rows == 9) {
            ServerRule.idleUntil(() -> MyApplication.accountConfig != null);
        }
        activity.findViewById(R.id.button_state1).performClick();
        feed = (DiscoverForUFragment) ServerRule.visibleFragment(activity);
        list = feed.getView().findViewById(R.id.recycler_discover_four_u);
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == rows);
        // Clearing activities already started means ServerRule.next and getNextStartedActivity see
        // only what the test's own clicks start.
        shadowOf(activity).clearNextStartedActivities();
    }

    private View row(int position) {
        // RecyclerView binds holders only for laid-out positions, so the lookup gives null until
        // the scroll is laid out.
        list.scrollToPosition(position);
        ServerRule.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The index counts laid-out children, not adapter positions, and the view must be a ViewGroup
     * or the cast throws. View.findViewById also matches the view itself, so a RecyclerView passed
     * with its own id yields its own index-th child.
     */
    private static View child(View parent, int id, int index) {
        return ((ViewGroup) parent.findViewById(id)).getChildAt(index);
    }

    /**
     * With a null key only the started screen is checked. Otherwise the extra is compared with
     * equals, so boxed types must match: Integer 10 does not equal a Long 10.
     */
    private void assertOpens(View view, Class<? extends Activity> screen, String key, Object value) {
        view.performClick();
        Intent intent = ServerRule.next(activity, screen);
        assertEquals(value, key == null ? null : intent.getExtras().get(key));
    }

    @Test
    public void feedFromServerIsSavedAndRefreshes() {
        openFeed(9);
        // Positions 1, 3, 5, 6 and 7 (types 1, 5, 7, 4, 6) are the rows feedTapsOpenTheirScreens
        // uses as the manga, topic, rank, top-picture and book-list sections.
        int[] types = {0, 1, 2, 5, 3, 7, 4, 6, 8};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals(5, ((ViewPager) row(0).findViewById(R.id.vp_banner)).getAdapter().getCount());
        // The bean holds seven sections but the list shows nine rows, so two rows, including the
        // banner at 0, are not sections.
        assertEquals(7, BeanFileStore.getForU().getSections().size());
        // With the saved feed removed, the wait below passes only if the refresh fetches the feed
        // and stores it again.
        BeanFileStore.remove("ForUBean");
        ServerRule.drag(feed.getView().findViewById(R.id.refreshLayout), 10, 40, 300, 300);
        assertTrue(list.getTranslationY() > 0);
        ServerRule.idleUntil(() -> list.getTranslationY() == 0 && BeanFileStore.getForU() != null);
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void cachedFeedShowsWithoutServerAndFollowsTheRules() {
        BeanFileStore.saveForU(new Gson().fromJson("{layoutType: 0, banners: [{mangaId: 1}, {mangaId: 2}],"
                + " bannerAd: {adIndexPosition: [1, 9], ads: [{adItems: []}, {adItems: []}]}, sections: ["
                + "{id: 1, type: 1, mangaSection: {title: 'Kept', showType: 3, items: [{mangaId: 1}]}},"
                + "{id: 2, type: 1, mangaSection: {showType: 5, items: [{mangaId: 1}]}},"
                + "{id: 3, type: 1, mangaSection: {showType: 0, items: []}}]}", ForUBean.class));
        // Because the server is stopped before launch, all rows and banner pages come from the
        // saved bean.
        ApiServer.stop();
        openFeed(3);
        assertEquals(1, list.getAdapter().getItemViewType(1));
        ViewPager pager = row(0).findViewById(R.id.vp_banner);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, page(pager, 0).getDescriptor().getMangaId());
        assertEquals(1, page(pager, 1).getDescriptor().getMangaId());
        // With the server still down, the refresh ends and translation returns to 0, but the three
        // cached rows are left unchanged.
        ServerRule.drag(feed.getView().findViewById(R.id.refreshLayout), 10, 40, 300, 300);
        ServerRule.idleUntil(() -> list.getTranslationY() == 0);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void feedTapsOpenTheirScreens() {
        openFeed(9);
        assertOpens(child(row(1), R.id.recycler_manga_section, 0), DetailActivity.class, "id", 10);
        assertOpens(row(1).findViewById(R.id.rl_manga_section_more), MangaSectionListActivity.class, "id", 1);
        assertOpens(child(row(3), R.id.recycler_topic_section, 0), DetailActivity.class, "id", 5);
        // This item opens a page rather than a manga, so only its url extra is checked.
        child(row(3), R.id.recycler_topic_section, 1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("page/summer"));
        assertOpens(child(row(5), R.id.recycler_rank_section, 0), DetailActivity.class, "id", 1);
        assertOpens(row(5).findViewById(R.id.rl_rank_section_more), RankSectionListActivity.class, "title", "Power Ranking");
        assertOpens(row(6).findViewById(R.id.rl_top_pic_root), DetailActivity.class, "id", 5);
        assertOpens(child(row(6), R.id.recycler_manga_section, 0), DetailActivity.class, "id", 2);
        View books = row(7).findViewById(R.id.recycler_book_list_section);
        assertEquals(2, ((RecyclerView) books).getAdapter().getItemCount());
        // Passing books with its own id reaches its first book item (see child). A cover one level
        // deeper opens manga 10.
        assertOpens(child(books, R.id.recycler_book_list_section, 0), BookListSectionDetailsActivity.class, "title", "Weekend Binge");
        assertOpens(child(child(books, R.id.recycler_book_list_section, 0), R.id.ll_book_list_covers, 0), DetailActivity.class, "id", 10);
        assertOpens(row(7).findViewById(R.id.rl_book_list_section_more), BookListSectionListActivity.class, "id", 7);
    }

    @Test
    public void headerIconsFollowTheConfig() {
        openFeed(9);
        View signIn = feed.getView().findViewById(R.id.iv_sign_in);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertOpens(signIn, AccountWebActivity.class, "url", System.getProperty(ApiServer.URL_PROPERTY) + "page/sign");
        assertOpens(feed.getView().findViewById(R.id.iv_power_ranking), RankingActivity.class, null, null);
        assertOpens(feed.getView().findViewById(R.id.iv_discover_search), SearchActivity.class, null, null);
        // The wait compares by identity, so it ends only once the relaunch has put a new config in
        // place. setEnableSign(0) must come after that, or the reload would overwrite it, and
        // before the tab click, so the shown feed reads it.
        Object first = MyApplication.accountConfig;
        activity = ServerRule.launch();
        ServerRule.idleUntil(() -> MyApplication.accountConfig != first);
        MyApplication.accountConfig.getPayConfig().setEnableSign(0);
        activity.findViewById(R.id.button_state1).performClick();
        assertEquals(View.GONE, ServerRule.visibleFragment(activity).getView().findViewById(R.id.iv_sign_in).getVisibility());
    }

    private BannerCommView page(ViewPager pager, int position) {
        // Without smooth scrolling, scrollX moves straight to the target page.
        pager.setCurrentItem(position, false);
        ServerRule.idleUntil(() -> true);
        // Neighbouring pages are children too, and not in page order, so the current page is the
        // child whose left edge equals scrollX. The method returns null if none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            BannerCommView page = (BannerCommView) pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void bannerPagesShowMangaAndAds() {
        openFeed(9);
        ViewPager pager = row(0).findViewById(R.id.vp_banner);
        assertOpens(page(pager, 0), DetailActivity.class, "id", 10);
        BannerCommView ad = page(pager, 1);
        // The ad's picture arrives later, hence the wait. String.valueOf turns a still-null url
        // into "null" instead of throwing.
        ServerRule.idleUntil(() -> String.valueOf(ad.getDescriptor().getImageUrl()).endsWith("img/ad1.png"));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_ad_tag).getVisibility());
        assertOpens(ad, DetailActivity.class, "id", 5);
        // The ad slot on page 3 ends up showing manga 1 with no ad tag, and a tap opens that manga
        // like a plain banner.
        BannerCommView exhausted = page(pager, 3);
        ServerRule.idleUntil(() -> exhausted.getDescriptor().getMangaId() == 1);
        assertEquals(View.GONE, exhausted.findViewById(R.id.iv_ad_tag).getVisibility());
        assertOpens(exhausted, DetailActivity.class, "id", 1);
        assertOpens(page(pager, 4), DetailActivity.class, "id", 3);
    }
}
