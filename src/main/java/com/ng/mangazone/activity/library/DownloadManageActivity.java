/*
 * Shows the user's downloaded manga and text books, keeps each row's on-disk size and server
 * details current, and lets the user select and delete entries. reloadData fills the adapter from
 * BookSaver, then a background RxJava pass sums chapter folder sizes for finished downloads and
 * requests details for the first rows. When scrolling stops, loadDetailRange sends one batch
 * request for rows whose details were never requested. A DownloadManager listener, added in
 * onResume and removed in onPause, refreshes one row when its download finishes. Edit mode,
 * select-all and delete share the adapter's per-row selection flags and a running count kept in
 * the delete button's tag.
 */
package com.ng.mangazone.activity.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.download.OfflineDetailActivity;
import com.ng.mangazone.adapter.download.DownloadListAdapter;
import com.ng.mangazone.adapter.read.ReadListAdapter;
import com.ng.mangazone.adapter.read.ViewHolder;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetBatchDetailBean;
import com.ng.mangazone.bean.read.MangaDetailBean;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.bean.read.TxtDetailBean;
import com.ng.mangazone.common.FileUtils;
import com.ng.mangazone.common.download.DownloadListener;
import com.ng.mangazone.common.download.DownloadManager;
import com.ng.mangazone.common.download.DownloadTask;
import com.ng.mangazone.common.view.MangaActionDialog;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.BookSaver;
import com.ng.mangazone.save.MangaSaver;
import com.ng.mangazone.utils.DirectorySizer;
import com.ng.mangazone.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class DownloadManageActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private DownloadListAdapter adapter;
    private MangaActionDialog actionDialog;
    private TextView selectAllButton;
    private TextView unFavoritesButton;
    private TextView editButton;
    private LinearLayout noDataView;
    private LinearLayout bottomLayout;
    /**
     * initData clears this before the first onResume, so the guarded block in onResume runs on
     * every resume, the first one included.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_down_load);

        initViews();
        initData();
    }

    /**
     * Reacts only to tasks that reached STATUS_FINISHED; other status changes leave the list
     * untouched. refreshItemById moves the lookup to an IO thread.
     */
    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onStatusChanged(DownloadTask.TaskInfo task) {
            if (task != null && task.status == DownloadTask.STATUS_FINISHED) {
                int mangaId = task.mangaId;
                refreshItemById(mangaId);
            }
        }

    };

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        listView = (ListView) findViewById(R.id.recycler_download);

        selectAllButton = (TextView) findViewById(R.id.tv_download_select_all);
        selectAllButton.setOnClickListener(this);

        unFavoritesButton = (TextView) findViewById(R.id.tv_download_un_favorites);
        unFavoritesButton.setOnClickListener(this);

        editButton = (TextView) findViewById(R.id.tv_download_edit);
        editButton.setOnClickListener(this);

        noDataView = (LinearLayout) findViewById(R.id.ll_no_data_view);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_fragment_download_bottom);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * The adapter must exist before reloadData runs, because reloadData returns at once when the
     * adapter is null and then fetches nothing.
     */
    private void initData() {
        isFirstLoad = false;
        adapter = new DownloadListAdapter();
        reloadData();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());
        listView.setOnScrollListener(new ScrollListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back while still in edit mode clicks the edit button, which goes through onClick
        // and turns edit mode off, clears selections and hides the bottom bar.
        if (editButton != null && adapter != null && adapter.isEditMode()) {
            editButton.performClick();
        }

        // 请求异步刷新
        DownloadManager.getInstance(MyApplication.getInstance()).addListener(downloadListener);

        // Reloads rows from storage and starts the size pass, so downloads finished or removed
        // while the screen was hidden show up.
        reloadData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (!isFirstLoad) {
            // 加载缓存列表
            // 请求异步刷新
            DownloadManager.getInstance(MyApplication.getInstance()).addListener(downloadListener);

            reloadData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here means finished downloads are not handled while paused;
        // onResume reloads everything instead.
        DownloadManager.getInstance(MyApplication.getInstance()).removeListener(downloadListener);
    }

    /**
     * On an IO thread, finds the first row whose id matches and replaces its download state with
     * the one MangaSaver holds. It emits true so the list redraws at once. If that state is
     * finished, it recomputes the folder size and emits again so the new size shows. When no row
     * matches, nothing is emitted and the list stays as it is.
     */
    private void refreshItemById(final int mangaId) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                for (MangaDownloadBean mangaDownloadBean : adapter.getData()) {
                    if (mangaDownloadBean != null && mangaId == mangaDownloadBean.getMangaId()) {
                        mangaDownloadBean.setMangaDownladBean(MangaSaver.getMangaDownload(mangaId));

                        e.onNext(true);
                        if (mangaDownloadBean.getDownState() == DownloadTask.STATUS_FINISHED) {
                            updateFileSize(mangaDownloadBean);

                            e.onNext(true);
                            e.onComplete();
                        }
                        // Stops after the first matching row, so a duplicate id further down is
                        // not refreshed.
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean result) {
                if (result) {
                    updateListState();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Adds up the size of each chapter folder that MangaSaver lists for this manga and stores the
     * formatted total on the bean. A chapter that throws counts as zero and the others still
     * count: folders of 1.5 and 2.0 plus one failing folder give 3.5, passed to formatSize.
     */
    private void updateFileSize(MangaDownloadBean mangaDownloadBean){
        double dirSize = 0;
        for (String path : MangaSaver.getChapterPaths(mangaDownloadBean.getMangaId())) {
            try {
                dirSize += DirectorySizer.getSize(FileUtils.getChapterFile(path, mangaDownloadBean.getMangaId()), 3);
            } catch (Exception ignore) {
                // ignore
            }
        }
        mangaDownloadBean.setDownFileSize(DirectorySizer.formatSize(dirSize));
    }

    /**
     * Redraws the rows and then shows or hides the empty view to match the new count.
     */
    private void updateListState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView(adapter, noDataView);
    }

    /**
     * With a null adapter the empty view keeps its current visibility; a count of zero or less
     * shows it.
     */
    private void updateEmptyView(ReadListAdapter adapter, View noMangaView) {
        if (adapter != null) {
            if (adapter.getCount() <= 0) {
                noMangaView.setVisibility(View.VISIBLE);
            } else {
                noMangaView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 数据有变化时，需要重新读取
     */
    private void reloadData() {

        // The rows and the empty view are updated at once from BookSaver; sizes arrive later from
        // the background pass and redraw the list.
        if (adapter != null) {
            adapter.setData(BookSaver.getDownloadList());
            updateEmptyView(adapter, noDataView);
        } else {
            return;
        }

        // Computes the size of every finished download on an IO thread and emits one flag. Only
        // when at least one row is finished does the list redraw and details get requested for the
        // top rows. Otherwise details come only from the scroll listener once scrolling stops.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            // Each reloadData call makes a new subscriber object, so this flag starts false every
            // time.
            boolean hasDownloaded = false;

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                for (MangaDownloadBean mangaDownloadBean : adapter.getData()) {
                    if (mangaDownloadBean != null) {
                        if (mangaDownloadBean.getDownState() == DownloadTask.STATUS_FINISHED) {
                            updateFileSize(mangaDownloadBean);
                            hasDownloaded = true;
                        }
                    }
                }

                e.onNext(hasDownloaded);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((Boolean) o);
                }

                public void handleResult(Boolean result) {
                    if (result) {
                        updateListState();
                        // The range 0 to 20 is inclusive and clamped to the list, so up to 21 rows
                        // are checked. With 30 rows that were never requested, all 21 are sent in
                        // one request.
                        loadDetailRange(0, 20);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

        });

        // Set at once from the newly loaded rows, without waiting for the size pass.
        editButton.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast needs adapter.getData() to return an ArrayList at run time; anything else throws
     * ClassCastException.
     */
    private void loadDetailRange(int firstVisibleItem, int lastVisibleItem) {
        if (adapter == null || StringUtils.isEmpty(adapter.getData())) {
            return;
        }

        ArrayList<MangaDownloadBean> mlist = pickPendingItems((ArrayList<MangaDownloadBean>)adapter.getData(), firstVisibleItem, lastVisibleItem);
        if (!StringUtils.isEmpty(mlist)) {
            fetchDetails(mlist);
        }
    }

    /**
     * The ids are split into manga (offline type 0) and books (type 1) in onAsyncPreRequest and
     * stored in fields that onAsyncPreParams reads. The params therefore hold the ids only when
     * the former runs first. Rows of any other type are sent in neither list.
     */
    private void fetchDetails(final ArrayList<MangaDownloadBean> downloadList) {
        if (StringUtils.isEmpty(downloadList)) {
            return;
        }

        AccountApi.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {

            String mangaIdsStr = "";
            String bookIdsStr = "";

            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                ArrayList<Integer> mangaIds = new ArrayList<>();
                ArrayList<Integer> txtIds = new ArrayList<>();
                for (MangaDownloadBean mangaDownloadBean : downloadList) {
                    if (mangaDownloadBean.getOfflineType() == 0) {
                        mangaIds.add(mangaDownloadBean.getMangaId());
                    } else if (mangaDownloadBean.getOfflineType() == 1) {
                        txtIds.add(mangaDownloadBean.getMangaId());
                    }
                }

                // ArrayList.toString gives the bracketed, comma-separated form, e.g. [12, 34]; an
                // empty list gives [].
                mangaIdsStr = mangaIds.toString();
                bookIdsStr = txtIds.toString();
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> parms = super.onAsyncPreParams();
                parms.put("mangaId", mangaIdsStr);
                parms.put("bookId", bookIdsStr);
                return parms;
            }

            // Saves the returned details through MangaSaver and BookSaver, then copies them into
            // the matching rows. A match needs both the same id and the same offline type, so a
            // manga and a book that share a number never overwrite each other. Name and cover are
            // replaced only when non-empty; the other fields are always replaced. Books get no
            // section type or hide reason.
            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean resultBean) {
                if (resultBean == null) {
                    return;
                }

                if (!StringUtils.isEmpty(downloadList)) {
                    MangaSaver.saveMangaDetails(resultBean.getMangas());
                    BookSaver.saveBookDetails(resultBean.getBooks());

                    if (adapter != null) {

                        if (!StringUtils.isEmpty(resultBean.getMangas())) {
                            for (MangaDetailBean mangaBean : resultBean.getMangas()) {
                                for (MangaDownloadBean mangaDownloadBean : adapter.getData()) {
                                    if (mangaBean.getMangaId() == mangaDownloadBean.getMangaId() && mangaDownloadBean.getOfflineType() == 0) {
                                        if (!StringUtils.isEmpty(mangaBean.getMangaName())) {
                                            mangaDownloadBean.setMangaName(StringUtils.toSafeString(mangaBean.getMangaName()));
                                        }

                                        if (!StringUtils.isEmpty(mangaBean.getMangaCoverimageUrl())) {
                                            mangaDownloadBean.setMangaPic(mangaBean.getMangaCoverimageUrl());
                                        }
                                        mangaDownloadBean.setMangaIsOver(mangaBean.getMangaIsOver());
                                        mangaDownloadBean.setMangaSectionType(mangaBean.getMangaSectionType());
                                        mangaDownloadBean.setMangaHideReason(mangaBean.getMangaHideReason());
                                        break;
                                    }
                                }
                            }
                        }

                        if (!StringUtils.isEmpty(resultBean.getBooks())) {
                            for (TxtDetailBean txtBean : resultBean.getBooks()) {
                                for (MangaDownloadBean mangaDownloadBean : adapter.getData()) {
                                    if (txtBean.getBookId() == mangaDownloadBean.getMangaId() && mangaDownloadBean.getOfflineType() == 1) {
                                        if (!StringUtils.isEmpty(txtBean.getBookName())) {
                                            mangaDownloadBean.setMangaName(StringUtils.toSafeString(txtBean.getBookName()));
                                        }

                                        if (!StringUtils.isEmpty(txtBean.getBookCoverimageUrl())) {
                                            mangaDownloadBean.setMangaPic(txtBean.getBookCoverimageUrl());
                                        }
                                        mangaDownloadBean.setMangaIsOver(txtBean.getBookIsOver());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The rows were already changed in onAsyncPreSuccess. This only redraws, and only for
            // a real request that returned at least one manga or book.
            @Override
            public void onSuccess(GetBatchDetailBean resultBean, boolean isRequest) {
                if (resultBean == null || !isRequest) {
                    return;
                }

                // 数据刷新了, 在前端处理
                if (!StringUtils.isEmpty(resultBean.getMangas()) || !StringUtils.isEmpty(resultBean.getBooks())) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Clears the requested flag on every row in this batch, so the next time scrolling
            // stops pickPendingItems picks them again.
            @Override
            public void onCustomException(String errorNo, String errorMsg) {
                if (!StringUtils.isEmpty(downloadList)) {
                    for (MangaDownloadBean mangaDownloadBean : downloadList) {
                        mangaDownloadBean.setIsDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (!StringUtils.isEmpty(downloadList)) {
                    for (MangaDownloadBean mangaDownloadBean : downloadList) {
                        mangaDownloadBean.setIsDetailLoadSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * The most rows the extension steps add. The visible range itself is not cut down, and the
     * backward step can add one more than this.
     */
    private final int PER_PAGE_COUNT = 20;

    /**
     * Picks rows whose details have not been requested and marks each as requested at once, so
     * repeated scroll stops do not send them twice. It takes every pending row in the range, then
     * extends forward and then backward, stopping at the list edge or the first row already
     * requested. Example: 50 pending rows, range 10 to 15: six rows, forward adds 16 to 29 to
     * reach 20, and backward still adds row 9, giving 21.
     */
    private ArrayList<MangaDownloadBean> pickPendingItems(ArrayList<MangaDownloadBean> mlist, int firstVisibleItem, int lastVisibleItem) {
        if (StringUtils.isEmpty(mlist) || firstVisibleItem < 0) {
            return null;
        }
        // Needed because the scroll listener passes one past the last visible row. If the first
        // index is beyond the list, the loop below does not run.
        if (lastVisibleItem >= mlist.size()){
            lastVisibleItem = mlist.size() - 1;
        }

        ArrayList<MangaDownloadBean> visibleList = new ArrayList<>();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            MangaDownloadBean mangaDownloadBean = mlist.get(i);
            if (!mangaDownloadBean.isDetailLoadSuccess()) {
                visibleList.add(mangaDownloadBean);
                mangaDownloadBean.setIsDetailLoadSuccess(true);
            }
        }

        if (visibleList.size() >= PER_PAGE_COUNT) {
            return visibleList;
        }

        int extendIndex = lastVisibleItem;
        boolean isExtend = true;
        while (isExtend) {
            extendIndex++;
            if (extendIndex < mlist.size() && !mlist.get(extendIndex).isDetailLoadSuccess()) {
                visibleList.add(mlist.get(extendIndex));
                mlist.get(extendIndex).setIsDetailLoadSuccess(true);
                if (visibleList.size() >= PER_PAGE_COUNT) {
                    isExtend = false;
                }
            } else {
                isExtend = false;
            }
        }

        extendIndex = firstVisibleItem;
        isExtend = true;
        while (isExtend) {
            extendIndex--;
            if (extendIndex >= 0 && !mlist.get(extendIndex).isDetailLoadSuccess()) {
                visibleList.add(mlist.get(extendIndex));
                mlist.get(extendIndex).setIsDetailLoadSuccess(true);
                if (visibleList.size() >= PER_PAGE_COUNT) {
                    isExtend = false;
                }
            } else {
                isExtend = false;
            }
        }

        return visibleList;
    }

    /**
     * onScroll only records the range and onScrollStateChanged acts on it. The end is first plus
     * count, so first 5 with 8 visible gives 5 to 13, one row past the screen.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        int firstVisibleItem = 0;
        int lastVisibleItem = 0;


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Details are fetched only when scrolling stops, not on every scroll frame.
            if (scrollState == SCROLL_STATE_IDLE) {
                loadDetailRange(firstVisibleItem, lastVisibleItem);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        }
    }


    /**
     * With isList set, recounts the selected rows from the adapter. Otherwise it adds the change
     * (+1 or -1) to the count held in the delete button's tag and updates the select-all label.
     * Example: tag 2, change +1, 3 rows gives 3, so the label becomes deselect-all. A null tag
     * takes the change as the count and leaves the label alone.
     */
    private void updateSelectCount(int selectCount, boolean isList) {
        if (isList) {
            int count = 0;
            if (adapter != null && adapter.getCount() > 0) {
                for (MangaDownloadBean bean : adapter.getData()) {
                    if (bean.isSelectDelect()) {
                        count++;
                    }
                }
                updateDeleteButton(count, unFavoritesButton);
            } else {
                updateDeleteButton(0, unFavoritesButton);
            }
        } else {
            if (unFavoritesButton.getTag() == null) {
                updateDeleteButton(selectCount, unFavoritesButton);
            } else {
                int size = (int) unFavoritesButton.getTag();
                size += selectCount;
                updateDeleteButton(size, unFavoritesButton);
                if (adapter == null) {
                    return;
                }

                if (size == adapter.getCount()) {
                    selectAllButton.setSelected(true);
                    selectAllButton.setText(getResources().getString(R.string.de_select_all));
                } else {
                    selectAllButton.setSelected(false);
                    selectAllButton.setText(getResources().getString(R.string.select_all));
                }
            }
        }
    }

    /**
     * The tag always holds the count shown, or 0 when the count is zero or less, so
     * updateSelectCount can read it back as an int.
     */
    private void updateDeleteButton(int total, TextView deleteButton) {
        if (total > 0) {
            deleteButton.setText(getResources().getString(R.string.remove) + "(" + total + ")");
            deleteButton.setTag(total);
            deleteButton.setTextColor(getResources().getColor(R.color.red_F56C6C));
        } else {
            deleteButton.setText(getResources().getString(R.string.remove));
            deleteButton.setTag(0);
            deleteButton.setTextColor(getResources().getColor(R.color.gray_40000000));
        }
    }


    /**
     * 根据视图所处的位置，响应每个视图的点击事件
     */
    private AdapterView.OnItemClickListener createItemClickListener() {
        // Outside edit mode a tap opens the row; in edit mode it toggles the row's delete
        // selection. A null adapter or a negative position is ignored.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null || position < 0 || position > adapter.getCount()) {
                    return;
                }
                if (!adapter.isEditMode()) {
                    MangaDownloadBean item = (MangaDownloadBean) adapter.getItem(position);
                    if (item == null) {
                        showToast(getString(R.string.str_n_download_failure));
                        return;
                    }

                    // Section types 2 and 3 open the shared action dialog, created on first use,
                    // instead of the offline reader. Among other rows only manga (offline type 0)
                    // open OfflineDetailActivity; a book row does nothing.
                    if (item.getMangaSectionType() == 2 || item.getMangaSectionType() == 3) {
                        if (actionDialog == null) {
                            actionDialog = new MangaActionDialog(DownloadManageActivity.this);
                        }
                        actionDialog.setMangaId(StringUtils.toSafeString(item.getMangaId()));
                        actionDialog.show();
                    } else {
                        if (item.getOfflineType() == 0) {
                            Intent intent = new Intent(DownloadManageActivity.this, OfflineDetailActivity.class);
                            intent.putExtra("id", item.getMangaId());
                            intent.putExtra("mangaName", item.getMangaName());
                            startActivity(intent);
                        }
                    }
                } else {
                    MangaDownloadBean item = (MangaDownloadBean) adapter.getItem(position);
                    if (item == null) {
                        return;
                    }

                    // When the row's view holds a ViewHolder with the select icon, only that icon
                    // and the running count change. Otherwise the whole list is redrawn and the
                    // count in the tag is not adjusted.
                    if (view.getTag() != null && view.getTag() instanceof ViewHolder) {
                        item.setSelectDelect(!item.isSelectDelect());
                        ImageView nSelect = (ImageView) ((ViewHolder) view.getTag()).getView(R.id.iv_select_item);
                        if (nSelect == null) {
                            updateListState();
                        } else {
                            nSelect.setSelected(item.isSelectDelect());
                            updateSelectCount(item.isSelectDelect() ? 1 : -1, false);
                        }
                    } else {
                        updateListState();
                    }
                }
            }
        };
    }


    /**
     * Leaving edit mode clears every selection, hides the bottom bar and resets the delete count
     * to 0. Select-all flips the flags and then recounts from the list. Delete resets the count
     * after removing rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download_edit:
                if (adapter == null) {
                    return;
                }
                adapter.setEditMode(!adapter.isEditMode());
                adapter.notifyDataSetChanged();
                selectAllButton.setSelected(false);
                updateEditButton(adapter.isEditMode());
                if (!adapter.isEditMode()) {
                    adapter.setAllSelected(false);
                    selectAllButton.setText(getResources().getString(R.string.select_all));
                    bottomLayout.setVisibility(View.GONE);
                    updateDeleteButton(0, unFavoritesButton);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_download_select_all:
                toggleSelectAll(selectAllButton);
                updateSelectCount(0, true);
                break;
            case R.id.tv_download_un_favorites:
                deleteSelected();
                updateDeleteButton(0, unFavoritesButton);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 切换全选、全不选
     */
    private void toggleSelectAll(View selectAllView) {
        // The button's own selected state decides the new value for all rows, so a second tap
        // undoes the first.
        selectAllView.setSelected(!selectAllView.isSelected());
        selectAllButton.setText(selectAllView.isSelected() ? getResources().getString(R.string.de_select_all) : getResources().getString(R.string.select_all));
        adapter.setAllSelected(selectAllView.isSelected());

        if (adapter != null) {
            updateListState();
        }
    }

    /**
     * 删除选中的下载
     */
    private void deleteSelected() {

        // Walks the rows from the end so that remove(i) does not shift rows not yet visited.
        // Selected manga are also removed from DownloadManager; selected books are only removed
        // from the list. If nothing was selected the method returns and edit mode stays on.
        // Otherwise it leaves edit mode and then deletes the stored records through MangaSaver and
        // BookSaver.
        if (adapter == null) {
            return;
        }

        ArrayList<Integer> delManga = new ArrayList<Integer>();
        ArrayList<Integer> delBook = new ArrayList<Integer>();
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            MangaDownloadBean bean = adapter.getData().get(i);
            if (bean != null && bean.isSelectDelect()) {
                if (bean.getOfflineType() == 0) {
                    delManga.add(bean.getMangaId());

                    DownloadManager.getInstance(MyApplication.getInstance()).removeManga(bean.getMangaId());

                    adapter.getData().remove(i);
                } else if (bean.getOfflineType() == 1) {
                    delBook.add(bean.getMangaId());

                    adapter.getData().remove(i);
                }
            }
        }

        if (delManga.size() <= 0 && delBook.size() <= 0) {
            return;
        }

        updateListState();
        showToast(getResources().getString(R.string.successfullydeleted));
        updateEditButton(false);
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            // An empty list after deleting makes the edit button INVISIBLE, while reloadData uses
            // GONE.
            editButton.setVisibility(adapter.getCount() > 0 ? (View.VISIBLE) : View.INVISIBLE);
        }
        bottomLayout.setVisibility(View.GONE);
        MangaSaver.deleteMangas(delManga);
        BookSaver.deleteBooks(delBook);
    }

    /**
     * 更新编辑、取消状态
     */
    private void updateEditButton(boolean isEditing) {
        // Shows "done" while editing and "edit" otherwise; it only changes the label, and the
        // adapter's mode is set by the caller.
        if (isEditing) {
            editButton.setText(getResources().getString(R.string.done));
        } else {
            editButton.setText(getResources().getString(R.string.edit));
        }
    }

}
