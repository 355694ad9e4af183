/*
 * Shows a manga's chapter list in a DSectionListView and keeps it in step with the user's reading
 * history and paid chapters. onCreate builds the list from the "chapterInfo" bundle and fills the
 * view's SectionDescriptor. Each onResume then reloads the stored read history and calls
 * loadSections. The AccountApi.fetchSections callback either uses cached sections or stores the
 * raw response, merges words, rolls and episodes into the detail entity, refreshes the view, and
 * updates the saved paid-section list for the current user token.
 */
package com.ng.mangazone.activity.read;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.common.SectionDescriptor;
import com.ng.mangazone.common.view.DSectionListView;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.entity.read.GetSectionsEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.manga.PayedSectionManager;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.MangaSaver;
import com.ng.mangazone.save.PayedSectionSaver;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.AppPreferences;
import com.ng.mangazone.save.SectionsBeanSaver;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;

public class DetailChaptersActivity extends BaseActivity {

	private LinearLayout chapterListLayout;
	private DSectionListView sectionListView;
	/**
	 * Only onAsyncCustomData sets this, copying it from the view's descriptor, and onCustomData
	 * reads it; initFromIntent fills a local of the same name, so this stays null until section
	 * data arrives.
	 */
	private GetDetailEntity detailEntity;
	/**
	 * -1 means no last-read chapter; refreshReadHistory sets it from stored history.
	 */
	int lastReadSectionId = -1;
	/**
	 * Stays -1 without the bundle; keys the history lookup, the cached detail and sections, and
	 * the paid-section store.
	 */
	private int mangaId = -1;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_chapters);
		setupWindow();
		initChapterListView();
		// The layout must be inflated and chapterListLayout found before initFromIntent adds the
		// list view to it.
		initFromIntent();
	}

	private void setupWindow() {
		StatusBarUtils.makeTranslucent(this);
		StatusBarUtils.setupStatusBar(this);
	}

	private void initChapterListView() {
		chapterListLayout = (LinearLayout) findViewById(R.id.ll_chapter_list);
	}

	private void initFromIntent() {
		Bundle bundle = getIntent().getBundleExtra("chapterInfo");
		// Without the bundle sectionListView stays null, so onResume skips all loading.
		if (bundle == null) {
			return;
		}
		GetDetailEntity detailEntity;
		boolean isNewWork;
		int hadReadSectionId;
		ReadhistoryInfoEntity readhistoryInfoEntity;
		int order;
		mangaId            = bundle.getInt("id", -1);
		detailEntity       = (GetDetailEntity) bundle.getSerializable("detailEntity");
		isNewWork          = bundle.getBoolean("isNewWork", false);
		hadReadSectionId   = bundle.getInt("hadReadSectionId", -1);
		readhistoryInfoEntity  = (ReadhistoryInfoEntity) bundle.getSerializable("readhistoryInfoEntity");
		// Missing keys fall back to id -1, isNewWork false, read section -1 and order 1.
		order              = bundle.getInt("order", 1);

		sectionListView = new DSectionListView(this);
		SectionDescriptor descriptor = sectionListView.getDescriptor();
		descriptor.setMangaId(mangaId);
		descriptor.setDetailEntity(detailEntity);
		descriptor.setNewWork(isNewWork);
		descriptor.setHadReadSectionId(hadReadSectionId);
		descriptor.setReadHistory(readhistoryInfoEntity);
		descriptor.setOrder(order);
		if (lastReadSectionId != -1)
			descriptor.setHasLastRead(true);
		sectionListView.setDescriptor(descriptor);
		sectionListView.refresh();
		// Clearing first leaves this list as the container's only child.
		chapterListLayout.removeAllViews();
		chapterListLayout.addView(sectionListView);
		// True only when a history entity came with the bundle.
		sectionListView.setHasHistory(readhistoryInfoEntity != null ? true : false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sectionListView != null) {
			refreshReadHistory();
			loadSections(true);
		}
	}

	private void refreshReadHistory() {
		// Looked up by current user id and manga; a null result keeps the previous value, so a
		// first visit with no history stays at -1.
		ReadhistoryInfoEntity readHistory = ReadHistoryMerger.getReadHistory(UserSession.getUserId(), mangaId);
		if (readHistory != null) {
			lastReadSectionId = readHistory.getSectionId();
		}
		if (sectionListView == null)
			return;
		SectionDescriptor descriptor = sectionListView.getDescriptor();
		descriptor.setMangaId(mangaId);
		descriptor.setDetailEntity(descriptor.getDetailEntity());
		descriptor.setNewWork(descriptor.isNewWork());
		descriptor.setHadReadSectionId(descriptor.getHadReadSectionId());
		descriptor.setOrder(descriptor.getOrder());
		// The stored history's section replaces the one from the bundle, so a chapter read after
		// this screen opened becomes the marked one.
		descriptor.setHadReadSectionId(lastReadSectionId);
		descriptor.setReadHistory(readHistory);
		// This only ever turns the flag on; nothing here turns it back off.
		if (lastReadSectionId != -1)
			descriptor.setHasLastRead(true);
		if (sectionListView != null) {
			sectionListView.setDescriptor(descriptor);
			sectionListView.refresh();
		}
	}

	public void loadSections(final boolean isLocal) {

		AccountApi.fetchSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
			String  version = "";
			boolean isNet   = true;

			@Override public GetSectionsBean onAsyncPreRequest() {
				// Cache key is the prefix plus the id, for example manga 42 gives
				// "detailactivity_mangadetail42".
				GetDetailBean data = (GetDetailBean) AppPreferences.getObject("detailactivity_mangadetail" + mangaId);
				if (data == null) {
					// No cached detail: skip the network and hand back a placeholder bean
					isNet = false;
					GetSectionsBean bean = new GetSectionsBean();
					bean.setMangaDetailVersion("版本");
					return bean;
				} else if (isLocal) {
					GetSectionsBean bean = SectionsBeanSaver.load(mangaId);
					if (bean != null)
						version = StringUtils.toSafeString(bean.getMangaDetailVersion());
					return bean;
				}
				// Cached detail but not a local load returns null.
				return null;
			}

			@Override public boolean onAsyncIsNetWork() {
				// False only after the placeholder branch above.
				return isNet;
			}

			@Override public void onAsyncPreOriginal(String original) {
				// Stores the raw response text for this manga and stamps the update time in
				// milliseconds.
				SectionsBeanSaver.save(mangaId, original);
				AppPreferences.setLastUpdateTime(mangaId, System.currentTimeMillis());
			}

			@Override
			public Object onAsyncCustomData(GetSectionsBean getSectionsBean, boolean isRequest) {
				// The placeholder is recognised by its marker version string, so neither it nor a
				// missing bean changes the detail.
				if (getSectionsBean == null || "版本".equals(getSectionsBean.getMangaDetailVersion())) {
					return null;
				}

				detailEntity = sectionListView.getDescriptor().getDetailEntity();
				if (detailEntity == null) {
					return null;
				}
				try {
					// The entity is built from the bean saved on disk, not the one passed in, with
					// a plain GetSectionsEntity as fallback when MangaSaver returns null.
					GetSectionsBean savedBean         = SectionsBeanSaver.load(mangaId);
					GetSectionsEntity getSectionsEntity = MangaSaver.getSectionsEntity(mangaId,
							savedBean);
					if (getSectionsEntity == null) {
						getSectionsEntity = new GetSectionsEntity(savedBean);
					}
					// Each non-empty field replaces the detail's value and resets its reverse flag
					// to false; an empty field leaves the detail unchanged.
					if (!StringUtils.isEmpty(getSectionsEntity.getMangaWords())) {
						detailEntity.setMangaWords(getSectionsEntity.getMangaWords());
						detailEntity.setMangaWordFirstReverse(false);
					}
					if (!StringUtils.isEmpty(getSectionsEntity.getMangaRolls())) {
						detailEntity.setMangaRolls(getSectionsEntity.getMangaRolls());
						detailEntity.setMangaRollsFirstReverse(false);
					}
					if (!StringUtils.isEmpty(getSectionsEntity.getMangaEpisode())) {
						detailEntity.setMangaEpisode(getSectionsEntity.getMangaEpisode());
						detailEntity.setMangaEpisodeFirstReverse(false);
					}
					detailEntity.setSectionsBean(getSectionsBean);
					// Paid sections are updated and saved for the current token only for the
					// server's answer.
					if (isRequest && getSectionsBean.getPayedList() != null) {
						PayedSectionManager.update(getSectionsBean.getPayedList(), mangaId);
						PayedSectionSaver.save(UserSession.getUserToken(), mangaId, getSectionsBean.getPayedList());
					}
					return getSectionsEntity;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override public void onCustomData(Object data, boolean isRequest) {
				if (data == null)
					return;
				// Only the entity returned by onAsyncCustomData gets past here, and that path
				// always set detailEntity first.
				if (!(data instanceof GetSectionsEntity)) {
					return;
				}
				GetSectionsEntity getSectionsEntity = (GetSectionsEntity) data;
				if (getSectionsEntity == null)
					return;
				// Section types 2 and 3 keep the current list as it is
				if (detailEntity.getMangaSectionType() != 2
						&& detailEntity.getMangaSectionType() != 3) {
					// Pushes the merged detail into the descriptor and redraws the list.
					sectionListView.getDescriptor().setDetailEntity(detailEntity);
					sectionListView.refresh();
				}
			}

			@Override public void onSuccess(GetSectionsBean getSectionsBean, boolean isRequest) {
				if (getSectionsBean == null)
					return;

				// A server answer updates and saves the list under the current token; a cached
				// answer restores the list saved for that token.
				if (isRequest) {
					PayedSectionManager.update(getSectionsBean.getPayedList(), mangaId);
					PayedSectionSaver.save(UserSession.getUserToken(), mangaId, getSectionsBean.getPayedList());
				} else {
					PayedSectionManager.update(PayedSectionSaver.load(UserSession.getUserToken(), mangaId), mangaId);
				}
			}

			// Failures are ignored, so the list keeps whatever the last refresh showed.
			@Override public void onFailure(HttpException e) {
			}

			@Override public void onCustomException(String errorCode, String errorMessage) {
				// Custom errors are only logged at debug level.
				com.johnny.http.util.LogUtils.d(StringUtils.toSafeString(errorMessage));
			}

			@Override public void onOver() {
			}

		});
	}

}
