/*
 * Shows a three-column grid of recently updated manga that the user can page through with
 * pull-to-refresh and load-more, and re-sort from a bottom popup. onViewCreated wires the views,
 * then setupRefresh creates the shared mangas list and adapter and starts the first load. Every
 * load goes through loadLatest, whose two flags decide whether the cache is used, which offset is
 * sent and which refresh animation is finished; offset, pageSize and sortType become the request
 * parameters. Choosing a sort option stores the new sortType and reloads from the start. Tapping a
 * manga opens its detail screen with the manga id.
 */
package com.ng.mangazone.fragment.genres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.BaseClickListener;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.LatestAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.DisplayUtil;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.GridSpaceDecoration;
import com.ng.mangazone.widget.PopupWindowHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoverLatestFragment extends BaseFragment implements View.OnClickListener, LatestAdapter.OnMangaClickListener {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LatestAdapter adapter;
    /**
     * Holds every item loaded so far across pages; its size becomes the start offset of the next
     * load-more request.
     */
    private List<LatestBean.Manga> mangas;
    private RelativeLayout rootLayout;
    /**
     * Rebuilt on each showSortPopup call; applySort and SortOptionListener dismiss the popup
     * through this field, so they rely on the popup having been shown first.
     */
    private PopupWindowHelper sortPopup;


    private TextView sortContentView;
    private TextView updateCountView;


    /**
     * Sent as the start parameter: 0 for first loads, sort changes and refreshes, and the current
     * item count for load-more.
     */
    private int offset = 0;
    /**
     * Items requested per page; 18 fills six rows of the three-column grid.
     */
    private int pageSize = 18;
    private int sortType = 0; // 排序方式 (0 按日期 1 按热度 2 按名字)

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_latest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
        this.setupRefresh();
    }

    private void initViews(View root) {
        this.recyclerView = (RecyclerView) findView(root, R.id.recycler_discover_latest);
        findView(root, R.id.ll_latest_sort).setOnClickListener(this);
        this.rootLayout = (RelativeLayout) findView(root, R.id.rl_last_root);
        this.sortContentView = (TextView) findView(root, R.id.tv_latest_sort_by_content);
        this.updateCountView = (TextView) findView(root, R.id.tv_last_update_number);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The guard stops a second spacing decoration from being added if this RecyclerView is set
        // up again, which would double the gaps.
        if (this.recyclerView.getItemDecorationCount() < 1) {
            this.recyclerView.addItemDecoration(new GridSpaceDecoration(layoutManager.getSpanCount(), (int) getResources().getDimension(R.dimen.space_15), true));
        }
        this.recyclerView.setLayoutManager(layoutManager);

        this.refreshLayout = (RefreshLayout) findView(root, R.id.refreshLayout);
    }

    private void setupRefresh() {
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableLoadMore(true);
        // Load-more fires only on an explicit pull-up, not automatically when the end of the list
        // scrolls into view.
        this.refreshLayout.setEnableAutoLoadMore(false);

        //刷新
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadLatest(true, false);
            }
        });

        // 加载更多
        this.refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadLatest(false, true);
            }
        });

        // The list and adapter must exist before loadLatest runs, because it clears and reads
        // mangas straight away.
        this.mangas = new ArrayList<>();
        this.adapter = new LatestAdapter(getActivity(), mangas);
        this.recyclerView.setAdapter(adapter);
        this.adapter.setOnMangaClickListener(this);

        // The initial load passes neither flag, so it may be answered from the stored first page
        // through onAsyncPreRequest.
        this.loadLatest(false, false);
    }


    /**
     * isRefresh marks a pull-down and isLoadMore a pull-up. Both false means a first load or a
     * sort change, which restarts from offset 0 and may use the cache.
     */
    private void loadLatest(final boolean isRefresh, final boolean isLoadMore) {
        if (isLoadMore) {
            // The next page starts after what is already shown. With 36 items loaded (two pages of
            // 18), the request asks for start=36.
            offset = mangas.size();
        } else {
            offset = 0;
            // Any load that is not paging resets the offset and empties the grid before the
            // request, so a new sort order never shows old rows while it waits.
            mangas.clear();
            this.adapter.clear();
        }

        RequestParams params = new RequestParams();
        params.put("start", offset + "");
        params.put("limit", pageSize + "");
        params.put("sorttype", this.sortType + "");
        AccountApi.getLatest(params, new MHRCallbackListener<LatestBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public LatestBean onAsyncPreRequest() {
                // Pull-to-refresh and load-more always go to the network; only a plain first load
                // or a sort change reads the stored first page.
                if (isRefresh || isLoadMore)
                    return null;

                return BeanFileStore.getLatest();
            }

            @Override
            public void onAsyncPreSuccess(LatestBean latest) {
                // Refreshes in the default order also pass this check, so they overwrite the
                // stored page.
                if (latest == null || isLoadMore || sortType != 0)
                    return;

                // Only a first page in the default order is persisted, as the next first load shows
                // it.
                BeanFileStore.saveLatest(latest);
            }

            @Override
            public void onSuccess(LatestBean latest, boolean isRequest) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }

                if (isLoadMore) {
                    // An empty or missing page ends paging. The footer shows its no-more-data
                    // state, then the flag is reset so that a later pull-up can request again.
                    if (latest == null || latest.getMangas().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(false);
                        return;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                // When a first load or refresh returns no data, the adapter is handed the list
                // that loadLatest already cleared, so the grid shows empty.
                if (latest == null) {
                    adapter.setMangas(mangas);
                    return;
                }

                // A first load or refresh replaces the contents, while load-more appends after the
                // existing rows, matching the offset that was sent.
                if (!isLoadMore) mangas.clear();
                mangas.addAll(latest.getMangas());
                adapter.setMangas(mangas);
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }

                showToast(StringUtils.toSafeString(msg));
            }

            @Override
            public void onFailure(HttpException e) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }

                if (e != null)
                    showToast(StringUtils.toSafeString(e.getErrorMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_latest_sort:
                this.showSortPopup();
                break;
        }
    }

    /**
     * sortby is the label shown on the sort button and sortType is the code sent as sorttype. The
     * popup is closed before the list reloads from the first page.
     */
    private void applySort(String sortby, int sortType) {
        this.sortPopup.onDismiss();
        this.sortContentView.setText(sortby);
        this.sortType = sortType;
        this.loadLatest(false, false);
    }

    /**
     * Inflates a fresh popup on every call. Only the check icon for the current sortType is made
     * visible; the other icons keep the visibility set in the layout.
     */
    private void showSortPopup() {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.popup_window_discover_last_layout, null);
        view.findViewById(R.id.rl_sort_last_update).setOnClickListener(new SortOptionListener());
        view.findViewById(R.id.rl_sort_rank).setOnClickListener(new SortOptionListener());
        view.findViewById(R.id.rl_sort_name).setOnClickListener(new SortOptionListener());
        view.findViewById(R.id.tv_sort_cancel).setOnClickListener(new SortOptionListener());
        view.findViewById(R.id.rl_sort_popup_root).setOnClickListener(new SortOptionListener());

        ImageView lastUpdateIcon = (ImageView) view.findViewById(R.id.iv_last_update_check);
        ImageView rankIcon = (ImageView) view.findViewById(R.id.iv_rank_check);
        ImageView nameIcon = (ImageView) view.findViewById(R.id.iv_name_check);

        if (this.sortType == 0)
            lastUpdateIcon.setVisibility(View.VISIBLE);
        else if (this.sortType == 1)
            rankIcon.setVisibility(View.VISIBLE);
        else if (this.sortType == 2)
            nameIcon.setVisibility(View.VISIBLE);

        // The popup fills the screen and is anchored to the bottom of rootLayout, raised by the
        // navigation bar height so its content sits above that bar.
        this.sortPopup = new PopupWindowHelper.PopupDialogBuilder(getActivity())
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .build()
                .showAtLocation(this.rootLayout, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeight(getActivity()));
    }

    @Override
    public void onMangaClick(LatestBean.Manga manga) {
        // Null items are ignored; otherwise the manga id is passed to DetailActivity as the id
        // extra.
        if (manga == null)
            return;

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("id", manga.getMangaId());
        startActivity(intent);
    }

    /**
     * One listener class serves every popup view. The three option rows apply a sort, while the
     * cancel text and the popup's root background only dismiss it.
     */
    private class SortOptionListener extends BaseClickListener {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.rl_sort_popup_root:
                    sortPopup.onDismiss();
                    break;
                case R.id.rl_sort_last_update:
                    applySort("Last Updated", 0);
                    break;
                case R.id.rl_sort_rank:
                    applySort("Rank", 1);
                    break;
                case R.id.rl_sort_name:
                    applySort("Name", 2);
                    break;
                case R.id.tv_sort_cancel:
                    sortPopup.onDismiss();
                    break;
            }
        }
    }
}
