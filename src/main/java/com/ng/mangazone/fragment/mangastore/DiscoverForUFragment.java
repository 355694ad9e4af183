/*
 * Builds the recommendation feed: one ForUBean is fetched and turned into a vertical list of
 * FouUSectionsEntity rows, each carrying a view-type code that FourURecyclerAdapter renders.
 * onViewCreated sets up the views, then setupSignIn shows or hides the sign-in icon from the
 * account config, configures refresh, hands the shared sections list to the adapter and starts the
 * first load. loadSections may answer a first load from the file cache and saves every non-null
 * result. Each success clears sections and rebuilds them in buildSections, ending with a footer
 * row. Header icons open ranking, search and the sign-in page, and each section's more button
 * opens the matching list activity.
 */
package com.ng.mangazone.fragment.mangastore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.BaseClickListener;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.mangastore.BookListSectionListActivity;
import com.ng.mangazone.activity.mangastore.MangaSectionListActivity;
import com.ng.mangazone.activity.mangastore.RankSectionListActivity;
import com.ng.mangazone.activity.mangastore.SearchActivity;
import com.ng.mangazone.adapter.discover.FourURecyclerAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;
import com.ng.mangazone.entity.discover.FouUSectionsEntity;
import com.ng.mangazone.fragment.ranking.RankingActivity;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoverForUFragment extends BaseFragment implements FourURecyclerAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private FourURecyclerAdapter adapter;
    private List<FouUSectionsEntity> sections; // 用来装所有sections
    private ForUEntityBannerSection bannerSection; // 轮播tab

    private ImageView signInIcon; // 签到

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_for_u, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.initViews(view);
        this.setupSignIn();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View root) {
        this.recyclerView = (RecyclerView) findView(root, R.id.recycler_discover_four_u);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new FourURecyclerAdapter(getActivity());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(this);

        this.refreshLayout = (RefreshLayout) findView(root, R.id.refreshLayout);

        findView(root, R.id.iv_power_ranking).setOnClickListener(new HeaderClickListener());
        findView(root, R.id.iv_discover_search).setOnClickListener(new HeaderClickListener());

        this.signInIcon = (ImageView) findView(root, R.id.iv_sign_in);
        this.signInIcon.setOnClickListener(new HeaderClickListener());
    }

    private void setupSignIn() {
        // Show the sign-in entry only when the pay config enables it
        if (MyApplication.accountConfig != null && MyApplication.accountConfig.getPayConfig()!= null) {
            // A value of 0 hides the icon and any other value shows it. Without an account config
            // or pay config, the visibility stays as the layout defines it.
            if(MyApplication.accountConfig.getPayConfig().getEnableSign() == 0) {
                signInIcon.setVisibility(View.GONE);
            } else {
                signInIcon.setVisibility(View.VISIBLE);
            }
        }

        // Refresh
        this.refreshLayout.setEnableLoadMore(false);
        // Only pull-down refresh is enabled, since the whole feed comes from a single request;
        // load-more is turned off on the line above.
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadSections(true);
            }
        });

        // The adapter receives this list before the first load, and every later rebuild fills the
        // same list and hands it over again.
        this.sections = new ArrayList<>();
        this.adapter.setSections(sections);
        this.loadSections(false);
    }

    /**
     * isRefresh marks a pull-down: it skips the cache and decides whether a refresh animation must
     * be finished. Errors only stop that animation and show no message.
     */
    private void loadSections(final boolean isRefresh) {
        AccountApi.getForU(1, "", new MHRCallbackListener<ForUBean>() {
            @Override
            public ForUBean onAsyncPreRequest() {
                // A first load may be answered from the stored bean; a refresh skips the cache.
                if (isRefresh)
                    return null;

                return BeanFileStore.getForU();
            }

            @Override
            public void onAsyncPreSuccess(ForUBean forUBean) {
                if (forUBean == null)
                    return;

                // Unlike the latest list, every non-null result is stored here, refreshes
                // included.
                BeanFileStore.saveForU(forUBean);
            }

            @Override
            public void onSuccess(ForUBean bean, boolean isRequest) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                // Clearing and notifying before the rebuild makes each success replace the rows
                // instead of appending to them.
                sections.clear();
                adapter.notifyDataSetChanged();
                buildSections(bean);
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                }

            }
        });
    }

    private void buildSections(ForUBean bean) {
        // A null bean leaves sections empty, without even the footer row, because onSuccess has
        // already cleared the list.
        if (bean == null)
            return;

        // 构建上方的轮播法
        int layoutType = bean.getLayoutType();
        // Banners are built only for layout type 0; other layout types go straight to the section
        // list.
        if (layoutType == 0) {
            if (!StringUtils.isEmpty(bean.getBanners())) {
                this.bannerSection = new ForUEntityBannerSection();
                ArrayList<ForUEntityBannerSection.BannerEntity> bannerEntities = new ArrayList<>();
                for (ForUBean.Banners banner : bean.getBanners()) {
                    // Null banners are skipped, so bannerEntities can be shorter than the server's
                    // list.
                    if (banner == null)
                        continue;
                    bannerEntities.add(this.bannerSection.new BannerEntity(banner));
                }
                ArrayList<ForUEntityBannerSection.BannerEntity> bannerEntitiesSurplus = null;
                if (bean.getBannerAd() != null && bean.getBannerAd().getAdIndexPosition() != null) {
                    bannerEntitiesSurplus = new ArrayList<>();
                    // Ad positions and ads are paired by index: the position at i places
                    // getAds().get(i).
                    for (int i = 0; i < bean.getBannerAd().getAdIndexPosition().length; i++) {
                        int index = bean.getBannerAd().getAdIndexPosition()[i];
                        // Positions are 1-based, so position 2 becomes index 1. Any index that
                        // StringUtils.isInRange rejects against the current banner count is
                        // skipped.
                        --index;
                        if (!StringUtils.isInRange(index, bannerEntities.size()))
                            continue;

                        bannerEntities.add(index, this.bannerSection.new BannerEntity(bean.getBannerAd().getAds().get(i)));
                        // At most five entries stay in the carousel. With five banners and an ad
                        // at position 2, the ad goes to index 1, the list grows to six, and the
                        // former fifth banner moves to the surplus list.
                        if (bannerEntities.size() > 5) {
                            // Inserting at the front keeps the surplus in its original order: a
                            // second overflow pushes out the fourth banner ahead of the fifth.
                            bannerEntitiesSurplus.add(0, bannerEntities.get(bannerEntities.size() - 1));
                            bannerEntities.remove(bannerEntities.size() - 1);
                        }
                    }
                }

                this.bannerSection.setBanner(true);
                this.bannerSection.setBannerEntities(bannerEntities);
                // The surplus list stays null when the bean has no ad positions.
                this.bannerSection.setBannerEntitiesSurplus(bannerEntitiesSurplus);
            }

            // 把上边构建出来的轮播添加到sections里边
            if (!StringUtils.isEmpty(bean.getBanners())) {
                FouUSectionsEntity sectionsEntity = new FouUSectionsEntity();
                sectionsEntity.setBannerSection(this.bannerSection);
                sectionsEntity.setType(0);
                sections.add(sectionsEntity);
            }
        }

        List<ForUBean.Sections> forUBeanSections = bean.getSections();
        if (forUBeanSections != null) {
            for (int i = 0; i < forUBeanSections.size(); i++) {
                // Section types map to row kinds: 1 is manga, 2 topic, 3 rank and 4 book list. Any
                // other type adds no row.
                int type = forUBeanSections.get(i).getType();
                switch (type) {
                    case 1:
                        ForUBeanMangaSection mangaSection = forUBeanSections.get(i).getMangaSection();
                        if (!StringUtils.isEmpty(mangaSection.getItems())) {
                            FouUSectionsEntity sectionsEntity = new FouUSectionsEntity();
                            // Manga sections choose their view type by showType: 0 gives 103, 1
                            // gives 102, 2 gives 113 and 3 gives 101. Any other showType adds no
                            // row.
                            int showType = mangaSection.getShowType();

                            if(showType == 0) {
                                sectionsEntity.setId(forUBeanSections.get(i).getId());
                                sectionsEntity.setMangaSection(mangaSection);
                                sectionsEntity.setType(103);
                                sections.add(sectionsEntity);
                            } else if(showType == 1) {
                                sectionsEntity.setId(forUBeanSections.get(i).getId());
                                sectionsEntity.setMangaSection(mangaSection);
                                sectionsEntity.setType(102);
                                sections.add(sectionsEntity);
                            } else if(showType == 2) {
                                sectionsEntity.setId(forUBeanSections.get(i).getId());
                                sectionsEntity.setMangaSection(mangaSection);
                                sectionsEntity.setType(113);
                                sections.add(sectionsEntity);
                            } else if(showType == 3) {
                                sectionsEntity.setId(forUBeanSections.get(i).getId());
                                sectionsEntity.setMangaSection(mangaSection);
                                sectionsEntity.setType(101);
                                sections.add(sectionsEntity);
                            }

                        }
                        break;
                    case 2:
                        ForUBeanTopicSection topicSection = forUBeanSections.get(i).getTopicSection();
                        if (!StringUtils.isEmpty(topicSection.getItems())) {
                            FouUSectionsEntity sectionsEntity = new FouUSectionsEntity();
                            sectionsEntity.setId(forUBeanSections.get(i).getId());
                            sectionsEntity.setTopicSection(topicSection);
                            sectionsEntity.setType(2);
                            sections.add(sectionsEntity);
                        }
                        break;
                    case 3:
                        ForUBeanRankSection rankSection = forUBeanSections.get(i).getRankSection();
                        if (!StringUtils.isEmpty(rankSection.getItems())) {
                            FouUSectionsEntity sectionsEntity = new FouUSectionsEntity();
                            sectionsEntity.setId(forUBeanSections.get(i).getId());
                            sectionsEntity.setRankSection(rankSection);
                            sectionsEntity.setType(3);
                            sections.add(sectionsEntity);
                        }
                        break;
                    case 4:
                        ForUBeanBookListSection booklistSection = forUBeanSections.get(i).getBooklistSection();
                        List<ForUBeanBookListSection.Items> items = booklistSection.getItems();

                        if (!StringUtils.isEmpty(items)) {
                            for (int j = 0; j < items.size(); j++) {
                                // 去掉mangaItems为空或者size==0的项
                                if (items.get(j).getMangaItems() == null || items.get(j).getMangaItems().size() == 0) {
                                    items.remove(j);
                                    // Stepping j back re-examines the item that shifted into the
                                    // removed slot. Removing index 2 from [a, b, c, d] moves d to
                                    // index 2, which must be checked next.
                                    j--;
                                }
                            }

                            booklistSection.setItems(items);
                            FouUSectionsEntity sectionsEntity = new FouUSectionsEntity();
                            sectionsEntity.setId(forUBeanSections.get(i).getId());
                            sectionsEntity.setBookListSection(booklistSection);
                            sectionsEntity.setType(4);
                            sections.add(sectionsEntity);
                        }
                        break;
                }
            }

        }


        // 底部项
        FouUSectionsEntity mSectionsEntity = new FouUSectionsEntity();
        // Type 10 is a footer row, added after every other section on each build from a non-null
        // bean.
        mSectionsEntity.setType(10);
        sections.add(mSectionsEntity);

        // Hands the adapter the rebuilt list as its final contents for this response.
        adapter.setSections(sections);
    }

    // 响应各分区“更多”按钮的点击事件
    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored; otherwise position indexes sections directly, so it has
        // to match the adapter's row order.
        if (position < 0) {
            return;
        }

        // The clicked view's id picks the section kind. Book-list and manga lists receive the
        // section id and title, while the rank list receives only its title.
        switch (view.getId()) {
            case R.id.rl_book_list_section_more:
                if (sections != null && sections.size() > 0) {
                    int id = sections.get(position).getId();
                    String title = StringUtils.toSafeString(sections.get(position).getBookListSection().getTitle());
                    Intent intent = new Intent(getActivity(), BookListSectionListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }

                break;
            case R.id.rl_manga_section_more:
                if (sections != null && sections.size() > 0) {
                    int id = sections.get(position).getId();
                    String title = StringUtils.toSafeString(sections.get(position).getMangaSection().getTitle());
                    Intent intent = new Intent(getActivity(), MangaSectionListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
            case R.id.rl_rank_section_more:
                if (sections != null && sections.size() > 0) {
                    String title = StringUtils.toSafeString(sections.get(position).getRankSection().getTitle());
                    Intent intent = new Intent(getActivity(), RankSectionListActivity.class);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Handles the three header icons: ranking, search and the sign-in web page.
     */
    private class HeaderClickListener extends BaseClickListener {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.iv_power_ranking:
                    startActivity(new Intent(getActivity(), RankingActivity.class));
                    break;
                case R.id.iv_discover_search:
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    break;
                case R.id.iv_sign_in:
                    AccountWebActivity.start(getActivity());
                    break;
            }
        }
    }

}
