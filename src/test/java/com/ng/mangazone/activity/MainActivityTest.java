package com.ng.mangazone.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ng.mangazone.R;
import com.ng.mangazone.fragment.account.AccountFragment;
import com.ng.mangazone.fragment.genres.GenresFragment;
import com.ng.mangazone.fragment.library.FavoritesFragment;
import com.ng.mangazone.fragment.mangastore.DiscoverForUFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void startsOnTheLibraryTabAndSwitchesTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ng.mangazone");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(shown(activity) instanceof FavoritesFragment);
        int[] buttons = {R.id.button_state1, R.id.button_state3, R.id.button_state5, R.id.button_state2};
        Class<?>[] fragments = {DiscoverForUFragment.class, GenresFragment.class, AccountFragment.class, FavoritesFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Fragment fragment = shown(activity);
            assertEquals(fragments[i], fragment.getClass());
        }
    }
}
