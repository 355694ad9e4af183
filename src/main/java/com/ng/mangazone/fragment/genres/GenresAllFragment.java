/*
 * Shows a paged three-column grid of manga filtered by genre tags, categories, status and sort
 * order, with full-screen popups for choosing each filter. onViewCreated binds the views, then
 * initList sets up the grid and the refresh and load-more gestures and starts a first load that
 * may return cached data. loadData builds the request from the shared filter fields (categoryIds,
 * tagIds, status, sort) and merges the response into mangaList, and on the first load or a
 * pull-to-refresh it also rebuilds the tag and category option lists. The genre popup edits
 * tagList and categoryList in place, with tagBackup and categoryBackup holding the committed
 * copies: Done writes to the backups and tapping the backdrop restores from them. An app bar
 * offset listener fades the expanded filter header and swaps in the collapsed filter bar and
 * toolbar.
 */
package com.ng.mangazone.fragment.genres;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.DiscoverMangaAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.common.imp.AppBarStateChangeListener;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.DisplayUtil;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ViewUtils;
import com.ng.mangazone.widget.GridSpaceDecoration;
import com.ng.mangazone.widget.PopupWindowHelper;
import com.nineoldandroids.animation.ValueAnimator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the three filter bars and on grid items. Several places cast
 * getParentFragment() to GenresFragment to expand its app bar, so this fragment has to be hosted
 * inside one.
 */
public class GenresAllFragment extends BaseFragment implements View.OnClickListener, DiscoverMangaAdapter.OnMangaClickListener {

    private CoordinatorLayout rl_discover_all_root;//根布局
    private TextView tv_genre_select;//类型选择文字
    private TextView tv_status_select;//状态选择文字
    private TextView tv_sort_by_select;//排序选择文字
    private SmartRefreshLayout refreshLayout;//刷新
    private RecyclerView recycler_discover_all;//recyclerview
    private DiscoverMangaAdapter mangaAdapter;//适配器
    private LinearLayout ll_no_data;//空数据
    private List<AllGetCategoryBean.Manga> mangaList;//漫画列表
    private RelativeLayout rl_filter_open;//分类筛选打开时布局
    private AppBarLayout app_bar;//顶部AppBarLayout
    private RelativeLayout rl_filter_close;//筛选关闭时的布局
    private TextView tv_head_genre_select;//头部显示已选中的分类
    private Toolbar toolBar;//工具栏

    private List<AllGetCategoryBean.Tag> tagList;//tag数据
    private List<AllGetCategoryBean.Category> categoryList;//分类数据
    /**
     * Committed tag selections. The genre popup edits tagList, Done deep-copies tagList into this
     * list, and dismissing through the backdrop deep-copies this list back into tagList.
     */
    private List<AllGetCategoryBean.Tag> tagBackup;//备份
    /**
     * Committed category selections, kept in step with categoryList the same way tagBackup is kept
     * in step with tagList.
     */
    private List<AllGetCategoryBean.Category> categoryBackup;//备份

    /**
     * Start index sent as "start". It is set to the number of items already shown on load-more and
     * to 0 for every other load. For example, with 36 items shown a load-more requests start=36,
     * limit=18.
     */
    private int pageOffset = 0;
    private int pageLimit = 18;//默认请求个数
    /**
     * An empty string means the All option (entry 0) is selected. Otherwise the ids of the
     * selected entries are joined by commas, such as "3,7".
     */
    private String categoryIds = "";//已选分类id，逗号分隔
    private String tagIds = "";//已选tag id，逗号分隔
    private int status = 0;//0=all ，1=ing ,2=finish
    /**
     * The sort popup writes 0 for Popular, 1 for Updated and 2 for New, which matches these codes,
     * not the order of the views.
     */
    private int sort = 0; // 0：popular 排序 ， 1：updated 排序， 2：new sort 排序
    /**
     * Read from the file cache on every load. Used as the fallback source of tags and categories
     * when a response lacks them.
     */
    private AllGetCategoryBean cachedCategoryBean;
    /**
     * Sent as the "version" request parameter. A response is written to the cache only when its
     * version differs from this value.
     */
    private String versionCode = "";//缓存数据的版本号
    /**
     * Header label built from the selected tag names joined by "/", or "All".
     */
    private String typeName = "All";//已选分类名称
    /**
     * Cancelled and cleared in onDestroyView when set.
     */
    ValueAnimator animator;
    private AppBarStateChangeListener appBarStateChangeListener;
    private AppBarLayout.LayoutParams appBarParams;
    /**
     * The first child of the app bar. Its cached LayoutParams carry the scroll flags that
     * setScrollEnabled rewrites.
     */
    private View appBarLayoutChild;

