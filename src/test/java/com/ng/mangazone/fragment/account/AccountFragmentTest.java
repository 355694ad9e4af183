/*
 * Drives the account tab of MainActivity: the signed-out and signed-in layouts, badges, row
 * navigation, cache clearing, sign-out, and the offer to import read history after login.
 * openTab() sets the controller and main fields that every helper reads, so each test calls it
 * first. row() waits for a named menu row and then for a text in one of its views, and tap()
 * clicks and returns the activity intent that click started. The h2000dp qualifier gives a tall
 * screen, so every menu row is attached for rows() to read.
 */
package com.ng.mangazone.fragment.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.LoginActivity;
import com.ng.mangazone.activity.account.SignInActivityTest;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.common.view.MessageDialog;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.SharedPrefsHelper;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The app from its launcher intent, on the account tab, pay as given. */
    private void openTab(int enablePay) {
        // accountConfig is static, so it is cleared here to make the wait below see the config
        // fetched by this launch.
        MyApplication.accountConfig = null;
        controller = Robolectric.buildActivity(MainActivity.class, ServerRule.launcher()).setup();
        main = controller.get();
        // Drops activities started during launch, so tap() returns only what a row click starts.
        shadowOf(main).clearNextStartedActivities();
        ServerRule.idleUntil(() -> MyApplication.accountConfig != null);
        // Set after the config arrives but before the tab opens, so the tab lays out with the
        // given pay flag.
        MyApplication.accountConfig.getPayConfig().setEnablePay(enablePay);
        main.findViewById(R.id.button_state5).performClick();
        ServerRule.visibleFragment(main);
    }

    /** Leaves the main screen and comes back, as from a menu screen. */
    private void revisit() {
        // A full lifecycle round, which the tests use to see the rows and the cache size read
        // again on return.
        controller.pause().stop().restart().start().resume();
    }

    private String text(int id) {
        return ServerRule.text(main.getWindow().getDecorView(), id);
    }

    private List<String> rows() {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Skips the first and last attached children; row() adds 1 back to turn a name's index
        // here into a child index.
        for (int i = 1; i < list.getChildCount() - 1; i++) {
            names.add(ServerRule.text(list.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    /** The row, once its view (name, badge or cache size) shows the text. */
    private View row(String name, int id, String text) {
        ServerRule.idleUntil(() -> rows().contains(name));
        View row = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(rows().indexOf(name) + 1);
        ServerRule.idleUntil(() -> ServerRule.text(row, id).equals(text));
        return row;
    }

    private Intent tap(View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signedOutWithoutPay() {
        openTab(0);
        assertEquals("Add Account", text(R.id.tv_user_name));
        assertEquals("Log into your account", text(R.id.tv_login_describe));
        assertEquals("[Notification Center, Download over Wi-Fi only, Reading Tips, About Us, Disclaimer, Feedback, Clear Cache]",
                rows().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rl_pay_root).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_sign_out).getVisibility());
        // Cleared again so the pay flag set on this static config is not seen by later tests.
        MyApplication.accountConfig = null;
    }

    @Test
    public void signedInTabAndItsRows() {
        ServerRule.signUp("dee@example.com");
        openTab(1);
        ServerRule.idleUntil(() -> text(R.id.tv_user_name).equals("dee"));
        assertEquals("Click to edit personal information", text(R.id.tv_login_describe));
        assertEquals("[Coins Shop, Account and Security, Notification Center, My Comments, Download over Wi-Fi only, Reading Tips, "
                + "About Us, Disclaimer, Feedback, Clear Cache]", rows().toString());
        // The three balance texts joined must read "-501", so one wait covers all three being
        // loaded.
        ServerRule.idleUntil(() -> (text(R.id.tv_manga_coin_balance) + text(R.id.tv_gift_coin_balance) + text(R.id.tv_coupons)).equals("-501"));
        // The badge sums the notification page's counts: 2 + 0 + 1 = 3.
        Intent notifications = tap(row("Notification Center", R.id.tv_notification_count, "3"));
        ViewGroup page = Robolectric.buildActivity(NotificationActivity.class, notifications).setup().get().findViewById(R.id.fl_content);
        assertEquals("Notifications: 2\nComments: 0\nLikes: 1", ((TextView) page.getChildAt(0)).getText().toString());
        // Pairs of a row name and a text expected in the started intent's class name or its "url"
        // extra. Auto Purchase is missing from the list checked above and is only looked for after
        // revisit().
        String[] rows = {"Coins Shop", "CoinsShopActivity", "Account and Security", "AccountAndSecurityActivity",
                "Auto Purchase", "AutoPurchaseActivity", "My Comments", "MyCommentsActivity", "Reading Tips", "page/tips",
                "About Us", "page/about", "Disclaimer", "page/disclaimer", "Feedback", "page/feedback"};
        revisit();
        for (int i = 0; i < rows.length; i += 2) {
            Intent next = tap(row(rows[i], R.id.tv_name, rows[i]));
            // Screens match by class name and web pages by url; a missing url appends "null",
            // which contains none of the expected texts.
            assertTrue(rows[i + 1], (next.getComponent().getClassName() + next.getStringExtra("url")).contains(rows[i + 1]));
        }
    }

    @Test
    public void badgeCapAndBalancePlaceholders() {
        ServerRule.signUp("fay@example.com");
        // The badge counts add up to 40 + 50 + 15 = 105, which is over 99, so the badge reads
        // "99+".
        Object[][] values = {{"notifycationCount", 40}, {"commentCount", 50}, {"likeCommentCount", 15},
                {"mangaCoinBalance", 0.5}, {"giftCoinBalance", 0}, {"coupons", 0}};
        // 10001 is the user id the sign-up in these tests ends with, as signOut() asserts.
        for (Object[] value : values) ApiServer.setUserValue(10001, (String) value[0], (Number) value[1]);
        openTab(1);
        row("Notification Center", R.id.tv_notification_count, "99+");
        ServerRule.idleUntil(() -> (text(R.id.tv_manga_coin_balance) + text(R.id.tv_coupons)).equals("--"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_gift_coin_balance_company).getVisibility());
    }

    @Test
    public void clearCache() throws Exception {
        new File(AppConfig.imageCachePath).mkdirs();
        new File(AppConfig.imageCachePath, "a.png").createNewFile();
        // 2 << 20 is 2,097,152 bytes, or 2 MiB, which the row shows as "2.00M"; the empty a.png
        // adds nothing.
        new RandomAccessFile(new File(AppConfig.cachePath, "b.tmp"), "rw").setLength(2 << 20);
        MyApplication.getInstance().memoryCache.put("a", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        openTab(1);
        row("Clear Cache", R.id.tv_clear_cache_size, "2.00M").performClick();
        ServerRule.idleUntil(() -> "Cache has been emptied".equals(ShadowToast.getTextOfLatestToast()));
        row("Clear Cache", R.id.tv_clear_cache_size, "0.00M");
        // Clearing empties both the cache folder on disk and the in-memory bitmap cache.
        assertEquals(0, new File(AppConfig.cachePath).listFiles().length);
        assertTrue(MyApplication.getInstance().memoryCache.keys().isEmpty());
        // 1 << 20 bytes written after clearing show as "1.00M" once the tab is revisited.
        new RandomAccessFile(new File(AppConfig.cachePath, "c.tmp"), "rw").setLength(1 << 20);
        revisit();
        View cache = row("Clear Cache", R.id.tv_clear_cache_size, "1.00M");
        // the cache folder itself gone
        new File(AppConfig.cachePath, "c.tmp").delete();
        // File.delete() removes a folder only when it is empty, which is why c.tmp goes first; the
        // assertion makes sure the folder is really gone.
        assertTrue(new File(AppConfig.cachePath).delete());
        cache.performClick();
        // Clearing a missing folder still ends with a second toast and a size of 0.00M.
        ServerRule.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        row("Clear Cache", R.id.tv_clear_cache_size, "0.00M");
    }

    @Test
    public void signOut() throws Exception {
        ServerRule.signUp("gus@example.com");
        // Facebook and Twitter sessions are set so that sign-out can be seen clearing them.
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject()));
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(5));
        openTab(1);
        // The coupons text "1" marks the signed-in data as loaded.
        ServerRule.idleUntil(() -> text(R.id.tv_coupons).equals("1"));
        // Cancel runs first, then confirm. In both rounds the pop-up closes and the user id is
        // unchanged right after the click; the sign-out shows only after the toast wait.
        for (int button : new int[]{R.id.tv_cancel, R.id.ll_yes_root}) {
            main.findViewById(R.id.rl_sign_out).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(button).performClick();
            assertFalse(popup.isShowing());
            assertEquals(10001, UserSession.getUserId());
            assertEquals(10001, SharedPrefsHelper.getInstance().get("userId", 0));
        }
        ServerRule.idleUntil(() -> "You have signed out".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, UserSession.getUserId());
        assertEquals(0, SharedPrefsHelper.getInstance().get("userId", 0));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        assertEquals("Add Account", text(R.id.tv_user_name));
        assertEquals("---", text(R.id.tv_manga_coin_balance) + text(R.id.tv_gift_coin_balance) + text(R.id.tv_coupons));
        assertEquals(View.GONE, main.findViewById(R.id.rl_sign_out).getVisibility());
        assertFalse(rows().contains("Account and Security"));
    }

    private Dialog logInAndGetDialog() {
        // Logs in with login_in_type "1" through SignInActivityTest.logIn; the always-true wait
        // lets pending work run before the latest dialog is read.
        SignInActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("login_in_type", "1")).setup().get(), "hal");
        ServerRule.idleUntil(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginOffersImportOnce() {
        ServerRule.signUp("hal@example.com");
        // Signs out again so the history below is stored for user -1, the id used when signed out.
        UserSession.clear();
        for (int mangaId : new int[]{101, 102}) {
            ReadhistoryInfoEntity read = new ReadhistoryInfoEntity();
            read.setMangaId(mangaId);
            ReadHistoryMerger.merge(read, -1, true);
        }
        openTab(1);
        // The broadcast to the tab's action while still signed out brings no import dialog.
        main.sendBroadcast(new Intent("com.ng.mangazone.fragment.account.AccountFragment"));
        ServerRule.idleUntil(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog first = logInAndGetDialog();
        assertTrue(first instanceof MessageDialog && first.isShowing());
        // Declining closes the dialog and copies nothing, so user 10001 still has no history for
        // manga 101.
        first.findViewById(R.id.tv_dialog_negative).performClick();
        assertFalse(first.isShowing());
        assertNull(ReadHistoryMerger.getReadHistory(10001, 101));
        // The declined offer comes back on the next login as a new dialog.
        Dialog second = logInAndGetDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.tv_dialog_positive).performClick();
        Intent restart = ServerRule.next(main, MainActivity.class);
        // Accepting restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK, and both entries are now
        // stored for user 10001.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        for (int mangaId : new int[]{101, 102}) {
            assertEquals(mangaId, ReadHistoryMerger.getReadHistory(10001, mangaId).getMangaId());
        }
        // Once the history is imported, a further login offers nothing.
        assertFalse(logInAndGetDialog() instanceof MessageDialog);
    }
}
