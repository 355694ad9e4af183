/*
 * Hosts the four-tab home screen and runs the startup work that goes with it. onCreate builds the
 * views and routes any launch or push intent. It then asks for storage permission, fetches global
 * config and, on the first run only, migrates the old SQLite tables into the newer stores on an io
 * thread while a timed progress overlay covers the screen. Startup popups are then requested, and
 * at most one is shown, throttled by counters kept in AppPreferences. Tab changes swap a single
 * content fragment, and focus gains or the MANGASTORE tab can raise popups that lead to the system
 * notification settings.
 */
package com.ng.mangazone.activity;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.bean.notification.NoticeJumpBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean.PopActivity;
import com.ng.mangazone.bean.read.GetStartUpMessageBean.SuspensionActivity;
import com.ng.mangazone.bean.read.GetUpgradeInfoBean;
import com.ng.mangazone.bean.read.MHRImageInciseBean;
import com.ng.mangazone.bean.read.ReadChapterBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.entity.read.MangaSectionEntity;
import com.ng.mangazone.entity.read.ReadhistoryInfoEntity;
import com.ng.mangazone.fragment.account.AccountFragment;
import com.ng.mangazone.fragment.genres.GenresFragment;
import com.ng.mangazone.fragment.library.FavoritesFragment;
import com.ng.mangazone.fragment.mangastore.DiscoverForUFragment;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.AppPreferences;
import com.ng.mangazone.save.ChapterCacheStore;
import com.ng.mangazone.save.MangaSaver;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.save.store.SharedDataStore;
import com.ng.mangazone.save.oldmangazone.MangaSource;
import com.ng.mangazone.save.oldmangazone.OldChapterRecord;
import com.ng.mangazone.save.oldmangazone.OldDatabaseHelper;
import com.ng.mangazone.common.pay.plugin.PayPluginConfig;
import com.ng.mangazone.common.dialog.UpgradeDialog;
import com.ng.mangazone.common.image.ImagePreloader;
import com.ng.mangazone.common.download.DownloadCacheDir;
import com.ng.mangazone.common.download.DownloadTask;
import com.ng.mangazone.utils.AppRestarter;
import com.ng.mangazone.utils.AppRouter;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.DisplayUtil;
import com.ng.mangazone.utils.FragmentUtils;
import com.ng.mangazone.utils.IntentFactory;
import com.ng.mangazone.utils.JsonUtils;
import com.ng.mangazone.utils.NotificationUtils;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.PopActivityDialog;
import com.ng.mangazone.widget.PopupWindowHelper;
import com.ng.mangazone.widget.TabAnimatorView;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements TabAnimatorView.OnTabChangeListener {
	
	/**
	 * Bottom tab bar; onTabChanged receives its tab names and decides which fragment fills
	 * R.id.layout_content.
	 */
	private TabAnimatorView tabAnimatorView;
	private LinearLayout rootLayout;
	private LinearLayout bottomTabLayout;
	
	private FragmentManager fragmentManager;
	/**
	 * The fragment now in the content container; switchFragment hands it to
	 * FragmentUtils.replaceFragment and stores what comes back, so it must stay in step with what
	 * is actually shown.
	 */
	private Fragment currentFragment;
	/**
	 * Starts at 1, which onTabChanged maps to LIBRARY; the indices are 0 MANGASTORE, 1 LIBRARY, 2
	 * GENRES, 3 ACCOUNT.
	 */
	private int currentTabIndex = 1;
	
	//退出时间
	private long exitTime;
	
	/**
	 * Kept as fields so the click listeners inside each popup can dismiss the popup that holds
	 * them; every show call replaces the field.
	 */
	PopupWindowHelper notifyMainPopup;//通知去设置中心弹窗
	PopupWindowHelper favoritesPopup;//添加收藏时通知去设置中心弹窗
	/**
	 * Cleared for this instance once the user taps through the main popup, so later focus gains in
	 * the same session don't raise it again.
	 */
	private boolean showMainPermissionPopup = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSwipeBackEnable(false);
		
		// On recreation the back stack is emptied, so entries left from a previous instance don't
		// sit above the tab fragment; onSaveInstanceState below writes nothing either.
		if(savedInstanceState != null){
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		// initViews must run before handleLaunchIntent and checkPermissionsAndMigrate, because
		// both may performClick on buttons it looks up.
		initViews();
		
        handleLaunchIntent();
        checkPermissionsAndMigrate();

		// Startup popups are requested independently of the migration and of the config request.
		loadStartUpMessage();
	}
	
	//初始化view
	private LinearLayout loginButton;
	/**
	 * Overlay shown during the first-run migration; its visibility also tells the progress timer
	 * when to stop.
	 */
	private LinearLayout upgradeRootLayout;
	private LinearLayout secondStateButton;
	private ProgressBar progressBar;
	/**
	 * Looks up the views this activity drives and wires the tab listener; Crashlytics is
	 * registered through Fabric first, so it is in place for the rest of onCreate.
	 */
	private void initViews(){
		//注册崩溃日志
		Fabric.with(this, new Crashlytics());

		fragmentManager = getSupportFragmentManager();

		// 底部tab,通过onTabChanged接口确定显示的fragment
		tabAnimatorView = (TabAnimatorView) findViewById(R.id.view_tab);
		tabAnimatorView.setOnTabChangeListener(this);
		tabAnimatorView.setCurrentTab(currentTabIndex);
		rootLayout = (LinearLayout) this.findViewById(R.id.ll_main_root);
		bottomTabLayout = (LinearLayout) findViewById(R.id.ll_tab_bottom_layout);
		// loginButton and secondStateButton are only clicked programmatically in this class, by a
		// thirdLogin extra or by pushAction 3.
		loginButton = (LinearLayout) findViewById(R.id.button_state5);
		secondStateButton = (LinearLayout) findViewById(R.id.button_state2);
		upgradeRootLayout = (LinearLayout) findViewById(R.id.ll_upgrade_root);
		// Horizontal bar inside upgradeRootLayout that the migration timer advances.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_horizontal);
	}

	/**
	 * 检查第三方登录、存储权限、全局配置和数据迁移
	 */
	private void checkPermissionsAndMigrate(){

		// Only a thirdLogin extra of exactly "1" triggers the login button as if tapped; any other
		// value, or no extra, does nothing.
		String thirdLogin = getIntent().getStringExtra("thirdLogin");
		if(thirdLogin != null && thirdLogin.equals("1")){
			loginButton.performClick();
		}

		// When storage permission is needed, initHomeCache only runs here if write access is
		// already granted; otherwise it waits for onRequestPermissionsResult with request code
		// 0x01.
		if (AppRouter.requiresStoragePermission()) {
			int writePermission = ContextCompat.checkSelfPermission(this,permission.WRITE_EXTERNAL_STORAGE);
			if (writePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { permission.WRITE_EXTERNAL_STORAGE,
								permission.READ_EXTERNAL_STORAGE }, 0x01);
			}else{
				//初始化漫画缓存
				initHomeCache();
			}

			// MANAGE_DOCUMENTS is requested under its own code 0x02, whose result
			// onRequestPermissionsResult ignores.
			int managePermission = ContextCompat.checkSelfPermission(this,permission.MANAGE_DOCUMENTS);
			if (managePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { permission.MANAGE_DOCUMENTS },0x02);
			}

		}else{
			//初始化漫画缓存
			initHomeCache();
		}

		// Config loading and app-state init run on every launch, whatever the permission outcome.
		loadGlobalConfig();

		// 初始化应用
		AppRestarter.initAppState();
		
		// 数据迁移
		boolean isfirstgo = AppPreferences.getBoolean("first_data_migration", true);
		
		// The migration runs only while first_data_migration is still true; both
		// migrateOldDatabase and onNext set it false, so a completed run is not repeated.
		if(isfirstgo){
			upgradeRootLayout.setVisibility(View.VISIBLE);
			//使进度条动一动
			upgradeRootLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					int visibility = upgradeRootLayout.getVisibility();
					// Stops rescheduling once onNext has hidden the overlay.
					if(visibility == View.GONE)return;
					int progress = progressBar.getProgress();
					if (progress < 90) {
						progressBar.setProgress(progress + 10);
						upgradeRootLayout.postDelayed(this, 50);
					}
				}
			}, 50);

			//数据迁移
			Observable.create(new ObservableOnSubscribe<Boolean>() {
				@Override
				public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
					migrateOldDatabase();
					e.onNext(true);
					e.onComplete();
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
				@Override
				public void onSubscribe(Disposable d) {
				}

				@Override
				public void onNext(Boolean o) {
					progressBar.setProgress(100);	
					upgradeRootLayout.setVisibility(View.GONE);
					AppPreferences.putBoolean("first_data_migration", false);
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					onNext(false);
				}

				@Override
				public void onComplete() {
					
				}
			});
		}

	}

	/**
	 * 检查更新
	 */
	private void checkUpgrade(){
		// Sends the local show count and the version last shown; the dismiss listener below is
		// what keeps those two values up to date. Nothing happens on a null bean or an isShow of
		// 0.
		AccountApi.getUpgradeInfo(0, new MHRCallbackListener<GetUpgradeInfoBean>() {
			@Override
			public Map<String, Object> onAsyncPreParams() {
			    Map<String, Object> param = super.onAsyncPreParams();
			    param.put("showNum", AppPreferences.getInt("version_showtimes_config"));
			    param.put("version", SharedDataStore.getString("version_syn_config"));
			    return param;
			}
			
			boolean isDownload = false;
			@Override
			public void onSuccess(final GetUpgradeInfoBean upgradeInfo) {
				if(upgradeInfo == null)return;
				if (upgradeInfo.getIsShow() == 0)return;
				
				//dialogType叫做是否提示用户
				if (upgradeInfo.getDialogType() == 1 || upgradeInfo.getDialogType() == 2) {
					
					UpgradeDialog upgradeDialog = new UpgradeDialog(MainActivity.this);
					//路由参数
					upgradeDialog.setRoute(upgradeInfo.getRouteParams(), upgradeInfo.getRouteUrl());
					//包名
					upgradeDialog.setPackageName(upgradeInfo.getPackageName());
					//dialogType
					upgradeDialog.setDialogType(upgradeInfo.getDialogType());
					//包名
					upgradeDialog.setPackageName(upgradeInfo.getPackageName());
				    //是否强制更新
					upgradeDialog.setForceUpgrade(upgradeInfo.getUpgradeType() == 1 ? true : false);//1强制更新
					//弹窗标题
					upgradeDialog.setMessageTitle(upgradeInfo.getMessageTitle());
					//弹窗内容
					upgradeDialog.setMessageContent(upgradeInfo.getMessageContent());
					//Url
					upgradeDialog.setDownloadUrl(upgradeInfo.getDownloadUrl());
					
					//弹窗消失时回调，记录弹窗次数
					upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Counts showings per version: if the stored version equals this one
							// the count goes up, otherwise it restarts at 1. Example: stored "2.1"
							// with count 2 and incoming "2.1" gives 3; incoming "2.2" gives 1 and
							// stores "2.2".
							if (SharedDataStore.getString("version_syn_config").equals(upgradeInfo.getVersion())) {
								AppPreferences.setInt("version_showtimes_config", AppPreferences.getInt("version_showtimes_config") + 1);
							}else{
								AppPreferences.setInt("version_showtimes_config", 1);
							}
							SharedDataStore.putString("version_syn_config", upgradeInfo.getVersion());
						}
					});
					
					//界面未结束时才显示弹窗
					if (!isFinishing()) {
						upgradeDialog.show();
					}
				}

			}
			
			@Override
			public void onFailure(HttpException error) {
			}

			@Override
			public void onCustomException(String error, String jsonRes) {
			}

			
		});
	}
	
	/**
	 * Routes the current intent. A push_backstage_msg bundle wins; otherwise pushAction picks the
	 * target, and failing that the activityName extra does. Called from onCreate and from
	 * onNewIntent, always through getIntent().
	 */
	private void handleLaunchIntent(){
		// 解析推送的消息
		Intent curIntent = getIntent();
		Bundle pushMsg = curIntent.getBundleExtra("push_backstage_msg");
		
		if(pushMsg == null){
			
			//解析推送动作
			int action = curIntent.getIntExtra("pushAction", -1);
			// Action 7 opens a route from routeUrl and routeParams, 6 opens a class path, 3 clicks
			// the second state button; the default of -1 falls through to activityName.
			if (action == 7) {
				AppRouter.openRoute(this, curIntent.getStringExtra("routeUrl"), curIntent.getStringExtra("routeParams"));
			} else if (action == 6) {
				AppRouter.openClassPath(this, curIntent.getStringExtra("classPath"));
			} else if (action == 3) {
				if (secondStateButton != null)secondStateButton.performClick();
			}else{

				// 解析携带的页面数据
				String activityName = curIntent.getStringExtra("activityName");
				String feedbackUrl = curIntent.getStringExtra("feedbackUrl");

				if(StringUtils.isEmpty(activityName))return;
				// Names are compared with simple class names, so the extra must carry e.g.
				// "DetailActivity"; the detail screen gets id -1 when none was sent.
				if(activityName.equals(DetailActivity.class.getSimpleName())){
					// 跳转详情页
					Intent temp_intent = new Intent(this, DetailActivity.class);
					temp_intent.putExtra("id", curIntent.getIntExtra("id", -1));
					startActivity(temp_intent);
				}else if(activityName.equals(NotificationActivity.class.getSimpleName())){
					// 跳转通知页
					Intent temp_intent = new Intent(this, NotificationActivity.class);
					startActivity(temp_intent);
					
				}else if(activityName.equals(MainActivity.class.getSimpleName())){
					// 检查更新
					checkUpgrade();
				}else if(activityName.equals(AccountWebActivity.class.getSimpleName())){
					// 打开网页
					AccountWebActivity.open(this, feedbackUrl);
				}else{
					// 按类名跳转
					String className = curIntent.getStringExtra("className");
					if(StringUtils.isEmpty(className))return;
					try {
						Intent temp_intent = new Intent(this, Class.forName(className));
						startActivity(temp_intent);
					} catch (Exception e) {
					}
				}
			}
			
		}else {
			// Every bundle entry is copied into a map and round-tripped through JSON, so the
			// loosely typed extras become a NoticeJumpBean.
			Map<String, Object> temp = new HashMap<String, Object>();
			for (String key : pushMsg.keySet()) {
				temp.put(key, pushMsg.get(key));
			}

			String json = FastJsonTools.toJson(temp);
			NoticeJumpBean noticeJump = FastJsonTools.fromJson(json, NoticeJumpBean.class);
			if(noticeJump == null) return;
			try {
				// IntentFactory can throw ClassNotFoundException for the target, which is only
				// logged.
				Intent intent = IntentFactory.createIntent(noticeJump);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles only the storage request 0x01, and looks only at the first result,
	 * WRITE_EXTERNAL_STORAGE as listed in the request.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 只处理存储权限的回调
		if (requestCode == 0x01 ) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//初始化漫画缓存
					initHomeCache();
				}else {
					// On denial the toast appears once per install: this flag is set true after
					// the first toast and never reset here.
					boolean isAuthorized = AppPreferences.getBoolean("PackageManager.PERMISSION_GRANTED", false);
					if (!isAuthorized) {
						showToast("No Auth No Download");
						AppPreferences.putBoolean("PackageManager.PERMISSION_GRANTED", true);
					}
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come first, so that handleLaunchIntent, which reads getIntent(), sees the
		// new intent rather than the one that created the activity.
		setIntent(intent);
		super.onNewIntent(intent);
		handleLaunchIntent();
	}

	/**
	 * 获取全局配置信息
	 */
	private void loadGlobalConfig() {
		// Before the request, any cached config is put in MyApplication.accountConfig so readers
		// have a value. A fresh result is written to both AppPreferences and BeanFileStore, then
		// replaces the global and updates the pay settings.
		AccountApi.getGlobalConfig(new MHRCallbackListener<AccountGlobalConfigBean>() {
			@Override
			public AccountGlobalConfigBean onAsyncPreRequest() {
				AccountGlobalConfigBean preConfig = (AccountGlobalConfigBean) AppPreferences.getGlobalConfig();
				if(preConfig != null){
					MyApplication.accountConfig = preConfig;
				}
				// Returning null hands no pre-request value to the callback; the cached copy
				// reaches the app only through the global.
				return null;
			}
			@Override
			public void onAsyncPreSuccess(AccountGlobalConfigBean result) {
				if(result != null){
					AppPreferences.saveGlobalConfig(result);
					BeanFileStore.save(result, "AccountGlobalConfigBean");
				}
			}

			@Override
			public void onSuccess(AccountGlobalConfigBean bean, boolean isRequest) {
				if (bean == null)return;
				MyApplication.accountConfig = bean;
				applyPayConfig(bean);
			}

			@Override
			public void onCustomException(String error, String jsonRes) {
			}

			@Override
			public void onFailure(HttpException error) {
			}
		});
	}

	/**
	 * Copies pay plugin settings into PayPluginConfig statics. The three string fields pass their
	 * current value as the fallback to valueOrDefault, while googlePluginFromStore is always
	 * overwritten. Any Exception or Error is ignored, leaving whichever fields were already
	 * assigned.
	 */
	private void applyPayConfig(AccountGlobalConfigBean config) {
		try {
			if (config == null || config.getPayConfig() == null) {
				return;
			}
			PayPluginConfig.googlePluginFromStore = config.getPayConfig().getGooglePluginFromStore();
			PayPluginConfig.googlePluginIcon = StringUtils.valueOrDefault(config.getPayConfig().getGooglePluginIcon(), PayPluginConfig.googlePluginIcon);
			PayPluginConfig.googlePluginPackageName = StringUtils.valueOrDefault(config.getPayConfig().getGooglePluginPackageName(), PayPluginConfig.googlePluginPackageName);
			PayPluginConfig.googlePluginAction = StringUtils.valueOrDefault(config.getPayConfig().getGooglePluginAction(), PayPluginConfig.googlePluginAction);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	@Override
	public void onTabChanged(String tabName) {
		if (tabName != null) {
			if (tabName.equals("MANGASTORE")) {
				applyStatusBarStyle();
				currentTabIndex = 0;
				switchFragment(DiscoverForUFragment.class);
				//判断通知权限
				boolean notificationEnable = NotificationUtils.isNotificationEnabled(this);
				boolean open_favorites_permission_popup = AppPreferences.getBoolean("notify_favorites_permission", true);
				if (!notificationEnable && open_favorites_permission_popup) {
					showFavoritesPermissionPopup();
				}
				
			} else if (tabName.equals("LIBRARY")) {
				applyStatusBarStyle();
				currentTabIndex = 1;
				switchFragment(FavoritesFragment.class);
			} else if (tabName.equals("GENRES")) {
				applyStatusBarStyle();
				currentTabIndex = 2;
				switchFragment(GenresFragment.class);
			} else if (tabName.equals("ACCOUNT")) {
				currentTabIndex = 3;
				switchFragment(AccountFragment.class);
			}
		}
	}


	/**
	 * 全局状态栏样式（主页状态栏）
	 */
	private void applyStatusBarStyle() {

		// Light icons, a translucent bar and the blue colour are applied together each time one of
		// the first three tabs is chosen.
		StatusBarUtils.setLightIcons(this, true);
		StatusBarUtils.makeTranslucent(this);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.blue_4FCCF8));
	}
	
	/**
	 * 切换到指定tab页
	 */
	private void switchFragment(Class<? extends Fragment> fragmentCls) {
		// replaceFragment receives the fragment now shown and returns the new one, which becomes
		// currentFragment for the next switch.
		currentFragment = FragmentUtils.replaceFragment(fragmentManager, R.id.layout_content, currentFragment, fragmentCls, null, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键交给onBackPressed处理
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Exit needs two presses within 1800 ms. Example: a press at t=10000 shows the toast and
		// stores 10000; a press at 11500 (1500 ms later) exits; one at 12000 (2000 ms later) only
		// shows the toast again. exitTime starts at 0, so the first press always shows the toast.
		if((System.currentTimeMillis() - exitTime) > 1800){ 
			showToast(getString(R.string.one_more_click_to_exit));
			exitTime = System.currentTimeMillis();   
		} 
		else{  
			finish();
			// finish is followed by System.exit(0), which ends the whole process rather than just
			// this activity.
			System.exit(0); 
		}
	}
	
	/**
	 * 设置底部的Tab隐藏显示
	 * @param visible true时隐藏
	 */
	public void setBottomTabVisible(boolean visible){
		if (visible) {
			bottomTabLayout.setVisibility(View.GONE);
		}else{
			bottomTabLayout.setVisibility(View.VISIBLE);
		}
	}


	/**************ActivityNotify弹窗******************/
	private PopActivityDialog popActivityDialog;

	/**
	 * 开屏弹窗处理，每次只弹出一个
	 */
	public void showStartUpPopups(SuspensionActivity suspensionActivity, ArrayList<PopActivity> popActivities) {
		//没有数据
		if (StringUtils.isEmpty(popActivities))return;

		//显示开屏弹窗
		for(PopActivity remotePopActivity : popActivities){
			// Popups are tried in server order, and the loop stops at the first one
			// showPopActivity reports as handled, so at most one shows per response.
			PopActivity cachePopActivity = AppPreferences.getPopActivity(remotePopActivity.getActivityId());
			if (showPopActivity(remotePopActivity, cachePopActivity)) {//弹窗了就返回
				break;
			}
		}
	}

	private boolean showPopActivity(PopActivity popActivity, PopActivity cachePopActivity) {
		// A null entry returns true, which also ends the loop in showStartUpPopups without showing
		// anything.
		if (popActivity == null) {
			return true;
		}
		String lastPopDate = AppPreferences.getLastPopDate(popActivity.getActivityId());//上次弹窗日期
		String curDataStr = DateUtils.now();//当前日期
		//三天内弹过的角色不在重复弹
		if (!StringUtils.isEmpty(lastPopDate) && (DateUtils.daysBetween(lastPopDate, curDataStr) < 3)) {
			return false;
		}

		//已弹窗超过最大的弹窗次数
		if (cachePopActivity != null && cachePopActivity.get_hadPopCount() >= popActivity.getPopLimit()) {
			return false;
		}

		if (cachePopActivity != null && !StringUtils.isEmpty(cachePopActivity.get_curData())) {
			//判断每天的弹窗次数
			int betweenDayNum = DateUtils.daysBetween(cachePopActivity.get_curData(), curDataStr);
			// Same-day showings are capped by popDayLimit; on a new day the cached daily count is
			// reset to 0, so the increment below starts again from 1.
			if (betweenDayNum == 0) {
				//超出每天最大弹窗数
				if (cachePopActivity.get_curDataPopCount() >= popActivity.getPopDayLimit()) {
					return false;
				}
			}else{
				//每天的弹窗控制重置
				cachePopActivity.set_curDataPopCount(0);
			}
		}

		//显示通知
		if (popActivityDialog == null) {
			// A single dialog instance is reused, so each call replaces its content.
			popActivityDialog = new PopActivityDialog(this);
		}
		popActivityDialog.setPopActivity(popActivity);
		popActivityDialog.show();

		// Counts carry over from the cache plus one, and curData becomes today; all of it is saved
		// under the activity id for the next launch's checks. Example: cached total 4 and today's
		// count 1 give 5 and 2; after a day change they give 5 and 1.
		if (cachePopActivity != null) {
			popActivity.set_hadPopCount(cachePopActivity.get_hadPopCount() + 1);
			popActivity.set_curDataPopCount(cachePopActivity.get_curDataPopCount() + 1);
		}else{
			popActivity.set_hadPopCount(1);
			popActivity.set_curDataPopCount(1);
		}
		
		//保存本次弹窗信息
		popActivity.set_curData(curDataStr);
		AppPreferences.savePopActivity(popActivity, popActivity.getActivityId());
		
		return true;
	}

	/**
	 * super is not called, so neither view nor fragment state is written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//不保存状态
	}

	/**
	 * 迁移旧数据库数据
	 */
	private void migrateOldDatabase() {
		// Returns early when the helper or its database is missing; onNext still clears the
		// migration flag afterwards.
		if (OldDatabaseHelper.getInstance(this) == null) {
			return;
		}
		SQLiteDatabase db = OldDatabaseHelper.getInstance(this).getWritableDatabase();
		if (db == null) {
			return;
		}
		// Sections go first, then history; history looks up chapter records in the same open
		// database, so close must come after both.
		migrateOldMangaSections(db);
		migrateReadHistory(db);
		db.close();
		AppPreferences.putBoolean("first_data_migration", false);
		// The restart through AppRestarter runs on the io thread that called this method.
		AppRestarter.restartApp();
	}
	
	/**
	 * 迁移本地缓存
	 * @param db
	 */
	private void migrateOldMangaSections(SQLiteDatabase db) {

		// Each row of the old section table becomes a single-section manga save, two link records
		// and a ReadChapterBean keyed by manga and chapter id; rows are handled independently.
		String queryAllSectionsSql = "Select * FROM " + OldDatabaseHelper.MANGA_SECTION_TABLE;
		Cursor cursor = db.rawQuery(queryAllSectionsSql, null);
		
		if (cursor == null) {
			return;
		}
		
		while (cursor.moveToNext()) {
			int mangaId = cursor.getInt(cursor.getColumnIndex("manga_id"));
			String mangaName = cursor.getString(cursor.getColumnIndex("manga_name"));
			String no = cursor.getString(cursor.getColumnIndex("no"));
			String status = cursor.getString(cursor.getColumnIndex("status"));
			String mangaSectionCover = cursor.getString(cursor.getColumnIndex("manga_cover"));
			String mangaSectionId = cursor.getString(cursor.getColumnIndex("chapterid"));
			String date = cursor.getString(cursor.getColumnIndex("update_time"));
			String url_total = cursor.getString(cursor.getColumnIndex("url_total"));
			String url_current = cursor.getString(cursor.getColumnIndex("url_current"));
			String urls = cursor.getString(cursor.getColumnIndex("urls"));
			Type strType = new TypeToken<List<String>>(){}.getType();
			List<String> imageUrls = null;
			// A null urls column leaves imageUrls null, and the chapter is saved with no images.
			if(urls != null)
				imageUrls = JsonUtils.fromJson(urls, strType);
			String prevSectionId = cursor.getString(cursor.getColumnIndex("prev_chapter_id"));
			String nextSectionId = cursor.getString(cursor.getColumnIndex("next_chapter_id"));
			
			//保存章节缓存
			List<MangaSectionEntity> mangaSections = new ArrayList<MangaSectionEntity>();
			MangaSectionEntity mangaSection = new MangaSectionEntity();
			mangaSection.setSectionId(StringUtils.toIdSafe(mangaSectionId));
			mangaSection.setSectionName(StringUtils.toSafeString(no));
			mangaSection.setSectionTitle(StringUtils.toSafeString(no));
			mangaSection.setImageUrl(StringUtils.toSafeString(mangaSectionCover));
			mangaSection.setOfflineState(DownloadTask.STATUS_FINISHED);
			// A status of "0" keeps the finished offline state; any other value, null included,
			// stores state 3.
			if(StringUtils.isEqual("0", status)){
				mangaSection.setOfflineState(DownloadTask.STATUS_FINISHED);
			}else{
				mangaSection.setOfflineState(3);
			}
			// update_time is converted with toIdSafe and used as the section sort key.
			mangaSection.setSectionSort(StringUtils.toIdSafe(date));
			mangaSections.add(mangaSection);
			
			MangaSaver.saveManga(mangaId, mangaName, "", mangaSections);
			//保存链接
			ChapterCacheStore.saveTotal(mangaId, StringUtils.toIdSafe(mangaSectionId), StringUtils.toIdSafe(url_total));
			ChapterCacheStore.saveCurrent(mangaId, StringUtils.toIdSafe(mangaSectionId), StringUtils.toIdSafe(url_current));
			//保存阅读章节
			ReadChapterBean readChapterBean = new ReadChapterBean();
			readChapterBean.setMangaId(mangaId);
			readChapterBean.setPreviousId(StringUtils.toIdSafe(prevSectionId));
			readChapterBean.setNextId(StringUtils.toIdSafe(nextSectionId));
			readChapterBean.setMangaSectionId(StringUtils.toIdSafe(mangaSectionId));
			readChapterBean.setMangaName(StringUtils.toSafeString(mangaName));
			readChapterBean.setMangaSectionName(StringUtils.toSafeString(no));
			readChapterBean.setMangaSectionTitle(StringUtils.toSafeString(no));
			
			//新、旧缓存图片
			ArrayList<String> mangaSectionImages = new ArrayList<String>();
			// Old cached images live under mangaRootDir/mangaId/chapterId; DownloadCacheDir maps
			// each decoded URL to its cached file there.
			String imgCachePath = AppConfig.mangaRootDir + File.separator + mangaId + File.separator + mangaSectionId;
			DownloadCacheDir downloadCacheDir = new DownloadCacheDir(new File(""), new File(imgCachePath));
			//切图数据
			ArrayList<MHRImageInciseBean> inciseInfo = new ArrayList<MHRImageInciseBean>();
			if(imageUrls != null){
				// One MHRImageInciseBean is added per URL, even when the file is missing or an
				// exception is caught, in which case it carries no size.
				for (int j = 0; j < imageUrls.size(); j++) {
					String url = imageUrls.get(j).toString();
					MHRImageInciseBean inciseInfoBean = new MHRImageInciseBean();
					try {
						url = URLDecoder.decode(url, "UTF-8");
						mangaSectionImages.add(url);
						File cachedFile = downloadCacheDir.getCachedFile(url);
						//修改文件
						if(cachedFile.exists()){
							String cachedFilePath = cachedFile.getAbsolutePath();
							// The cached file is renamed in its own directory to a hidden name
							// built from the index. Example: /root/12/345/abc with j = 2 becomes
							// /root/12/345/.2.mhr.
							String newFilePath = cachedFilePath.substring(0, cachedFilePath.lastIndexOf("/")) + "/."+j+".mhr";
							//取得宽高信息
							BitmapFactory.Options options = new BitmapFactory.Options();
							// inJustDecodeBounds fills only the width and height into options
							// without allocating the bitmap; this must happen before the rename,
							// while the old path still exists.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(cachedFilePath, options);
							inciseInfoBean.setWidth(options.outWidth);
							inciseInfoBean.setHeight(options.outHeight);
							//改名
							cachedFile.renameTo(new File(newFilePath));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					inciseInfo.add(inciseInfoBean);
				}
			}
			readChapterBean.setHostList(new ArrayList<String>());
			readChapterBean.setHostKey("");
			readChapterBean.setInciseInfo(inciseInfo);
			readChapterBean.setMangaSectionImages(mangaSectionImages);
			// chapterid must be numeric here: Integer.valueOf throws otherwise, and that exception
			// ends the migration through the subscriber's onError.
			AppPreferences.saveReadChapter(readChapterBean, mangaId, Integer.valueOf(mangaSectionId));
		}
		cursor.close();
	}
	
	/**
	 * 迁移阅读历史表
	 * @param db
	 */
	private void migrateReadHistory(SQLiteDatabase db) {

		// Turns each old history row into a ReadhistoryInfoEntity, taking the page from the
		// matching chapter record, or 0 when there is none, and merges it into the current user's
		// history through ReadHistoryMerger.
		String queryAllRecordsSql = "Select * FROM " + OldDatabaseHelper.READ_HISTORY_TABLE;
		Cursor cursor = db.rawQuery(queryAllRecordsSql, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String mangaId = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String code  = cursor.getString(cursor.getColumnIndex("code"));
			String author = cursor.getString(cursor.getColumnIndex("author"));
			String cover = cursor.getString(cursor.getColumnIndex("cover"));
			String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
			long lastreaddate  = cursor.getLong(cursor.getColumnIndex("lastreaddate"));
			
			OldChapterRecord record = findOldChapterRecord(db, chapterid);
			
			ReadhistoryInfoEntity readhistoryInfoEntity = new ReadhistoryInfoEntity();
			if(record != null){
				readhistoryInfoEntity.setSectionPage(record.getPage());
				readhistoryInfoEntity.setSectionApppage(record.getPage());
			}else{
				readhistoryInfoEntity.setSectionPage(0);
				readhistoryInfoEntity.setSectionApppage(0);
			}
			
			readhistoryInfoEntity.setMangaId(StringUtils.toIdSafe(mangaId));
			readhistoryInfoEntity.setMangaName(StringUtils.toSafeString(name));
			readhistoryInfoEntity.setSectionName(StringUtils.toSafeString(code));
			readhistoryInfoEntity.setSectionTitle(StringUtils.toSafeString(code));
			readhistoryInfoEntity.setSectionId(StringUtils.toIdSafe(chapterid));
			readhistoryInfoEntity.setClippage(0);
			// The long lastreaddate is stored as its string form.
			readhistoryInfoEntity.setLastUpdatetime(StringUtils.toSafeString(lastreaddate));
			
			ReadHistoryMerger.merge(readhistoryInfoEntity, UserSession.getUserId(), false);
		}

		cursor.close();
	}

	/**
	 * Finds the chapter record by chapterid through a bound argument and builds the result from
	 * the first matching row only; null means no cursor or no row. The cursor is closed on both
	 * return paths.
	 */
	public static OldChapterRecord findOldChapterRecord(SQLiteDatabase db, String mangaSectionId) {
		String table = OldDatabaseHelper.CHAPTER_RECORD_TABLE;
		String[] columns = new String[] { "source_name", "source_code", "source_domain", "source_weblink", "page" };
		String selection = "chapterid = ?";
		String[] selectionArgs = new String[] { mangaSectionId };
		
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			int page  = cursor.getInt(cursor.getColumnIndex("page"));
			OldChapterRecord record = new OldChapterRecord();
			record.setPage(page);
			
			MangaSource source = new MangaSource();
			String name = cursor.getString(cursor.getColumnIndex("source_name"));
			String code = cursor.getString(cursor.getColumnIndex("source_code"));
			String domain = cursor.getString(cursor.getColumnIndex("source_domain"));
			String weburl = cursor.getString(cursor.getColumnIndex("source_weblink"));
			
			source.setName(StringUtils.toSafeString(name));
			source.setCode(StringUtils.toSafeString(code));
			source.setImageDomain(StringUtils.toSafeString(domain));
			source.setWebLink(StringUtils.toSafeString(weburl));
			
			record.setSource(source);
			cursor.close();
			return record;
		}
		cursor.close();
		return null;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Checked on every focus gain, so returning from settings checks again; the popup appears
		// while notifications are off, this instance hasn't tapped through, and
		// notify_main_permission is still true.
		if (hasFocus) {//通知没打开，且允许弹窗就弹窗
			boolean notificationEnable = NotificationUtils.isNotificationEnabled(this);
			//获取主页权限设置的弹窗设置
			boolean open_main_permission_popup = AppPreferences.getBoolean("notify_main_permission", true);//默认弹窗
			if (!notificationEnable && showMainPermissionPopup && open_main_permission_popup) {
				showMainPermissionPopup();
			}
		}
	}

	/**
	 * 启动主页弹窗
	 */
	private void showMainPermissionPopup() {
		// Inflates a full-screen popup anchored at the bottom of rootLayout, offset by the
		// navigation bar height. Its button dismisses it, stops it for this instance and for later
		// launches, then opens app settings.
		View notifyMainPopupView = LayoutInflater.from(this).inflate(R.layout.popup_window_notify_main_permission_layout, null);
		TextView notifyMainOk = (TextView) notifyMainPopupView.findViewById(R.id.tv_notify_main_get_notifications);
		notifyMainOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyMainPopup.onDismiss();
				showMainPermissionPopup  = false;
				AppPreferences.putBoolean("notify_main_permission", false);
				//打开通知中心设置
				openAppSettings(MainActivity.this);
			}
		});
		notifyMainPopup = new PopupWindowHelper.PopupDialogBuilder(this)
		.setContentView(notifyMainPopupView)
		.setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
		.build()
		.showAtLocation(rootLayout, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeight(this));
	}

	/**
	 * 启动添加收藏弹窗
	 */
	private void showFavoritesPermissionPopup() {
		// Same layout pattern as the main popup; both the OK and never-remind buttons clear
		// notify_favorites_permission, and only OK opens settings.
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_notify_favorites_permission_layout, null);
		RelativeLayout okView = (RelativeLayout) view.findViewById(R.id.rl_favorites_ok);
		okView.setOnClickListener(v->{
			favoritesPopup.onDismiss();
			AppPreferences.putBoolean("notify_favorites_permission", false);
			//打开通知中心设置
			openAppSettings(MainActivity.this);
		});
		TextView nerverRemindView = (TextView) view.findViewById(R.id.tv_notify_favorites_never_remind);
		nerverRemindView.setOnClickListener(v->{
			favoritesPopup.onDismiss();
			AppPreferences.putBoolean("notify_favorites_permission", false);
		});
		favoritesPopup = new PopupWindowHelper.PopupDialogBuilder(this)
		.setContentView(view)
		.setSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
		.build()
		.showAtLocation(rootLayout, Gravity.BOTTOM, 0, DisplayUtil.getNavigationBarHeight(this));
	}

	/**
	 * 跳转系统权限设置页面
	 * @param context
	 */
	private void openAppSettings(Context context) {
		// On GINGERBREAD and later this opens the app details settings for this package; FROYO and
		// older use the legacy InstalledAppDetails class with a package extra. The two ranges
		// together cover every SDK level.
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri u = Uri.fromParts("package", getPackageName(), null);
			i.setData(u);
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			i.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(i);
	}

	/**
	 * 获取弹窗信息
	 */
	private void loadStartUpMessage() {
		// Sends the version saved from the last non-null response; toSafeString converts an absent
		// value before it is sent.
		String version = StringUtils.toSafeString(AppPreferences.getString("get_start_up_message_config"));
		AccountApi.getStartUpMessage(version, new MHRCallbackListener<GetStartUpMessageBean>() {

			@Override
			public void onSuccess(GetStartUpMessageBean data) {
				if (data == null)return;//没有数据的话不覆盖当前版本号
				// The version is saved before the popups are tried, so it updates even when none
				// of them qualifies.
				AppPreferences.putString("get_start_up_message_config", StringUtils.toSafeString(data.getVersion()));
				showStartUpPopups(data.getSuspensionActivity(), data.getPopActivities());
			}

			@Override
			public void onCustomException(String error, String jsonRes) {
			}

			@Override
			public void onFailure(HttpException error) {
			}
		});
	}

	/*********************缓存**************************/

	/**
	 * 初始化主页缓存
	 */
	private void initHomeCache(){
		//只在第一次进入时执行
		boolean flag = AppPreferences.getBoolean("firstuse_home", true);
		// The firstuse_home flag is cleared before preloading starts, so the preload is attempted
		// once per install whatever its outcome; it runs on the io scheduler.
		if(flag){
			//第一次进入
			AppPreferences.putBoolean("firstuse_home", false);
			Observable.create(new ObservableOnSubscribe<String>() {
				@Override
				public void subscribe(ObservableEmitter<String> e) throws Exception {
					ImagePreloader.preload(AppConfig.mangaRootDir);
				}
			}).subscribeOn(Schedulers.io()).subscribe();
		}
	}

}
