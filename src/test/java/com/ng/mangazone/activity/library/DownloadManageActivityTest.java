/*
 * Robolectric tests for the download manager list, built over chapters written directly through
 * MangaSaver. store() saves one chapter per manga, open() builds the activity and keeps its list,
 * and row() and tap() read and click adapter positions. The tests check names, covers and sizes
 * filled in from the server, the selection counts in edit mode, removal from BookSaver and from
 * disk, where tapping a row leads, and the batched detail loading that runs when scrolling stops,
 * including a retry after the server goes down.
 */
package com.ng.mangazone.activity.library;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.download.OfflineDetailActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.common.FileUtils;
import com.ng.mangazone.common.view.MangaActionDialog;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.save.BookSaver;
import com.ng.mangazone.save.MangaSaver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;

import apiserver.ApiServer;

import static com.ng.mangazone.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library tab's download manager over downloads stored through MangaSaver. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by open(); every test calls it before it touches these fields.
     */
    private DownloadManageActivity activity;
    private ListView list;

    /** Stores one chapter of the manga in the given state, as the migration and downloads do; a finished one gets a 1 MB file. */
    private static void store(int mangaId, int state) throws Exception {
        MangaSectionEntity section = new MangaSectionEntity();
        // The section id is mangaId * 1000 + 1, so manga 3 becomes section 3001, which is the name
        // FileUtils.getChapterFile is later checked with.
        section.setSectionId(mangaId * 1000 + 1);
        section.setOfflineState(state);
        File chapter = FileUtils.getChapterFile(String.valueOf(mangaId * 1000 + 1), mangaId);
        // Only state 6 gets a file. mkdirs() returns false when the folder already exists, so
        // exists() covers a repeated store of the same manga.
        if (state == 6 && (chapter.mkdirs() || chapter.exists())) {
            // 1 << 20 = 1,048,576 bytes, which the list shows as "1.00M".
            new RandomAccessFile(new File(chapter, "1.jpg"), "rw").setLength(1 << 20);
        }
        // The "Stored N" name stays on a row until its details arrive from the server.
        MangaSaver.saveManga(mangaId, "Stored " + mangaId, "", Collections.singletonList(section));
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(DownloadManageActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_download);
    }

    private MangaDownloadBean row(int position) {
        return (MangaDownloadBean) list.getAdapter().getItem(position);
    }

    private void tap(int position) {
        // getChildAt counts visible children only, so the view matches the position only while row
        // 0 is the first one shown.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void libraryTabListsDownloadsWithSizesDetailsAndStatus() throws Exception {
        store(3, 6);
        // State 3 gets no file, so this row's size text stays empty.
        store(5, 3);
        MainActivity main = ServerRule.launch();
        main.findViewById(R.id.tv_favorites_downloads).performClick();
        open(ServerRule.next(main, DownloadManageActivity.class));
        // The rows show server names rather than "Stored N" once the first cover has loaded.
        ServerRule.idleUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_download_cover)).getDrawable() != null);
        assertEquals("Skyline Couriers", text(list.getChildAt(0), R.id.tv_download_name));
        assertEquals("Goalpost Dreams", text(list.getChildAt(1), R.id.tv_download_name));
        assertEquals("1.00M", text(list.getChildAt(0), R.id.tv_download_size));
        assertEquals("", text(list.getChildAt(1), R.id.tv_download_size));
        assertTrue(MangaSaver.getMangaDownload(3).getMangaPic().endsWith("img/cover3.png"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data_view).getVisibility());
        // Storing manga 5 again as finished, with its file, updates the open list without
        // reopening it.
        store(5, 6);
        ServerRule.idleUntil(() -> text(list.getChildAt(1), R.id.tv_download_size).equals("1.00M"));
    }

    @Test
    public void editModeRemovesSelectedFromStorageAndFiles() throws Exception {
        store(3, 6);
        store(5, 6);
        store(7, 6);
        open(new Intent(RuntimeEnvironment.getApplication(), DownloadManageActivity.class));
        TextView remove = activity.findViewById(R.id.tv_download_un_favorites);
        TextView selectAll = activity.findViewById(R.id.tv_download_select_all);
        TextView edit = activity.findViewById(R.id.tv_download_edit);
        edit.performClick();
        assertEquals("Done", edit.getText().toString());
        // Tapping row 0 twice undoes its selection, so only row 1 is left selected.
        tap(0);
        tap(1);
        tap(0);
        assertEquals("Remove(1)", remove.getText().toString());
        selectAll.performClick();
        assertEquals("Remove(3)", remove.getText().toString());
        assertEquals("Deselect All", selectAll.getText().toString());
        tap(2);
        assertEquals("Remove(2)", remove.getText().toString());
        assertEquals("Select All", selectAll.getText().toString());
        // Select all followed by deselect all leaves nothing selected, and the count disappears
        // from the label.
        selectAll.performClick();
        selectAll.performClick();
        assertEquals("Remove", remove.getText().toString());
        tap(1);
        // Leaving edit mode clears the selection that tap(1) made.
        edit.performClick();
        assertEquals("Remove", remove.getText().toString());
        assertFalse(row(1).isSelectDelect());
        edit.performClick();
        tap(0);
        tap(2);
        assertEquals("Remove(2)", remove.getText().toString());
        // Rows 0 and 2 are mangas 3 and 7, so manga 5 is all that remains in storage and on disk.
        remove.performClick();
        assertEquals("Successfully deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BookSaver.getDownloadList().size());
        assertEquals(5, BookSaver.getDownloadList().get(0).getMangaId());
        assertFalse(FileUtils.getChapterFile("3001", 3).exists());
        assertTrue(FileUtils.getChapterFile("5001", 5).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fragment_download_bottom).getVisibility());
        // The last row is removed through select all, which brings up the empty view.
        edit.performClick();
        selectAll.performClick();
        assertEquals("Remove(1)", remove.getText().toString());
        remove.performClick();
        assertTrue(BookSaver.getDownloadList().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data_view).getVisibility());
    }

    @Test
    public void restrictedRowOpensActionDialogAndMangaRowOpensOfflineDetail() throws Exception {
        store(3, 6);
        store(12, 6);
        open(new Intent(RuntimeEnvironment.getApplication(), DownloadManageActivity.class));
        // Tapping waits until row 1, manga 12, has section type 2 from the server, which is the
        // row that opens the dialog.
        ServerRule.idleUntil(() -> row(1).getMangaSectionType() == 2);
        tap(1);
        MangaActionDialog dialog = (MangaActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        Intent detail = ServerRule.next(activity, DetailActivity.class);
        assertEquals(12, detail.getIntExtra("id", -1));
        // Row 0 opens offline detail using the server's name for manga 3 rather than the stored
        // one.
        tap(0);
        Intent offline = ServerRule.next(activity, OfflineDetailActivity.class);
        assertEquals(3, offline.getIntExtra("id", -1));
        assertEquals("Skyline Couriers", offline.getStringExtra("mangaName"));
    }

    @Test
    public void batchesTakeRowsAroundTheStoppedScrollUpToTheCapAndFailuresAreRetried() throws Exception {
        for (int id = 1; id <= 40; id++) {
            store(id, 3);
        }
        open(new Intent(RuntimeEnvironment.getApplication(), DownloadManageActivity.class));
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First visible row 10, 6 rows visible, 40 in all; the batch is taken when the idle state
        // follows.
        scroll.onScroll(list, 10, 6, 40);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Rows 10..16 (the end taken inclusively), 17..29 up to the cap of 20; row 9 is one the upward step adds past it.
        for (int i = 0; i < 40; i++) {
            // The flags are checked straight after the idle callback, with no wait.
            assertTrue("row " + i, i == 9 || row(i).isDetailLoadSuccess() == (i >= 10 && i < 30));
        }
        // Row 0 lies outside the batch, so it keeps its stored name.
        ServerRule.idleUntil(() -> row(10).getMangaName().equals("After-School Robotics"));
        assertEquals("Stored 1", row(0).getMangaName());
        ApiServer.stop();
        scroll.onScroll(list, 0, 6, 40);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With the server stopped, the batch around row 0 fails and its flag goes back to false.
        ServerRule.idleUntil(() -> !row(0).isDetailLoadSuccess());
        ApiServer.start();
        // No onScroll comes before this idle, so the batch is taken from the last reported
        // position, row 0, and the failed rows are loaded again.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ServerRule.idleUntil(() -> row(0).getMangaName().equals("Iron Lotus"));
    }
}
