/*
 * Checks how BannerCommView works through a list of ad items. It tries them in order, removes from
 * the caller's list those it could not show, and reports either one shown ad or that the list ran
 * out. load() builds the view in a set-up SearchActivity, gives it a BannerDescriptor, and waits
 * until the callback has heard the expected number of events.
 */
package com.ng.mangazone.entity.discover;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.mangastore.SearchActivity;
import com.ng.mangazone.adapter.discover.BannerDescriptor;
import com.ng.mangazone.bean.discover.ForUBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BannerCommViewTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Loads the ad items into a new banner slot; returns what the callback heard, once the slot settled. */
    private static List<String> load(List<ForUBean.BannerAd.Ad.AdItem> items, int settled) {
        final List<String> heard = new ArrayList<>();
        BannerCommView view = new BannerCommView(Robolectric.buildActivity(SearchActivity.class).setup().get());
        view.setDescriptor(new BannerDescriptor());
        view.loadAds(items, 2, new BannerCommView.BannerAdCallback() {
            @Override
            public void onAdShown(int position, String title, String bannerUrl) {
                heard.add(position + " " + title);
            }

            @Override
            public void onAdsExhausted() {
                heard.add("exhausted");
            }
        });
        // With settled 0 the condition holds at once, so for an empty list this only checks what
        // had arrived by then.
        ServerRule.idleUntil(() -> heard.size() == settled);
        return heard;
    }

    private static List<ForUBean.BannerAd.Ad.AdItem> items(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ForUBean.BannerAd.Ad.AdItem>>() {}.getType());
    }

    @Test
    public void adItemsAreTriedInOrderUntilOneShows() {
        List<ForUBean.BannerAd.Ad.AdItem> items = items("[{vendor: 2, vendorPid: 'mp', isIntergrated: 1}, {vendor: 3, vendorPid: 'fb'},"
                + " {vendor: 9}, {vendor: 1, adId: 1}, {vendor: 2, vendorPid: 'g'}]");
        // The first three items are dropped and the fourth, adId 1, is shown. That item stays at
        // the head of the list, which is left with two items.
        assertEquals("[2 Read Goalpost Dreams, complete now]", load(items, 1).toString());
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getAdId());
        items = items("[{vendor: 2, vendorPid: 'g'}, {vendor: 1, adId: 99}, {vendor: 3, vendorPid: 'fb'}]");
        // No item can be shown, so all three are removed and the callback hears a single exhausted
        // event.
        assertEquals("[exhausted]", load(items, 1).toString());
        assertEquals(0, items.size());
        assertEquals("[]", load(items("[]"), 0).toString());
    }
}
