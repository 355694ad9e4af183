package com.ng.mangazone.activity;

import android.support.v4.app.Fragment;

import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.fragment.account.AccountFragment;
import com.ng.mangazone.fragment.genres.GenresFragment;
import com.ng.mangazone.fragment.library.FavoritesFragment;
import com.ng.mangazone.fragment.mangastore.DiscoverForUFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void startsOnTheLibraryTabAndSwitchesTabs() {
        MainActivity activity = ServerRule.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(ServerRule.visibleFragment(activity) instanceof FavoritesFragment);
        int[] buttons = {R.id.button_state1, R.id.button_state3, R.id.button_state5, R.id.button_state2};
        Class<?>[] fragments = {DiscoverForUFragment.class, GenresFragment.class, AccountFragment.class, FavoritesFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Fragment fragment = ServerRule.visibleFragment(activity);
            assertEquals(fragments[i], fragment.getClass());
        }
    }
}