    public boolean dirty = false; // 脏标记

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres_all, container, false);
        return view;
    }

    /**
     * bindViews must run before initList, because initList uses refreshLayout,
     * tv_head_genre_select and the RecyclerView fields that bindViews assigns.
     */
    @SuppressLint("HardwareIds")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initList();
    }

    /**
     * Looks up views through BaseFragment.findView and sends the three filter bars to onClick. The
     * collapsed filter bar opens the genre popup directly, so it behaves like the genre bar.
     */
    private void bindViews(View view) {
        ll_no_data = (LinearLayout) findView(view, R.id.ll_no_data);
        recycler_discover_all = (RecyclerView) findView(view, R.id.recycler_discover_all);
        rl_filter_open = (RelativeLayout) findView(view, R.id.rl_filter_open);
        refreshLayout = (SmartRefreshLayout) findView(view, R.id.refreshLayout);
        app_bar = (AppBarLayout) findView(view, R.id.app_bar);
        findView(view, R.id.rl_genre).setOnClickListener(this);
        findView(view, R.id.rl_status).setOnClickListener(this);
        findView(view, R.id.rl_type).setOnClickListener(this);
        rl_discover_all_root = (CoordinatorLayout) findView(view, R.id.rl_discover_all_root);
        rl_filter_close = (RelativeLayout) findView(view, R.id.rl_filter_close);
        rl_filter_close.setOnClickListener(v -> showGenrePopup());
        tv_head_genre_select = (TextView) findView(view, R.id.tv_head_genre_select);
        tv_genre_select = (TextView) findView(view, R.id.tv_genre_select);
        tv_status_select = (TextView) findView(view, R.id.tv_status_select);
        tv_sort_by_select = (TextView) findView(view, R.id.tv_sort_by_select);
        toolBar = (Toolbar) findView(view, R.id.toolBar);

        initAppBarListener();
        // The cast assumes the app bar's first child uses AppBarLayout.LayoutParams. Those params
        // are cached here so setScrollEnabled can change the flags later without looking them up
        // again.
        appBarLayoutChild = app_bar.getChildAt(0);
        appBarParams = (AppBarLayout.LayoutParams) appBarLayoutChild.getLayoutParams();
    }

    /**
     * Creates empty filter lists so the popups and loadData can use them before any data arrives.
     * It then configures the refresh gestures and the grid, and triggers the initial load.
     */
    private void initList() {
        tagList = new ArrayList<>();
        tagBackup = new ArrayList<>();
        categoryList = new ArrayList<>();
        categoryBackup = new ArrayList<>();
        tv_head_genre_select.setText(typeName);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more is off, so paging happens only when the user drags up at the bottom of
        // the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() { //刷新监听
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-to-refresh restarts at offset 0, skips the cache and rebuilds the filter
                // option lists.
                loadData(true, false, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() { //监听加载事件
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadData(false, true, false);
            }
        });

        mangaList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The spacing decoration is added only when the RecyclerView has none yet, so a second
        // call does not stack a second set of gaps.
        if (recycler_discover_all.getItemDecorationCount() < 1) {
            // The last argument, false, is passed through to GridSpaceDecoration as given.
            recycler_discover_all.addItemDecoration(new GridSpaceDecoration(gridLayoutManager.getSpanCount(), (int) (getResources().getDimension(R.dimen.space_12)), false));
        }
        recycler_discover_all.setLayoutManager(gridLayoutManager);
        // The adapter receives the same mangaList instance that loadData later clears and fills.
        mangaAdapter = new DiscoverMangaAdapter(getActivity(), mangaList);
        recycler_discover_all.setAdapter(mangaAdapter);
        mangaAdapter.setOnMangaClickListener(this);

        // When the list can no longer scroll up, which means it is at its top, the parent's app
        // bar is expanded so the filter header comes back into view.
        recycler_discover_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(-1)) {
                    ((GenresFragment) getParentFragment()).expandAppBar();
                }
            }
        });

        // The initial load is neither a refresh nor a load-more, and isRequestData is true, so
        // onAsyncPreRequest hands back the cached bean.
        loadData(false, false, true);
    }

    /**
     * The null check lets a parent call this before bindViews has assigned refreshLayout.
     */
    public void setRefreshEnabled(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }
    }

    /**
     * True until the first response that carries data. While it is true, or on a refresh,
     * onSuccess rebuilds tagList and categoryList. Filter and sort reloads therefore keep the
     * user's selections.
     */
    private boolean firstLoad = true;

    /**
     * @param isRefresh     是否下拉刷新
     * @param isLoadMore    是否上拉加载
     * @param isRequestData 是否请求缓存数据 true=请求
     */
    private void loadData(boolean isRefresh, boolean isLoadMore, boolean isRequestData) {
        // A load-more continues after the items already shown. Every other load replaces the list
        // from the start.
        if (isLoadMore) {
            pageOffset = mangaList.size();//偏移量设置为当前list的大小
        } else {
            pageOffset = 0;//下拉刷新偏移量为0
        }
        RequestParams params = new RequestParams();
        params.put("start", "" + pageOffset);
        params.put("limit", "" + pageLimit);
        params.put("sort", "" + sort);
        // The single-id fields are always sent as 0. Filtering goes only through the
        // comma-separated categoryIds and tagIds, which are empty when All is selected.
        params.put("categoryId", "" + 0);
        params.put("categoryIds", "" + categoryIds);
        params.put("tagId", "" + 0);
        params.put("tagIds", "" + tagIds);
        params.put("areaId", "" + 0);
        params.put("status", "" + status);

        AccountApi.requestAllCategory(params, new MHRCallbackListener<AllGetCategoryBean>() {
            @Override
            public AllGetCategoryBean onAsyncPreRequest() {//重写该方法，提前获取缓存数据
                cachedCategoryBean = BeanFileStore.getAllCategoryBean();
                //版本号
                if (cachedCategoryBean != null) {
                    versionCode = StringUtils.toSafeString(cachedCategoryBean.getVersion());
                }
                if (!isRefresh && !isLoadMore && isRequestData) {
                    return cachedCategoryBean; //如果当前不刷新也不加载，且请求缓存数据那么返回缓存的数据
                }
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                // Adds versionCode to the base listener's parameter map. The value is an empty
                // string when no cache has been read yet.
                Map<String, Object> map = super.onAsyncPreParams();
                map.put("version", versionCode);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(AllGetCategoryBean data) {//请求成功时的缓存操作方法
                // Skips null responses. Writes to the file cache only when the response version
                // differs from the cached one, so an unchanged version causes no disk write.
                if (data == null) return;
                if (!StringUtils.isEqual(versionCode, data.getVersion())) {
                    BeanFileStore.saveAllCategoryBean(data);//保存
                }
            }

            @Override
            public void onSuccess(AllGetCategoryBean data, boolean isChanged) {
                // Every load except load-more replaces the list, so the old items are dropped
                // before the new ones are appended.
                if (!isLoadMore) {
                    mangaList.clear();
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
                // A load-more that returns an empty or missing manga list ends paging through
                // finishLoadMoreWithNoMoreData, and the items already shown stay.
                if (isLoadMore && data != null && (data.getMangas() == null || data.getMangas().size() < 1)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(false);
                } else {
                    // A null result, such as the initial call with nothing cached, still pushes
                    // mangaList to the adapter. After the clear above, that list is empty unless
                    // this was a load-more, so the no-data view appears.
                    if (data == null) {
                        mangaAdapter.setData(mangaList);
                        updateEmptyState();
                        return;
                    }
                    // Rebuilds the filter options from the response. If the response has no tags
                    // or no categories, the matching list from cachedCategoryBean is used instead,
                    // so that fallback needs a cache to be present.
                    if (firstLoad || isRefresh) {
                        tagList.clear();
                        if (data.getTags() != null) {
                            tagList.addAll(data.getTags());
                        } else {
                            tagList.addAll(cachedCategoryBean.getTags());
                        }
                        if (tagList.size() > 0) {
                            // Entry 0 is the All option. Selecting it by default matches the empty
                            // tagIds string.
                            tagList.get(0).setSelected(true);//默认选择全部genre
                        }
                        tagBackup.clear();
                        // A serialized copy, so edits made in the popup to tagList's objects do
                        // not touch the committed state.
                        tagBackup = deepCopy(tagList);

                        categoryList.clear();
                        if (data.getCategorys() != null) {
                            categoryList.addAll(data.getCategorys());
                        } else {
                            categoryList.addAll(cachedCategoryBean.getCategorys());
                        }

                        if (categoryList.size() > 0) {
                            // As with tags, category entry 0 is All and starts selected.
                            categoryList.get(0).setSelected(true);
                        }
                        categoryBackup.clear();
                        categoryBackup = deepCopy(categoryList);
                    }
                    firstLoad = false;
                    if (data.getMangas() != null) {
                        mangaList.addAll(data.getMangas());
                    }


                    mangaAdapter.setData(mangaList);
                    updateEmptyState();

                    // After a replacing load, the list jumps to position 0 and the parent's app
                    // bar expands. The cast works because GridLayoutManager extends
                    // LinearLayoutManager.
                    if (!isLoadMore && recycler_discover_all.getLayoutManager() != null) {
                        ((LinearLayoutManager) recycler_discover_all.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        ((GenresFragment) getParentFragment()).expandAppBar();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // A server-side error only stops the running refresh or load-more indicator with a
                // failure flag. The list, filters and offset stay as they were.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                // Network failures are handled the same way as server errors, and only the
                // indicator that was started is stopped.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_genre://类型选择
                showGenrePopup();
                break;
            case R.id.rl_status://状态选择
                showStatusPopup();
                break;
            case R.id.rl_type://排序选择
                showSortPopup();
                break;
        }
    }

    @Override
    public void onMangaClick(AllGetCategoryBean.Manga data) {
        if (data == null) return;
        startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("id", data.getMangaId()));
    }

    //============================================ 点击genre类型选择 ===========================================
    PopupWindowHelper popupWindow_genre = null;

    /**
     * Inflates a new popup on each call and fills the tag and category grids from the current
     * lists. The backdrop, Reset and Done handlers are wired to that fresh view.
     */
    private void showGenrePopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_all_genre_layout, null);
        RelativeLayout root_view = view.findViewById(R.id.rl_genre_popup_root);
        // Tapping the backdrop closes the popup and discards the edits by restoring deep copies of
        // the committed backups. Each restore is skipped while its backup is empty, as before the
        // first data arrives.
        root_view.setOnClickListener(v -> {
            popupWindow_genre.onDismiss();
            if (tagBackup.size() > 0) {
                tagList.clear();
                tagList = deepCopy(tagBackup);
            }
            if (categoryBackup.size() > 0) {
                categoryList.clear();
                categoryList = deepCopy(categoryBackup);
            }
        });
        ScrollView scroll_view_genre = view.findViewById(R.id.scroll_view_genre);
        fillTagNavigation(scroll_view_genre);
        ScrollView scroll_view_demographic = view.findViewById(R.id.scroll_view_demographic);
        fillCategoryNavigation(scroll_view_demographic);
        TextView tv_reset = view.findViewById(R.id.tv_reset);
        ViewUtils.setSelectorBackground(tv_reset, getResources().getColor(R.color.white), getResources().getColor(R.color.white_EDEDED), getResources().getDimension(R.dimen.space_20));//设置圆角
        // Reset only moves the in-popup selection back to entry 0 (All) and redraws both grids.
        // The filter bar label changes to "All" at once, but ids, the header and the data stay
        // unchanged until Done.
        tv_reset.setOnClickListener(v -> {
            tv_genre_select.setText("All");
            if (tagList.size() > 0) {
                tagList.get(0).setSelected(true);
                for (int i = 1; i < tagList.size(); i++) {
                    tagList.get(i).setSelected(false);
                }
                fillTagNavigation(scroll_view_genre);
            }
            if (categoryList.size() > 0) {
                categoryList.get(0).setSelected(true);
                for (int i = 1; i < categoryList.size(); i++) {
                    categoryList.get(i).setSelected(false);
                }
                fillCategoryNavigation(scroll_view_demographic);
            }
        });

        TextView tv_done = view.findViewById(R.id.tv_done);
        ViewUtils.setGradientBackground(tv_done, getResources().getColor(R.color.blue_00F2FE), getResources().getColor(R.color.blue_4FACFE), getResources().getDimension(R.dimen.space_20));//设置圆角
        // Done first commits the current selections to the backups, so a later backdrop dismissal
        // restores these choices.
        tv_done.setOnClickListener(v -> {
            tagBackup.clear();
            tagBackup = deepCopy(tagList);
            categoryBackup.clear();
            categoryBackup = deepCopy(categoryList);
            popupWindow_genre.onDismiss();

            StringBuffer stringBufferTag = new StringBuffer();
            StringBuffer stringBufferTag_all = new StringBuffer();
            StringBuffer stringBufferCategory = new StringBuffer();
            if (tagList.size() > 0) {
                // With All selected the tag filter is cleared. Otherwise the ids and names of the
                // selected entries from index 1 onward are joined, and the trailing separator is
                // removed with substring. For example, selected tags 5 "Action" and 9 "Comedy"
                // give tagIds "5,9" and typeName "Action/Comedy".
                if (tagList.get(0).isSelected()) {//如果选中的是全部分类
                    tagIds = "";
                    typeName = "All";
                } else {
                    for (int i = 1; i < tagList.size(); i++) {
                        if (tagList.get(i).isSelected()) {
                            int tagId = tagList.get(i).getTagId();
                            String tagName = tagList.get(i).getTagName();
                            stringBufferTag.append(tagId + ",");
                            stringBufferTag_all.append(tagName + "/");
                        }
                    }
                    tagIds = stringBufferTag.substring(0, stringBufferTag.length() - 1);
                    typeName = stringBufferTag_all.substring(0, stringBufferTag_all.length() - 1);
                }
            }
            tv_head_genre_select.setText(typeName);

            // Categories follow the same rule as tags, but only ids are collected. The category
            // names do not affect either label.
            if (categoryList.size() > 0) {
                if (categoryList.get(0).isSelected()) {//如果选中的是全部分类
                    categoryIds = "";
                } else {
                    for (int i = 1; i < categoryList.size(); i++) {
                        if (categoryList.get(i).isSelected()) {
                            stringBufferCategory.append(categoryList.get(i).getCategoryId() + ",");
                        }
                    }
                    categoryIds = stringBufferCategory.substring(0, stringBufferCategory.length() - 1);
                }
            }
            tv_genre_select.setText(typeName);
            // Reloads from offset 0 with the new filters and without the cached result.
            loadData(false, false, false);
        });

        // The field is assigned here before any click can arrive, so the handlers above can
        // dismiss through it. The popup fills the screen and is anchored at the bottom, offset by
        // the navigation bar height.
        popupWindow_genre = new PopupWindowHelper.PopupDialogBuilder(getActivity())
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rl_discover_all_root, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeight(getActivity()));
    }
    //============================================ 点击status状态选择 ===========================================

    PopupWindowHelper popupWindow_status = null;
    /**
     * The status being previewed in the open popup. updateStatusSelection reads it, and each
     * option copies it into status.
     */
    int tempStatus;

    /**
     * Each option highlights itself, closes the popup, commits its code (0 All, 1 ongoing, 2
     * completed), updates the label and reloads from offset 0. Tapping the backdrop closes the
     * popup without a change.
     */
    private void showStatusPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_all_status_layout, null);
        RelativeLayout rl_status_popup_root = view.findViewById(R.id.rl_status_popup_root);
        TextView tv_status_all = view.findViewById(R.id.tv_status_all);
        TextView tv_status_onging = view.findViewById(R.id.tv_status_onging);
        TextView tv_status_completed = view.findViewById(R.id.tv_status_completed);
        tempStatus = status;
        updateStatusSelection(tv_status_all, tv_status_onging, tv_status_completed);
        rl_status_popup_root.setOnClickListener(v -> popupWindow_status.onDismiss());
        tv_status_all.setOnClickListener(v -> {
            tempStatus = 0;
            updateStatusSelection(tv_status_all, tv_status_onging, tv_status_completed);
            popupWindow_status.onDismiss();
            status = tempStatus;
            tv_status_select.setText(getResources().getString(R.string.All));//显示选择的状态
            loadData(false, false, false);
        });
        tv_status_onging.setOnClickListener(v -> {
            tempStatus = 1;
            updateStatusSelection(tv_status_all, tv_status_onging, tv_status_completed);
            popupWindow_status.onDismiss();
            status = tempStatus;
            tv_status_select.setText(getResources().getString(R.string.ongoing));//显示选择的状态
            loadData(false, false, false);
        });
        tv_status_completed.setOnClickListener(v -> {
            tempStatus = 2;
            updateStatusSelection(tv_status_all, tv_status_onging, tv_status_completed);
            popupWindow_status.onDismiss();
            status = tempStatus;
            tv_status_select.setText(getResources().getString(R.string.completed));//显示选择的状态
            loadData(false, false, false);
        });

        popupWindow_status = new PopupWindowHelper.PopupDialogBuilder(getActivity())
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rl_discover_all_root, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeight(getActivity()));
    }

    /**
     * 状态更新选择
     *
     * @param tv_status_all       全部
     * @param tv_status_onging    连载中
     * @param tv_status_completed 已完结
     */
    private void updateStatusSelection(TextView tv_status_all, TextView tv_status_onging, TextView tv_status_completed) {
        switch (tempStatus) {
            case 0:
                tv_status_all.setSelected(true);
                tv_status_onging.setSelected(false);
                tv_status_completed.setSelected(false);
                break;
            case 1:
                tv_status_all.setSelected(false);
                tv_status_onging.setSelected(true);
                tv_status_completed.setSelected(false);
                break;
            case 2:
                tv_status_all.setSelected(false);
                tv_status_onging.setSelected(false);
                tv_status_completed.setSelected(true);
                break;
        }
    }

    /**
     * The sort code being previewed in the open popup. updateSortSelection reads it, and each
     * option copies it into sort.
     */
    int tempSort;//临时排序

    //============================================ 点击sort排序选择 ===========================================
    PopupWindowHelper popupWindow_sort = null;

    /**
     * Same flow as the status popup. Each option sets tempSort, closes the popup, commits sort,
     * sets a fixed English label and reloads from offset 0.
     */
    private void showSortPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_discover_sort_by_layout, null);
        RelativeLayout rl_sort_popup_root = view.findViewById(R.id.rl_sort_popup_root);
        TextView tv_sort_popular = view.findViewById(R.id.tv_sort_popular);
        TextView tv_sort_new = view.findViewById(R.id.tv_sort_new);
        TextView tv_sort_updated = view.findViewById(R.id.tv_sort_updated);
        tempSort = sort;
        updateSortSelection(tv_sort_popular, tv_sort_new, tv_sort_updated);
        rl_sort_popup_root.setOnClickListener(v -> popupWindow_sort.onDismiss());
        tv_sort_popular.setOnClickListener(v -> {
            tempSort = 0;
            updateSortSelection(tv_sort_popular, tv_sort_new, tv_sort_updated);
            popupWindow_sort.onDismiss();
            sort = tempSort;
            tv_sort_by_select.setText("Popular");//显示选择的排序
            loadData(false, false, false);
        });
        tv_sort_new.setOnClickListener(v -> {
            tempSort = 2;
            updateSortSelection(tv_sort_popular, tv_sort_new, tv_sort_updated);
            popupWindow_sort.onDismiss();
            sort = tempSort;
            tv_sort_by_select.setText("New");//显示选择的排序
            loadData(false, false, false);
        });
        tv_sort_updated.setOnClickListener(v -> {
            tempSort = 1;
            updateSortSelection(tv_sort_popular, tv_sort_new, tv_sort_updated);
            popupWindow_sort.onDismiss();
            sort = tempSort;
            tv_sort_by_select.setText("Updated");//显示选择的排序
            loadData(false, false, false);
        });
        popupWindow_sort = new PopupWindowHelper.PopupDialogBuilder(getActivity())
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(rl_discover_all_root, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeight(getActivity()));
    }

    /**
     * 排序选择
     */
    private void updateSortSelection(TextView tv_sort_popular, TextView tv_sort_new, TextView tv_sort_updated) {
        switch (tempSort) {
            case 0://popular
                tv_sort_popular.setSelected(true);
                tv_sort_new.setSelected(false);
                tv_sort_updated.setSelected(false);
                break;
            case 1://updated
                tv_sort_popular.setSelected(false);
                tv_sort_new.setSelected(false);
                tv_sort_updated.setSelected(true);
                break;
            case 2://new
                tv_sort_popular.setSelected(false);
                tv_sort_new.setSelected(true);
                tv_sort_updated.setSelected(false);
                break;
        }
    }

    /**
     * 填充 tag 分类相关数据
     */
    private void fillTagNavigation(ScrollView scrollView) {
        if (tagList == null || tagList.size() <= 0) return;

        List<View> views = new ArrayList<>();
        int marginLR = (int) getResources().getDimension(R.dimen.space_14);//左右间距
        int marginSS = (int) getResources().getDimension(R.dimen.space_7);//中间间距
        LinearLayout parentLinearLayout = new LinearLayout(getActivity());//父布局
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout childLinearLayout = null;//子布局
        int itemWidthAll = 0;//当前行item的总宽度
        for (int i = 0; i < tagList.size(); i++) {
            AllGetCategoryBean.Tag tag = tagList.get(i);
            if (childLinearLayout == null) {
                childLinearLayout = new LinearLayout(getActivity());
            }
            childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Sizes three chips per row: the screen width minus two outer margins and three gaps,
            // divided by 3. For example, a 1080 px screen with margins of 42 and 21 gives (1080 −
            // 84 − 63) / 3 = 311 px.
            int contentWidth = (MyApplication.getScreenWidth() - marginLR * 2 - marginSS * 3) / 3;//每个item的宽度
            View view_root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover_all_top_navigation, null);
            TextView textView = view_root.findViewById(R.id.tv_content);//显示的文本
            textView.setWidth(contentWidth);
            textView.setHeight((int) getResources().getDimension(R.dimen.space_33));
            textView.setMaxLines(1);//设置最多多少行
            textView.setEllipsize(TextUtils.TruncateAt.END);//末尾添加省略号
            textView.setText(StringUtils.toSafeString(tag.getTagName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Picks margins by column, using the index modulo 3. Column 0 gets the outer left
            // margin, column 1 the inner gap, and column 2 the outer margin on both sides.
            if (i % 3 == 0) {//最左边的
                params.leftMargin = marginLR;
            } else if (i % 3 == 1) {
                params.leftMargin = marginSS;
            } else if (i % 3 == 2) {
                params.leftMargin = marginLR;
                params.rightMargin = marginLR;
            }

            params.bottomMargin = (int) getResources().getDimension(R.dimen.space_12);
            view_root.setLayoutParams(params);
            // Measuring with UNSPECIFIED specs gives the chip's natural width. getMeasuredWidth
            // below uses that width to decide where rows wrap.
            view_root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//测量宽度
            views.add(view_root);
            // The chip's view takes the model's selected flag. views keeps the same order as
            // tagList, so index j in one matches index j in the other inside the click handler.
            if (tag.isSelected()) {
                view_root.findViewById(R.id.tv_content).setSelected(true);
                view_root.setSelected(true);
                tag.setSelected(true);
            } else {
                view_root.findViewById(R.id.tv_content).setSelected(false);
                view_root.setSelected(false);
                tag.setSelected(false);
            }
            final int position = i;
            // Entry 0 (All) is exclusive. Tapping it clears every other tag and its view, and
            // tapping it again while selected does nothing. Any other tag toggles and clears All.
            // If no tag from index 1 onward is left selected, All is turned back on. For example,
            // with only tag 2 selected, tapping it deselects it, the scan finds nothing, and All
            // is selected again.
            view_root.setOnClickListener(v -> {
                if (position == 0) {
                    if (tag.isSelected()) return;
                    tag.setSelected(!tag.isSelected());
                    view_root.findViewById(R.id.tv_content).setSelected(tag.isSelected());
                    view_root.setSelected(tag.isSelected());
                    for (int k = 1; k < tagList.size(); k++) {
                        tagList.get(k).setSelected(false);
                    }
                    for (int j = 1; j < views.size(); j++) {
                        views.get(j).findViewById(R.id.tv_content).setSelected(false);
                        views.get(j).setSelected(false);
                    }
                } else {
                    tag.setSelected(!tag.isSelected());
                    view_root.findViewById(R.id.tv_content).setSelected(tag.isSelected());//设置当前选中与否背景以及字体色值
                    view_root.setSelected(tag.isSelected());
                    tagList.get(position).setSelected(tag.isSelected());
                    if (tagList.get(0).isSelected()) {
                        tagList.get(0).setSelected(false);
                        views.get(0).findViewById(R.id.tv_content).setSelected(tagList.get(0).isSelected());
                        views.get(0).setSelected(tagList.get(0).isSelected());
                    }
                    for (int j = 1; j < tagList.size(); j++) {
                        if (tagList.get(j).isSelected()) {
                            break;
                        }
                        if (j == tagList.size() - 1 && !tagList.get(tagList.size() - 1).isSelected()) {
                            tagList.get(0).setSelected(true);
                            views.get(0).findViewById(R.id.tv_content).setSelected(tagList.get(0).isSelected());
                            views.get(0).setSelected(tagList.get(0).isSelected());
                        }
                    }
                }
            });

            int itemWidth = view_root.getMeasuredWidth();//每个item的实际宽度
            itemWidthAll += itemWidth;//所有item的总宽

            // Adds chips to the current row while the running natural width stays below the screen
            // width. Otherwise the row is closed and a new one starts with this chip. For example,
            // with 340 px chips on a 1080 px screen, the running total goes 340, 680, 1020, and at
            // 1360 the fourth chip opens row two.
            if (itemWidthAll < MyApplication.getScreenWidth()) {
                childLinearLayout.addView(view_root);
            } else {
                parentLinearLayout.addView(childLinearLayout);
                childLinearLayout = new LinearLayout(getActivity());
                childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLinearLayout.addView(view_root);
                itemWidthAll = itemWidth;
            }
        }
        // The last row is added after the loop. removeAllViews lets Reset call this method again
        // on the same scroll view without duplicating the content.
        parentLinearLayout.addView(childLinearLayout);
        scrollView.removeAllViews();
        scrollView.addView(parentLinearLayout);
    }

    /**
     * 填充分类相关数据
     */
    private void fillCategoryNavigation(ScrollView scrollView) {
        if (categoryList == null || categoryList.size() <= 0) return;

        List<View> views = new ArrayList<>();
        int marginLR = (int) getResources().getDimension(R.dimen.space_14);//左右间距
        int marginSS = (int) getResources().getDimension(R.dimen.space_7);//中间间距

        LinearLayout parentLinearLayout = new LinearLayout(getActivity());//父布局
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout childLinearLayout = null;//子布局
        int itemWidthAll = 0;//当前行item的总宽度
        for (int i = 0; i < categoryList.size(); i++) {
            AllGetCategoryBean.Category category = categoryList.get(i);
            if (childLinearLayout == null) {
                childLinearLayout = new LinearLayout(getActivity());
            }
            childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            int contentWidth = (MyApplication.getScreenWidth() - marginLR * 2 - marginSS * 3) / 3;//每个item的宽度
            View view_root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover_all_top_navigation, null);
            TextView textView = view_root.findViewById(R.id.tv_content);
            textView.setWidth(contentWidth);
            textView.setHeight((int) getResources().getDimension(R.dimen.space_33));
            textView.setMaxLines(1);//设置最多多少行
            textView.setEllipsize(TextUtils.TruncateAt.END);//末尾添加省略号
            textView.setText(StringUtils.toSafeString(category.getCategoryName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i == 0 || i == 1 || i == 2 || i == 3) { // 第1 2 3 4 个，上边距设为 10
                params.topMargin = (int) getResources().getDimension(R.dimen.space_10);
            }

            if (i % 3 == 0) {//最左边的
                params.leftMargin = marginLR;
            } else if (i % 3 == 1) {
                params.leftMargin = marginSS;
            } else if (i % 3 == 2) {
                params.leftMargin = marginSS;
                params.rightMargin = marginLR;
            }

            params.bottomMargin = (int) getResources().getDimension(R.dimen.space_12);
            view_root.setLayoutParams(params);
            view_root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//测量宽度
            views.add(view_root);

            if (category.isSelected()) {
                view_root.findViewById(R.id.tv_content).setSelected(true);
                view_root.setSelected(true);
                category.setSelected(true);
            } else {
                view_root.findViewById(R.id.tv_content).setSelected(false);
                view_root.setSelected(false);
                category.setSelected(false);
            }
            final int position = i;
            view_root.setOnClickListener(v -> {
                if (position == 0) {
                    if (category.isSelected()) return; //如果已经选择了全部分类
                    category.setSelected(!category.isSelected());
                    view_root.findViewById(R.id.tv_content).setSelected(category.isSelected());
                    view_root.setSelected(category.isSelected());
                    for (int k = 1; k < categoryList.size(); k++) {
                        categoryList.get(k).setSelected(false);
                    }
                    for (int j = 1; j < views.size(); j++) {
                        views.get(j).findViewById(R.id.tv_content).setSelected(false);
                        views.get(j).setSelected(false);
                    }
                } else {
                    // Toggles the tapped category, clears All if it was set, and then rescans from
                    // index 1 to re-select All when nothing else is selected.
                    category.setSelected(!category.isSelected());
                    view_root.findViewById(R.id.tv_content).setSelected(category.isSelected());//设置当前选中与否背景以及字体色值
                    view_root.setSelected(category.isSelected());
                    if (categoryList.get(0).isSelected()) {
                        categoryList.get(0).setSelected(false);
                        views.get(0).findViewById(R.id.tv_content).setSelected(categoryList.get(0).isSelected());
                        views.get(0).setSelected(categoryList.get(0).isSelected());
                    }
                    for (int j = 1; j < categoryList.size(); j++) {
                        if (categoryList.get(j).isSelected()) break;
                        if (j == categoryList.size() - 1 && !categoryList.get(categoryList.size() - 1).isSelected()) {
                            categoryList.get(0).setSelected(true);
                            views.get(0).findViewById(R.id.tv_content).setSelected(categoryList.get(0).isSelected());
                            views.get(0).setSelected(categoryList.get(0).isSelected());
                        }
                    }
                }
            });

            // Wraps rows with the same running-width rule as the tag grid.
            int itemWidth = view_root.getMeasuredWidth();//每个item的实际宽度
            itemWidthAll += itemWidth;//所有item的总宽

            if (itemWidthAll < MyApplication.getScreenWidth()) {
                childLinearLayout.addView(view_root);
            } else {
                parentLinearLayout.addView(childLinearLayout);
                childLinearLayout = new LinearLayout(getActivity());
                childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLinearLayout.addView(view_root);
                itemWidthAll = itemWidth;
            }
        }
        parentLinearLayout.addView(childLinearLayout);
        scrollView.removeAllViews();
        scrollView.addView(parentLinearLayout);
    }

    /**
     * 深拷贝
     */
    public static <T> List<T> deepCopy(List<T> src) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked") List<T> dest = (List<T>) in.readObject();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateEmptyState() {
        // An empty list shows the no-data view in place of the grid and asks the parent to expand
        // its app bar, when getParentFragment() is not null.
        if (mangaList.size() < 1) {
            if (getParentFragment() != null) {
                ((GenresFragment) getParentFragment()).expandAppBar();
            }
            // Pull-to-refresh is turned off while the list is empty and back on once items exist.
            // This overrides any value set through setRefreshEnabled.
            refreshLayout.setEnableRefresh(false);
            ll_no_data.setVisibility(View.VISIBLE);
            recycler_discover_all.setVisibility(View.GONE);
        } else {
            refreshLayout.setEnableRefresh(true);
            ll_no_data.setVisibility(View.GONE);
            recycler_discover_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses 1 − offset as the alpha of the expanded filter header, so the header fades as the
     * offset grows. In the collapsed state the compact filter bar and the toolbar appear, and in
     * the expanded state both are hidden. In between, the compact bar is hidden while the expanded
     * header is visible.
     */
    private void initAppBarListener() {
        appBarStateChangeListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                com.johnny.http.util.LogUtils.d("onOffsetChanged onStateChanged state " + state);
            }

            @Override
            public void onOffsetChanged(State state, float offset) {
                float set = 1 - offset;
                com.johnny.http.util.LogUtils.d("onOffsetChanged offset " + offset + " set " + set + " alpha " + (int) (255 * set));
                rl_filter_open.setAlpha(set);

                if (state == State.COLLAPSED) {
                    rl_filter_close.setVisibility(View.VISIBLE);
                    toolBar.setVisibility(View.VISIBLE);
                } else if (state == State.EXPANDED) {
                    rl_filter_close.setVisibility(View.GONE);
                    toolBar.setVisibility(View.GONE);
                    rl_filter_close.setAlpha(set);
                } else {
                    if (rl_filter_open.getVisibility() == View.VISIBLE) {
                        rl_filter_close.setVisibility(View.GONE);
                    }
                }
            }
        };
        app_bar.addOnOffsetChangedListener(appBarStateChangeListener);
    }

    /**
     * Only enabling is handled. It sets the scroll and exit-until-collapsed flags on the app bar's
     * first child and reapplies the params, while false does nothing.
     */
    public void setScrollEnabled(boolean enable) {
        if (enable) {
            appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            appBarLayoutChild.setLayoutParams(appBarParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (app_bar != null) {
            app_bar.removeOnOffsetChangedListener(appBarStateChangeListener);
        }
    }
}
