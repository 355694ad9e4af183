/*
 * Checks the manga detail screen and its chapter list screen against ApiServer. detail() waits
 * until the chapters button shows, which marks the detail as loaded. chapters() builds the chapter
 * screen and stores its list container in a field that rows() and the child counts read, so it
 * must run before them. chapterIntent() rebuilds the bundle DetailActivity sends and can seed the
 * detail cache, which decides whether saved sections are shown. The tests cover the launch path,
 * section headers with the last-read mark, the saved-then-server order and paid sections kept per
 * user token.
 */
package com.ng.mangazone.activity.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.AppPreferences;
import com.ng.mangazone.save.PayedSectionSaver;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.SectionsBeanSaver;
import com.ng.mangazone.save.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A manga's detail and its chapter list against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Replaced on every chapters() call, so after a second call it points at the new screen's
     * list.
     */
    private ViewGroup chapters;

    private DetailActivity detail(Intent intent) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ServerRule.idleUntil(() -> activity.findViewById(R.id.tv_detail_chapters).getVisibility() == View.VISIBLE);
        return activity;
    }

    private ActivityController<DetailChaptersActivity> chapters(Intent intent) {
        ActivityController<DetailChaptersActivity> controller = Robolectric.buildActivity(DetailChaptersActivity.class, intent).setup();
        // The list container is the first child of ll_chapter_list, and headers and chapter rows
        // are all its direct children.
        chapters = (ViewGroup) ((LinearLayout) controller.get().findViewById(R.id.ll_chapter_list)).getChildAt(0);
        return controller;
    }

    /** The chapter screen's intent as DetailActivity builds it, for a detail cached or not. */
    private static Intent chapterIntent(boolean cached, int order) {
        GetDetailBean detail = new GetDetailBean();
        if (cached) {
            // Uses the key DetailActivity fills for manga 3, so cached=true looks like a detail
            // that has already been opened; an empty bean is enough for that.
            AppPreferences.putObject("detailactivity_mangadetail3", detail);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("id", 3);
        bundle.putSerializable("detailEntity", new GetDetailEntity(detail));
        // Order 1 keeps the saved sections as they are, while order 2 lists them reversed, so
        // Ch.1, Ch.2 show as Ch.2, Ch.1.
        bundle.putInt("order", order);
        return new Intent(RuntimeEnvironment.getApplication(), DetailChaptersActivity.class).putExtra("chapterInfo", bundle);
    }

    private void openChapters(int mangaId) {
        DetailActivity activity = detail(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", mangaId));
        activity.findViewById(R.id.tv_detail_chapters).performClick();
        chapters(ServerRule.next(activity, DetailChaptersActivity.class));
        ServerRule.idleUntil(() -> SectionsBeanSaver.load(mangaId) != null);
    }

    private List<String> rows(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(((TextView) chapters.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void launchIntentOpensDetailWhichKeepsItAndOpensChapters() {
        MainActivity main = ServerRule.launch(ServerRule.launcher().putExtra("activityName", "DetailActivity").putExtra("id", 3));
        DetailActivity activity = detail(ServerRule.next(main, DetailActivity.class));
        assertEquals("Skyline Couriers", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Skyline Couriers", ((GetDetailBean) AppPreferences.getObject("detailactivity_mangadetail3")).getMangaName());
        activity.findViewById(R.id.tv_detail_chapters).performClick();
        Bundle info = ServerRule.next(activity, DetailChaptersActivity.class).getBundleExtra("chapterInfo");
        assertEquals(3, info.getInt("id"));
        assertTrue(info.getSerializable("detailEntity") instanceof GetDetailEntity);
        // With no read history the bundle marks the work as not new, carries section id -1 and no
        // history entity, and uses order 1.
        assertFalse(info.getBoolean("isNewWork", true));
        assertEquals(-1, info.getInt("hadReadSectionId"));
        assertNull(info.getSerializable("readhistoryInfoEntity"));
        assertEquals(1, info.getInt("order"));
    }

    @Test
    public void chaptersListWordsRollsAndEpisodesWithTheLastReadMarked() {
        ReadhistoryInfoEntity history = new ReadhistoryInfoEntity();
        history.setMangaId(3);
        history.setSectionId(3005);
        // Records section 3005 of manga 3 as last read before the list opens; the list marks it on
        // the row Ch.5.
        ReadHistoryMerger.merge(history, UserSession.getUserId(), true);
        openChapters(3);
        // 82 rows: the Chapters header with 61 chapters at 0 to 61, the Volumes header at 62 with
        // six rows, then the Extras header at 69 with 12 rows after it.
        assertEquals(82, chapters.getChildCount());
        assertEquals(Arrays.asList("Chapters", "Ch.1 Chapter 1"), rows(2));
        assertEquals("Ch.5 Chapter 5  · Last read", rows(6).get(5));
        assertEquals("Volumes", rows(63).get(62));
        assertEquals("Extras", rows(70).get(69));
        assertEquals(3001, SectionsBeanSaver.load(3).getMangaWords().get(0).getSectionId());
    }

    @Test
    public void restrictedMangaKeepsTheChaptersOfItsDetail() {
        openChapters(12);
        assertEquals(Arrays.asList("Chapters", "Ch.1 Chapter 1"), rows(2));
        assertEquals(33, chapters.getChildCount());
    }

    @Test
    public void sectionsComeOnlyWithACachedDetailFromTheSavedAnswerThenTheServer() throws Exception {
        SectionsBeanSaver.save(3, "{\"mangaWords\":[{\"sectionId\":1,\"sectionName\":\"Ch.1\"},{\"sectionId\":2,\"sectionName\":\"Ch.2\"}]}");
        // Without a cached detail the screen shows nothing, even though sections are saved for
        // manga 3.
        chapters(chapterIntent(false, 1));
        // Nothing changes here to wait for, so the condition sleeps half a second and then holds,
        // letting background work run.
        ServerRule.idleUntil(() -> { Thread.sleep(500); return true; });
        // The saved answer still holds two sections, so no server answer replaced it.
        assertEquals(2, SectionsBeanSaver.load(3).getMangaWords().size());
        assertEquals(0, chapters.getChildCount());
        // With the server down, the rows can only come from the saved answer.
        ApiServer.stop();
        ActivityController<DetailChaptersActivity> controller = chapters(chapterIntent(true, 2));
        ServerRule.idleUntil(() -> chapters.getChildCount() == 3);
        assertEquals(Arrays.asList("Chapters", "Ch.2", "Ch.1"), rows(3));
        ApiServer.start();
        // Pausing and resuming fetches again; with order 2 the 61 chapters run backwards, so Ch.61
        // follows the header.
        controller.pause().resume();
        ServerRule.idleUntil(() -> chapters.getChildCount() == 82);
        assertEquals(Arrays.asList("Chapters", "Ch.61 Chapter 61"), rows(2));
    }

    @Test
    public void paidSectionsAreKeptPerUserToken() {
        ServerRule.signUp("pay@example.com");
        String token = UserSession.getUserToken();
        ApiServer.pay(UserSession.getUserId(), 3, 3001, 3002);
        ActivityController<DetailChaptersActivity> controller = chapters(chapterIntent(true, 1));
        ServerRule.idleUntil(() -> PayedSectionSaver.load(token, 3) != null);
        assertEquals(Arrays.asList(3001, 3002), PayedSectionSaver.load(token, 3));
        assertNull(PayedSectionSaver.load("", 3));
        // After clear() the resume stores a separate, empty list under the "" key, while the
        // signed-in token still maps to 3001 and 3002.
        UserSession.clear();
        controller.pause().resume();
        ServerRule.idleUntil(() -> PayedSectionSaver.load("", 3) != null);
        assertTrue(PayedSectionSaver.load("", 3).isEmpty());
        assertEquals(Arrays.asList(3001, 3002), PayedSectionSaver.load(token, 3));
    }
}
