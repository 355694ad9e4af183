/*
 * Drives the GENRES tab of MainActivity: a Latest page and an All page in a ViewPager under an
 * AppBarLayout. It covers their paging, the sort and filter pop-ups, pull-to-refresh, the
 * BeanFileStore caches and opening a manga's detail. openGenres() sets the activity and root
 * fields the helpers read. names() binds every adapter position into a fresh view holder, so it
 * sees items that have no attached view. cells() flattens a pop-up's grid rows, so tap() and
 * selected() use one index running row after row.
 */
package com.ng.mangazone.fragment.genres;

import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.save.cache.BeanFileStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import apiserver.ApiServer;

import static com.ng.mangazone.ServerRule.drag;
import static com.ng.mangazone.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GENRES tab from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GenresFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity activity;
    private View root;

    /** The server's catalogue twice over (ids + 100, names + " II"): 24 manga, so 18 a page shows. */
    private static void serveTwoDozen() throws IOException {
        JsonReader reader = new JsonReader(new FileReader("stubs/apiserver/data.json"));
        reader.setLenient(true);
        JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
        JsonArray mangas = data.getAsJsonArray("mangas");
        // Iterates a deep copy, so the entries added to mangas are not visited again. Each added
        // entry is its own copy, so the originals keep their ids and names. The 12 served manga
        // become 24; for example, id 11 gains a copy with id 111.
        for (JsonElement manga : mangas.deepCopy()) {
            JsonObject copy = manga.getAsJsonObject();
            copy.addProperty("mangaId", copy.get("mangaId").getAsInt() + 100);
            copy.addProperty("mangaName", copy.get("mangaName").getAsString() + " II");
            mangas.add(copy);
        }
        ServerRule.serve(data.toString());
    }

    private void openGenres() {
        activity = ServerRule.launch();
        activity.findViewById(R.id.button_state3).performClick();
        root = ServerRule.visibleFragment(activity).getView();
    }

    private RecyclerView await(int id, int count) {
        RecyclerView grid = root.findViewById(id);
        // Waits on the adapter's item count, not on what is laid out.
        ServerRule.idleUntil(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    /** Every name the grid's adapter holds, in order. */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Uses view type 0 for every position; the holder is bound and read but never
            // attached.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.tv_manga_name));
        }
        return names;
    }

    private static void scrollToEnd(RecyclerView grid) {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // Drains the main looper so the scroll has happened before the next drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View popup(int opener) {
        root.findViewById(opener).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The cells of the pop-up's grid, row after row. */
    private static List<View> cells(View popup, int grid) {
        List<View> cells = new ArrayList<>();
        // The ScrollView's single child holds one ViewGroup per row, and each of those holds that
        // row's cells.
        ViewGroup rows = (ViewGroup) ((ScrollView) popup.findViewById(grid)).getChildAt(0);
        for (int r = 0; r < rows.getChildCount(); r++) {
            for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++) {
                cells.add(((ViewGroup) rows.getChildAt(r)).getChildAt(c));
            }
        }
        return cells;
    }

    private static void tap(View popup, int grid, int... indexes) {
        for (int index : indexes) {
            cells(popup, grid).get(index).performClick();
        }
    }

    private static String selected(View popup, int grid) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(popup, grid)) {
            if (cell.isSelected()) {
                names.add(text(cell, R.id.tv_content));
            }
        }
        return String.join(",", names);
    }

    private void assertOpensDetail(RecyclerView grid, int id) {
        // Position 0 must be attached; the first item's click is expected to start DetailActivity
        // with that manga's id.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(id, ServerRule.next(activity, DetailActivity.class).getIntExtra("id", -1));
    }

    private RecyclerView openAll(int count) {
        openGenres();
        root.findViewById(R.id.rl_all).performClick();
        return await(R.id.recycler_discover_all, count);
    }

    @Test
    public void tabsFollowThePagesAndOnlyAllCollapsesTheBar() {
        openGenres();
        ViewPager pager = root.findViewById(R.id.vp_discover);
        AppBarLayout bar = root.findViewById(R.id.appBarLayout);
        View latestTab = root.findViewById(R.id.rl_latest), allTab = root.findViewById(R.id.rl_all);
        // The All grid loads with the tab, even while Latest is shown.
        RecyclerView grid = await(R.id.recycler_discover_all, 12);
        assertTrue(latestTab.isSelected());
        // The same upward drag leaves the bar at top 0 on the Latest page but collapses it fully,
        // to top -height, on the All page.
        drag((View) bar.getParent(), 40, 30, 0, -30, -60, -60);
        assertEquals(0, bar.getTop());
        allTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(allTab.isSelected() && !latestTab.isSelected());
        drag((View) bar.getParent(), 40, 30, 0, -30, -60, -60);
        assertEquals(-bar.getHeight(), bar.getTop());
        // the All page's filter bar collapses with its grid and shows the compact bar
        assertEquals(View.GONE, root.findViewById(R.id.rl_filter_close).getVisibility());
        drag((View) grid.getParent(), 300, 250, 200, 150, 100, 100);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_filter_close).getVisibility());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestTab.isSelected() && !allTab.isSelected());
        // Returning to the Latest page expands the bar again.
        assertEquals(0, bar.getTop());
    }

    @Test
    public void latestPagesBy18SortsRefreshesAndOpensDetail() throws IOException {
        serveTwoDozen();
        openGenres();
        // The first page holds 18 of the 24 manga.
        RecyclerView grid = await(R.id.recycler_discover_latest, 18);
        View layout = (View) grid.getParent();
        scrollToEnd(grid);
        // Dragging at the end loads the next page: 18 + 6 = 24, all distinct.
        drag(layout, 300, 250, 200, 200);
        await(R.id.recycler_discover_latest, 24);
        List<String> names = names(grid);
        assertEquals(24, new HashSet<>(names).size());
        assertEquals(Arrays.asList("Iron Lotus", "Harbor Town Diaries II"), Arrays.asList(names.get(0), names.get(23)));
        View sort = popup(R.id.ll_latest_sort);
        sort.findViewById(R.id.rl_sort_name).performClick();
        // Picking Name reloads from the first page, 18 items headed by After-School Robotics, and
        // closes the pop-up.
        ServerRule.idleUntil(() -> names(grid).size() == 18 && names(grid).get(0).equals("After-School Robotics"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("Name", text(root, R.id.tv_latest_sort_by_content));
        assertEquals(Arrays.asList("After-School Robotics", "After-School Robotics II"), names(grid).subList(0, 2));
        // The opposite drag refreshes: the adapter is emptied at once, then reloads 18 items still
        // sorted by Name, and the grid's offset returns to 0.
        drag(layout, 100, 150, 200, 300, 300);
        assertEquals(0, grid.getAdapter().getItemCount());
        await(R.id.recycler_discover_latest, 18);
        assertEquals("After-School Robotics", names(grid).get(0));
        assertEquals(0f, grid.getTranslationY(), 0f);
        // The first item in Name order carries id 11.
        assertOpensDetail(grid, 11);
    }

    @Test
    public void latestCachesOnlyTheFirstPageAndShowsItBeforeTheServers() throws IOException {
        // With one cached manga and no server, the Latest grid shows just the cached page.
        BeanFileStore.saveLatest(new Gson().fromJson("{mangas:[{mangaId:5,mangaName:'Cached'}]}", LatestBean.class));
        ApiServer.stop();
        openGenres();
        assertEquals(Arrays.asList("Cached"), names(await(R.id.recycler_discover_latest, 1)));
        ApiServer.start();
        // With the server back, the 12 served manga replace the cached item.
        openGenres();
        RecyclerView grid = await(R.id.recycler_discover_latest, 12);
        assertFalse(names(grid).contains("Cached"));
        // neither a further page nor another order replaces the cached first page
        scrollToEnd(grid);
        drag((View) grid.getParent(), 300, 250, 200, 200);
        popup(R.id.ll_latest_sort).findViewById(R.id.rl_sort_name).performClick();
        ServerRule.idleUntil(() -> names(grid).size() == 12 && names(grid).get(0).equals("After-School Robotics"));
        // The stored page holds the server's first 12 in default order, headed by Iron Lotus,
        // rather than the Name order or a later page.
        List<LatestBean.Manga> cached = BeanFileStore.getLatest().getMangas();
        assertEquals(12, cached.size());
        assertEquals("Iron Lotus", cached.get(0).getMangaName());
    }

    @Test
    public void allFiltersPagesRefreshesAndOpensDetail() throws IOException {
        serveTwoDozen();
        RecyclerView grid = openAll(18);
        // Loading All stores the server's category bean, version "3".
        assertEquals("3", BeanFileStore.getAllCategoryBean().getVersion());
        scrollToEnd(grid);
        drag((View) grid.getParent(), 300, 250, 200, 200);
        await(R.id.recycler_discover_all, 24);
        assertEquals(24, new HashSet<>(names(grid)).size());
        View genre = popup(R.id.rl_genre);
        // Picks two tags and one category. Done reloads with the filter, giving 6 manga (3
        // originals and their 3 copies), and both genre labels show the picked tag names joined by
        // "/".
        tap(genre, R.id.scroll_view_genre, 1, 3);
        tap(genre, R.id.scroll_view_demographic, 1);
        genre.findViewById(R.id.tv_done).performClick();
        await(R.id.recycler_discover_all, 6);
        assertEquals("Action/Comedy", text(root, R.id.tv_genre_select));
        assertEquals("Action/Comedy", text(root, R.id.tv_head_genre_select));
        // Under New the three copies come first, followed by the originals in the same relative
        // order.
        popup(R.id.rl_type).findViewById(R.id.tv_sort_new).performClick();
        ServerRule.idleUntil(() -> names(grid).get(0).equals("After-School Robotics II"));
        assertEquals("New", text(root, R.id.tv_sort_by_select));
        assertEquals(Arrays.asList("After-School Robotics II", "Skyline Couriers II", "Iron Lotus II",
                "After-School Robotics", "Skyline Couriers", "Iron Lotus"), names(grid));
        popup(R.id.rl_status).findViewById(R.id.tv_status_completed).performClick();
        // No manga are Completed, so the no-data view replaces the grid.
        await(R.id.recycler_discover_all, 0);
        assertEquals("Completed", text(root, R.id.tv_status_select));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        popup(R.id.rl_status).findViewById(R.id.tv_status_all).performClick();
        await(R.id.recycler_discover_all, 6);
        assertEquals(View.GONE, root.findViewById(R.id.ll_no_data).getVisibility());
        // The pull-down moves the grid while refreshing and it settles back at 0; the refresh
        // keeps the filter and the New order.
        drag((View) grid.getParent(), 100, 150, 200, 300, 300);
        assertTrue(grid.getTranslationY() > 0);
        ServerRule.idleUntil(() -> grid.getTranslationY() == 0);
        assertEquals("Iron Lotus", names(grid).get(5));
        // The first item is After-School Robotics II, whose id is 11 + 100 = 111.
        assertOpensDetail(grid, 111);
    }

    @Test
    public void genrePopupKeepsOneSelectionWithAllAndDropsUnconfirmedEdits() {
        openAll(12);
        View genre = popup(R.id.rl_genre);
        int tags = R.id.scroll_view_genre, categories = R.id.scroll_view_demographic;
        // Tags take several picks, and picking All twice leaves only All.
        tap(genre, tags, 1, 2);
        assertEquals("Action,Adventure", selected(genre, tags));
        tap(genre, tags, 0, 0);
        assertEquals("All", selected(genre, tags));
        // Tapping tag 3 on and then off falls back to All rather than leaving nothing selected.
        tap(genre, tags, 3, 3);
        assertEquals("All", selected(genre, tags));
        // Categories keep one selection: after taps on 1, 2, 1 only Shoujo is selected, and a
        // further tap on 2 brings back All.
        tap(genre, categories, 1, 2, 1);
        assertEquals("Shoujo", selected(genre, categories));
        tap(genre, categories, 2);
        assertEquals("All", selected(genre, categories));
        tap(genre, tags, 4);
        // Closing through the pop-up's root drops the unconfirmed tag 4, so reopening shows All.
        genre.findViewById(R.id.rl_genre_popup_root).performClick();
        genre = popup(R.id.rl_genre);
        assertEquals("All", selected(genre, tags));
        tap(genre, tags, 4, 5);
        tap(genre, categories, 3);
        // Reset returns both grids to All.
        genre.findViewById(R.id.tv_reset).performClick();
        assertEquals("All", selected(genre, tags));
        assertEquals("All", selected(genre, categories));
    }

    @Test
    public void allKeepsTheTagsOfTheCachedVersionAndSendsTheirIds() {
        // A cached bean with the same version "3" as the server's, holding one tag "Kept" with id
        // 6.
        BeanFileStore.saveAllCategoryBean(new Gson().fromJson("{version:'3',tags:[{tagId:0,tagName:'All'},{tagId:6,tagName:'Kept'}],"
                + "categorys:[{categoryId:0,categoryName:'All'}]}", AllGetCategoryBean.class));
        RecyclerView grid = openAll(12);
        View genre = popup(R.id.rl_genre);
        // The cached tags fill the pop-up, so index 1 is Kept.
        assertEquals("All", selected(genre, R.id.scroll_view_genre));
        tap(genre, R.id.scroll_view_genre, 1);
        genre.findViewById(R.id.tv_done).performClick();
        // Filtering by Kept sends its tag id 6, and the server answers with 3 manga.
        await(R.id.recycler_discover_all, 3);
        assertEquals("Kept", text(root, R.id.tv_head_genre_select));
        assertEquals(Arrays.asList("Moonlit Bakery", "Paper Crane Letters", "Garden of Small Wonders"), names(grid));
        // The cache still holds Kept afterwards, so the same version did not overwrite its tags.
        assertEquals("Kept", BeanFileStore.getAllCategoryBean().getTags().get(1).getTagName());
    }
}
