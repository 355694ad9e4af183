/*
 * Robolectric tests of MainActivity started as a user starts it, each run against the ApiServer
 * that the rule starts. They cover tab switching, stored global config, start-up popup limits, the
 * upgrade dialog, launch extras that route to other screens, the old database migration, Back,
 * permissions and notification popups. reset clears static state so each test's waits see only its
 * own start. window searches all view roots from the top for a shown view, so dialogs and popups
 * can be checked and clicked like activity views, and field reads private bean fields by
 * reflection.
 */
package com.ng.mangazone.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.bean.read.GetStartUpMessageBean.PopActivity;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.common.pay.plugin.PayPluginConfig;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.fragment.account.AccountFragment;
import com.ng.mangazone.fragment.genres.GenresFragment;
import com.ng.mangazone.fragment.library.FavoritesFragment;
import com.ng.mangazone.fragment.mangastore.DiscoverForUFragment;
import com.ng.mangazone.save.AppPreferences;
import com.ng.mangazone.save.MangaSaver;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.widget.PopActivityDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.ng.mangazone.ServerRule.launch;
import static com.ng.mangazone.ServerRule.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Both values are cleared here because tests wait on them being set again by their own
        // start.
        MyApplication.accountConfig = null;
        PayPluginConfig.googlePluginPackageName = "";
        // Forgets dialogs shown by earlier tests, so getLatestDialog reflects this test only.
        ShadowDialog.reset();
        // Storage permission starts granted, so the permission prompt stays out of the way unless
        // a test denies it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The top window (activity, dialog or popup) that holds the view of this id. */
    private static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Searched from the newest root down, so a view in a dialog above the activity wins;
        // hidden views are passed over.
        for (int i = names.length - 1; i >= 0; i--) {
            View view = windows.getRootView(names[i]).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static Object field(Object bean, String name) throws Exception {
        // getDeclaredField finds fields declared on the bean's own class only, not inherited ones.
        Field field = bean.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(bean);
    }

    @Test
    public void startsOnTheLibraryTabAndSwitchesTabs() {
        MainActivity activity = ServerRule.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The app opens on the library tab rather than the first button.
        assertTrue(ServerRule.visibleFragment(activity) instanceof FavoritesFragment);
        // The buttons are tapped in this order, and fragments[i] is the fragment each tap must
        // show.
        int[] buttons = {R.id.button_state1, R.id.button_state3, R.id.button_state5, R.id.button_state2};
        Class<?>[] fragments = {DiscoverForUFragment.class, GenresFragment.class, AccountFragment.class, FavoritesFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Fragment fragment = ServerRule.visibleFragment(activity);
            assertEquals(fragments[i], fragment.getClass());
            // The tapped button must also be marked selected.
            assertTrue(activity.findViewById(buttons[i]).isSelected());
        }
        // Once the migration flag is cleared, no activity, such as a restart, may have been
        // started.
        ServerRule.idleUntil(() -> !AppPreferences.getBoolean("first_data_migration", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void globalConfigIsKeptAndReadBackAtTheNextStart() throws Exception {
        ServerRule.launch();
        // The pay plugin package name is set once the global config has been fetched and applied.
        ServerRule.idleUntil(() -> "com.ng.mangazone.pay".equals(PayPluginConfig.googlePluginPackageName));
        assertEquals(1, MyApplication.accountConfig.getPayConfig().getEnablePay());
        MyApplication.accountConfig = null;
        // With the server stopped, the second start can only get the config from what the first
        // start stored.
        ApiServer.stop();
        ServerRule.launch();
        ServerRule.idleUntil(() -> MyApplication.accountConfig != null);
        assertEquals("com.ng.mangazone.pay", MyApplication.accountConfig.getPayConfig().getGooglePluginPackageName());
    }

    @Test
    public void startUpPopupShowsOnceAndItsLimitsHoldOverSeveralStarts() {
        ServerRule.launch();
        // The start-up popup comes from the server's start-up message, after its request answers.
        ServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopActivityDialog);
        assertEquals("Summer reading festival", ((TextView) window(R.id.tv_pop_activity_title)).getText().toString());
        // Showing the popup stores today's date against the pop activity.
        assertEquals(DateUtils.now(), AppPreferences.getPopActivity(1).get_curData());
        window(R.id.tv_pop_activity_title).performClick();
        // A tap on the title opens the pop activity's route, which leads to AccountWebActivity.
        assertEquals(AccountWebActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // popLimit 3: shown again 3 and 6 days later, never after; never twice within 3 days
        int[] daysAgo = {0, 2, 3, 3, 5};
        int[] counts = {1, 1, 2, 3, 3};
        // Each round back-dates the last shown date by daysAgo[i], relaunches, and reads the
        // stored show count: 0 and 2 days keep it at 1, each 3-day gap raises it, to 2 and then 3,
        // and 5 days leaves it at 3.
        for (int i = 0; i < daysAgo.length; i++) {
            PopActivity saved = AppPreferences.getPopActivity(1);
            saved.set_curData(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo[i] * 86400000L)));
            AppPreferences.savePopActivity(saved, 1);
            // Emptying the stored config makes the next start fetch it again and gives the wait
            // below its signal.
            AppPreferences.putString("get_start_up_message_config", "");
            ServerRule.launch();
            ServerRule.idleUntil(() -> !AppPreferences.getString("get_start_up_message_config").isEmpty());
            assertEquals(counts[i], AppPreferences.getPopActivity(1).get_hadPopCount());
        }
    }

    @Test
    public void upgradeDialogShowsUntilItsShowCountIsReachedThenForANewForcedVersion() throws Exception {
        // The trampoline runs IO work on the calling thread, so the upgrade check completes within
        // launch and one idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Starts 1 to 3 show the dialog and start 4 does not, since the show count has reached
            // 3; start 5 serves version 2.2.0 with upgradeType 1, which shows it again.
            for (int start = 1; start <= 5; start++) {
                if (start == 5) {
                    // Edits the default data to a new version and the forced upgrade type.
                    ServerRule.serve(Files.readString(Paths.get("stubs/apiserver/data.json"))
                            .replace("2.1.0", "2.2.0").replace("\"upgradeType\": 0", "\"upgradeType\": 1"));
                }
                MainActivity activity = launch(launcher().putExtra("activityName", "MainActivity"));
                shadowOf(Looper.getMainLooper()).idle();
                if (start == 4) {
                    assertNull(window(R.id.tv_dialog_title));
                    continue;
                }
                assertEquals(start == 5 ? "Version 2.2.0" : "Version 2.1.0", ((TextView) window(R.id.tv_dialog_title)).getText().toString());
                assertEquals("Faster chapter loading and a new genres page.", ((TextView) window(R.id.tv_dialog_message)).getText().toString());
                window(R.id.tv_dialog_positive).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The positive button opens a URL ending in page/download.
                assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("page/download"));
                // After the positive tap the dialog is gone, except for the forced version, where
                // it stays without a negative button.
                assertEquals(start == 5, window(R.id.tv_dialog_title) != null && window(R.id.tv_dialog_negative) == null);
                // The stored show count rises with each showing but stops at 3.
                assertEquals(Math.min(start, 3), AppPreferences.getInt("version_showtimes_config"));
            }
        } finally {
            // Restores the normal IO scheduler for later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void launchExtrasStartTheScreensTheyName() {
        Bundle push = new Bundle();
        push.putString("className", "DetailActivity");
        push.putString("id", "4");
        // Each launch intent names a target in a different way: a route URL with JSON params, a
        // class path, an activity name with or without an id or a feedback URL, an unknown name
        // with a class name, or a push bundle.
        Intent[] intents = {
                launcher().putExtra("pushAction", 7).putExtra("routeUrl", "mangazone://DetailActivity").putExtra("routeParams", "{\"id\":3}"),
                launcher().putExtra("pushAction", 6).putExtra("classPath", "com.ng.mangazone.activity.notification.NotificationActivity"),
                launcher().putExtra("activityName", "DetailActivity").putExtra("id", 5),
                launcher().putExtra("activityName", "NotificationActivity"),
                launcher().putExtra("activityName", "AccountWebActivity").putExtra("feedbackUrl", "http://127.0.0.1/page/about"),
                launcher().putExtra("activityName", "x").putExtra("className", "com.ng.mangazone.activity.read.DetailActivity"),
                launcher().putExtra("push_backstage_msg", push)};
        String[] screens = {"DetailActivity", "NotificationActivity", "DetailActivity", "NotificationActivity", "AccountWebActivity", "DetailActivity", "DetailActivity"};
        // -2 is the default passed to getIntExtra, so it means the started intent carries no id.
        int[] ids = {3, -2, 5, -2, -2, -2, 4};
        for (int i = 0; i < intents.length; i++) {
            Intent started = shadowOf(launch(intents[i])).getNextStartedActivity();
            // Matching on "." plus the name checks the whole simple class name.
            assertTrue(started.getComponent().getClassName().endsWith("." + screens[i]));
            assertEquals(ids[i], started.getIntExtra("id", -2));
        }
        // The thirdLogin extra opens the account tab.
        MainActivity activity = launch(launcher().putExtra("thirdLogin", "1"));
        assertTrue(ServerRule.visibleFragment(activity) instanceof AccountFragment);
        // A later intent with pushAction 3 switches to the library tab.
        activity.onNewIntent(launcher().putExtra("pushAction", 3));
        assertTrue(ServerRule.visibleFragment(activity) instanceof FavoritesFragment);
    }

    @Test
    public void migratesTheOldDatabaseOnceAndRestarts() throws Exception {
        // Builds the old database schema with one manga, its read history and a chapter record.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mangazone.db"), null);
        db.execSQL("CREATE TABLE manga_section (manga_id INTEGER, manga_name TEXT, no TEXT, status TEXT, manga_cover TEXT, chapterid TEXT,"
                + " update_time TEXT, url_total TEXT, url_current TEXT, urls TEXT, prev_chapter_id TEXT, next_chapter_id TEXT)");
        db.execSQL("CREATE TABLE read_history (id TEXT, name TEXT, code TEXT, author TEXT, cover TEXT, chapterid TEXT, lastreaddate INTEGER)");
        db.execSQL("CREATE TABLE chapter_record (chapterid TEXT, source_name TEXT, source_code TEXT, source_domain TEXT, source_weblink TEXT, page INTEGER)");
        // Manga 7, chapter 72 with 2 pages, whose first page URL contains an encoded space.
        db.execSQL("INSERT INTO manga_section VALUES (7, 'Old Manga', 'Ch 2', '0', 'c.png', '72', '0', '2', '1',"
                + " '[\"http://h/p%201.png\",\"http://h/p2.png\"]', '71', '73')");
        db.execSQL("INSERT INTO read_history VALUES ('7', 'Old Manga', 'Ch 2', 'A', 'c.png', '72', 1500)");
        db.execSQL("INSERT INTO chapter_record VALUES ('72', 's', 'c', 'd', 'w', 5)");
        db.close();
        // The first page file is named by the hashCode of its URL with %20 decoded, and it lives
        // under the manga and chapter folders.
        File page = new File(AppConfig.mangaRootDir + "/7/72", String.valueOf("http://h/p 1.png".hashCode()));
        page.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page)) {
            // A 30 by 40 image, so the migrated chapter must record those dimensions.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        MainActivity activity;
        try {
            // Create only, so the migration runs inside onCreate with IO work on this thread.
            activity = Robolectric.buildActivity(MainActivity.class, launcher()).create().get();
        } finally {
            RxJavaPlugins.reset();
        }
        // the restart is asked for only once the migration is marked done
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The migration flag is cleared once the migration is done.
        assertFalse(AppPreferences.getBoolean("first_data_migration", true));
        shadowOf(Looper.getMainLooper()).idle();
        // The upgrade overlay is hidden after the migration.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_upgrade_root).getVisibility());
        assertEquals("Old Manga", MangaSaver.getMangaDownload(7).getMangaName());
        // url_total becomes the stored page count for manga 7, chapter 72.
        assertEquals(2, AppPreferences.getInt("chapter_total_7_72"));
        ReadChapterBean chapter = (ReadChapterBean) BeanFileStore.get("read_chapter/7_72");
        Object incise = ((List<?>) field(chapter, "inciseInfo")).get(0);
        // The page size is read from the image file itself.
        assertEquals(30, field(incise, "width"));
        assertEquals(40, field(incise, "height"));
        // The page file is renamed by its index to .0.mhr, and the old name is gone.
        assertTrue(new File(page.getParent(), ".0.mhr").exists());
        assertFalse(page.exists());
        // Read history comes across with chapter 72 and page 5 from chapter_record.
        assertEquals(72, ReadHistoryMerger.getReadHistory(-1, 7).getSectionId());
        assertEquals(5, field(ReadHistoryMerger.getReadHistory(-1, 7), "sectionPage"));
        // The restart intent is followed, and the restarted activity neither shows the overlay nor
        // restarts again.
        activity = launch(ServerRule.next(activity, MainActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_upgrade_root).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a row without a chapter id stops the migration, which ends all the same
        db = SQLiteDatabase.openDatabase(app.getDatabasePath("mangazone.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO manga_section (manga_id, manga_name) VALUES (8, 'No Chapter')");
        db.close();
        // Marks the migration as not done, so the next start runs it again over the new row.
        AppPreferences.putBoolean("first_data_migration", true);
        MainActivity failed = ServerRule.launch();
        ServerRule.idleUntil(() -> !AppPreferences.getBoolean("first_data_migration", true));
        // Even with the failing row, the overlay ends hidden.
        assertEquals(View.GONE, failed.findViewById(R.id.ll_upgrade_root).getVisibility());
    }

    @Test
    public void backOnceShowsTheToast() {
        MainActivity activity = ServerRule.launch();
        // A single Back only warns with a toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.one_more_click_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storagePermissionAndNotificationPopups() {
        // Storage permission is denied, so the app asks for it at start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = ServerRule.launch();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Two denials in a row show the toast only once, and firstuse_home stays true.
        activity.onRequestPermissionsResult(0x01, storage, denied);
        activity.onRequestPermissionsResult(0x01, storage, denied);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No Auth No Download", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getBoolean("firstuse_home", true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Once both permissions are granted, firstuse_home is cleared.
        activity.onRequestPermissionsResult(0x01, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(AppPreferences.getBoolean("firstuse_home", true));

        // With notifications disabled, gaining window focus shows the notification popup.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        shadowOf(activity).clearNextStartedActivities();
        activity.onWindowFocusChanged(true);
        // Its button opens the app's details settings and closes the popup, and a new start does
        // not show it again.
        window(R.id.tv_notify_main_get_notifications).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ng.mangazone", settings.getDataString());
        assertNull(window(R.id.tv_notify_main_get_notifications));
        ServerRule.launch().onWindowFocusChanged(true);
        assertNull(window(R.id.tv_notify_main_get_notifications));

        // On the first tab, "never remind" closes the favorites reminder, and switching away and
        // back does not bring it back.
        activity.findViewById(R.id.button_state1).performClick();
        window(R.id.tv_notify_favorites_never_remind).performClick();
        assertNull(window(R.id.rl_favorites_ok));
        activity.findViewById(R.id.button_state2).performClick();
        activity.findViewById(R.id.button_state1).performClick();
        assertNull(window(R.id.rl_favorites_ok));
        // None of these steps started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
