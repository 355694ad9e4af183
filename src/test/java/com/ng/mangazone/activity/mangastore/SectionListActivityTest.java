/*
 * Opens the two section list screens with the intent the feed's "more" link builds, and checks
 * their rows from the server. open() starts the given screen and checks its title against the
 * intent's "title" extra. It then waits for the list, taps the first row, expects DetailActivity,
 * and returns the list for row checks. The rank list marks its top three rows with medal images
 * and shows a plain number from the fourth row on.
 */
package com.ng.mangazone.activity.mangastore;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.read.DetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ng.mangazone.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The screen as the feed's "more" opens it, once its list has loaded. */
    private static RecyclerView open(Class<? extends Activity> screen, Intent intent, int rows) {
        // setClass lets one intent serve either screen, and setup() runs the activity through
        // create, start and resume.
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.fl_content)).getChildAt(0);
        // Waits on both the item count and exactly three attached rows. With the rank list's 12
        // items only three are attached, so callers may index children 0 to 2 but must scroll to
        // reach more.
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        ServerRule.next(activity, DetailActivity.class);
        return list;
    }

    @Test
    public void sectionListsShowTheServersMangaAndOpenThem() {
        RecyclerView manga = open(MangaSectionListActivity.class, new Intent().putExtra("title", "Editor's Picks").putExtra("id", 1), 3);
        assertEquals("The Quiet Archive", text(manga.getChildAt(1), R.id.tv_manga_list_name));
        RecyclerView rank = open(RankSectionListActivity.class, new Intent().putExtra("title", "Power Ranking"), 12);
        assertEquals("Blade of the North Wind", text(rank.getChildAt(1), R.id.tv_rank_list_name));
        int[] medals = {R.mipmap.ic_rank_gold, R.mipmap.ic_rank_silver, R.mipmap.ic_rank_copper};
        for (int i = 0; i < 3; i++) {
            ImageView medal = rank.getChildAt(i).findViewById(R.id.iv_rank_number);
            assertEquals(medals[i], shadowOf(medal.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, rank.getChildAt(i).findViewById(R.id.tv_rank_number).getVisibility());
        }
        // Position 3 has no attached view yet, so the list is scrolled and the wait lasts until
        // its holder exists.
        rank.scrollToPosition(3);
        ServerRule.idleUntil(() -> rank.findViewHolderForAdapterPosition(3) != null);
        View fourth = rank.findViewHolderForAdapterPosition(3).itemView;
        // From the fourth row on, the medal is hidden and the rank is shown as text, so position 3
        // reads "4".
        assertEquals(View.GONE, fourth.findViewById(R.id.iv_rank_number).getVisibility());
        assertEquals("4", text(fourth, R.id.tv_rank_number));
    }
}
