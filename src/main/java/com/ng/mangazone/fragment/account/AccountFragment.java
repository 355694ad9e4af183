/*
 * Shows the account screen as a RecyclerView whose header holds the profile, coin and coupon
 * summary, whose footer holds sign-out, and whose rows are AccountEntity items that
 * loadAccountEntities rebuilds from the loggedIn, payEnabled and autoPurchaseHidden flags.
 * onViewCreated builds the views and the list once. Each onResume reads the login state from
 * UserSession, rebuilds the rows, and starts async requests for user info, unread counts and
 * balances, which write into the header views and the row entities. Row clicks arrive through
 * onItemClick and view clicks through ViewClickListener, leading to other activities, the sign-out
 * popup or logout. A registered broadcast can offer to merge local data into the signed-in
 * account, and a successful merge restarts the app.
 */
package com.ng.mangazone.fragment.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.listener.BaseClickListener;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountAndSecurityActivity;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.account.EditProfileActivity;
import com.ng.mangazone.activity.account.MyCommentsActivity;
import com.ng.mangazone.activity.account.SignInActivity;
import com.ng.mangazone.activity.notification.NotificationActivity;
import com.ng.mangazone.activity.pay.AutoPurchaseActivity;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.activity.pay.CouponActivity;
import com.ng.mangazone.adapter.account.AccountEntityAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.bean.account.GetUserInfoBean;
import com.ng.mangazone.bean.account.LogoutBean;
import com.ng.mangazone.bean.account.MergeBean;
import com.ng.mangazone.bean.notification.GetUnreadMessageBean;
import com.ng.mangazone.bean.read.GetBalanceBean;
import com.ng.mangazone.common.view.MessageDialog;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.entity.account.AccountEntity;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.LocalDataMerger;
import com.ng.mangazone.save.ReadHistoryMerger;
import com.ng.mangazone.save.DownloadCleaner;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.DisplayUtil;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.AppRestarter;
import com.ng.mangazone.utils.SharedPrefsHelper;
import com.ng.mangazone.utils.FileUtil;
import com.ng.mangazone.utils.ViewUtils;
import com.ng.mangazone.utils.DirectorySizer;
import com.ng.mangazone.utils.StorageManager;
import com.ng.mangazone.widget.PopupWindowHelper;
import com.ng.mangazone.widget.LoadingDialog;
import com.ng.mangazone.widget.recyclerview.HeaderRecyclerView;
import com.twitter.sdk.android.core.TwitterCore;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's item click callback so that setupList can pass this fragment straight
 * to AccountEntityAdapter.setOnItemClickListener.
 */
public class AccountFragment extends BaseFragment implements AccountEntityAdapter.AccountItemClickListener {

    /**
     * The footer separator and sign-out row are shown by showLoggedInState and hidden by
     * showLoggedOutState.
     */
    private View footerLine;
    private RelativeLayout signOutRoot;
    private LinearLayout rootLayout;
    private HeaderRecyclerView recyclerView;
    private RelativeLayout payRoot;
    private ImageView headImage;
    private TextView userNameView;
    private TextView loginDescribeView;
    private TextView mangaCoinBalanceView;
    private TextView giftCoinBalanceView;
    private TextView giftCoinCompanyView;
    private TextView couponsView;
    /**
     * The adapter holds accountEntities, the same list instance that loadAccountEntities clears
     * and refills, so changing an entity and calling notifyDataSetChanged is enough to redraw a
     * row.
     */
    private AccountEntityAdapter accountAdapter;
    private List<AccountEntity> accountEntities;
    private PopupWindowHelper popupWindow;
    /**
     * Replaced with a new entity on every list rebuild. onResume refreshes the size of whichever
     * instance is current, and the null check there covers the time before setupList has run.
     */
    private AccountEntity clearCacheEntity;
    /**
     * Cached by fetchUserInfo and passed to EditProfileActivity when the logged-in header is
     * tapped. Both are null until the first user info response arrives.
     */
    private String headImageUrl, nickname;

    /**
     * Starts at -1 and is overwritten only when UserSession has login info, so the import dialog
     * appears only after some login info has reported 0.
     */
    private int needMerge = -1;
    /**
     * Filled by fetchUnreadCount and forwarded as a bundle when the notification center row is
     * opened.
     */
    private int notificationUnreadCount, commentUnreadCount, likeUnreadCount;
    /**
     * Set only by showLoggedInState and showLoggedOutState, and read by loadAccountEntities and by
     * the header click handler.
     */
    private boolean loggedIn = false;
    /**
     * Stays false when MyApplication.accountConfig or its pay config is missing, which keeps the
     * coins shop and auto purchase rows out of the list.
     */
    private boolean payEnabled = false;
    /**
     * Starts true and is changed by fetchUserInfo and logout. It only has an effect when
     * loadAccountEntities next rebuilds the list.
     */
    private boolean autoPurchaseHidden = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run before setupList, because setupList attaches the adapter, header and
        // footer to the recyclerView that initViews looks up.
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setupList();
    }

    private void initViews(View view) {
        // Twitter is initialized here so that the TwitterCore session clearing in logout has an
        // initialized SDK to work with.
        com.twitter.sdk.android.core.Twitter.initialize(getActivity());

        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        IntentFilter filter = new IntentFilter();
        // Broadcasts with this action reach mergeReceiver, which may offer to import local data
        // into the signed-in account. The matching unregister is in onDestroyView.
        filter.addAction("com.ng.mangazone.fragment.account.AccountFragment");
        if (getActivity() != null) {
            getActivity().registerReceiver(mergeReceiver, filter);
        }
    }

    private void setupList() {
        accountEntities = new ArrayList<>();
        accountAdapter = new AccountEntityAdapter(getActivity());
        accountAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(accountAdapter);

        // The recyclerView is passed as the parent only so the header gets suitable layout params.
        // Attachment happens through addHeaderView further down.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_account_head_layout, recyclerView, false);
        payRoot = (RelativeLayout) view.findViewById(R.id.rl_pay_root);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        loginDescribeView = (TextView) view.findViewById(R.id.tv_login_describe);
        // Every click target in the header, footer and popup gets its own ViewClickListener, and
        // onViewClick dispatches on the view id.
        view.findViewById(R.id.tl_coins_root).setOnClickListener(new ViewClickListener());
        view.findViewById(R.id.ll_coupon_root).setOnClickListener(new ViewClickListener());
        RelativeLayout headBackground = (RelativeLayout) view.findViewById(R.id.rl_head_background);
        ViewUtils.setGradientBackground(headBackground, getActivity().getResources().getColor(R.color.blue_4FACFE),
                getActivity().getResources().getColor(R.color.blue_00F2FE));

        RelativeLayout loginRoot = (RelativeLayout) view.findViewById(R.id.ll_login_root);
        ViewUtils.setGradientBackground(loginRoot, getActivity().getResources().getColor(R.color.white_F9F9F9),
                getActivity().getResources().getColor(R.color.white_F9F9F9),
                getActivity().getResources().getDimension(R.dimen.space_8));
        loginRoot.setOnClickListener(new ViewClickListener());

        mangaCoinBalanceView = (TextView) view.findViewById(R.id.tv_manga_coin_balance);
        giftCoinBalanceView = (TextView) view.findViewById(R.id.tv_gift_coin_balance);
        giftCoinCompanyView = (TextView) view.findViewById(R.id.tv_gift_coin_balance_company);
        couponsView = (TextView) view.findViewById(R.id.tv_coupons);

        recyclerView.addHeaderView(view);

        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_account_foot_layout, recyclerView, false);
        signOutRoot = (RelativeLayout) footerView.findViewById(R.id.rl_sign_out);
        signOutRoot.setOnClickListener(new ViewClickListener());
        footerLine = footerView.findViewById(R.id.view_footer_line);
        recyclerView.addFooterView(footerView);

        // Pay visibility is decided once, when the view is built. A pay config with enablePay 0
        // hides the whole pay block, and any other value shows it.
        if (MyApplication.accountConfig != null && MyApplication.accountConfig.getPayConfig() != null) {
            if (MyApplication.accountConfig.getPayConfig().getEnablePay() == 0) {
                payRoot.setVisibility(View.GONE);
                payEnabled = false;
            } else {
                payRoot.setVisibility(View.VISIBLE);
                payEnabled = true;
            }
        }

        // Called here with loggedIn still false. onResume rebuilds the list again with the real
        // login state.
        loadAccountEntities();
    }

    /**
     * Each row's id is the string resource of its own name, which onItemClick switches on. Every
     * call creates fresh entities, so badges and cache sizes set on earlier entities are lost
     * until they are fetched again.
     */
    private void loadAccountEntities() {
        AccountEntity cointsShop = new AccountEntity();
        cointsShop.setName(getString(R.string.coins_shop));
        cointsShop.setId(R.string.coins_shop);
        cointsShop.setLineType(0);
        AccountEntity accountAndSecurity = new AccountEntity();
        accountAndSecurity.setName(getString(R.string.account_and_security));
        accountAndSecurity.setId(R.string.account_and_security);
        accountAndSecurity.setLineType(1);
        AccountEntity autoPurchase = new AccountEntity();
        autoPurchase.setName(getString(R.string.auto_purchase));
        autoPurchase.setId(R.string.auto_purchase);
        autoPurchase.setLineType(0);
        AccountEntity notificationCenter = new AccountEntity();
        notificationCenter.setName(getString(R.string.notification_center));
        notificationCenter.setId(R.string.notification_center);
        notificationCenter.setLineType(0);
        // An empty count means no badge. fetchUnreadCount fills in the real value after it
        // responds.
        notificationCenter.setNotificationCount("");
        AccountEntity myComments = new AccountEntity();
        myComments.setName(getString(R.string.my_comments));
        myComments.setId(R.string.my_comments);
        myComments.setLineType(1);
        AccountEntity downloadOverWifiOnly = new AccountEntity();
        downloadOverWifiOnly.setName(getString(R.string.download_over_wifi_only));
        downloadOverWifiOnly.setId(R.string.download_over_wifi_only);
        downloadOverWifiOnly.setLineType(1);
        AccountEntity readingTips = new AccountEntity();
        readingTips.setName(getString(R.string.reading_tips));
        readingTips.setId(R.string.reading_tips);
        readingTips.setLineType(0);
        AccountEntity aboutUs = new AccountEntity();
        aboutUs.setName(getString(R.string.about_us));
        aboutUs.setId(R.string.about_us);
        aboutUs.setLineType(0);
        AccountEntity disclaimer = new AccountEntity();
        disclaimer.setName(getString(R.string.disclaimer));
        disclaimer.setId(R.string.disclaimer);
        disclaimer.setLineType(0);
        AccountEntity feedback = new AccountEntity();
        feedback.setName(getString(R.string.feedback));
        feedback.setId(R.string.feedback);
        feedback.setLineType(0);
        clearCacheEntity = new AccountEntity();
        clearCacheEntity.setName(getString(R.string.clear_cache));
        clearCacheEntity.setId(R.string.clear_cache);
        clearCacheEntity.setLineType(1);
        // Starts the async size lookup for the new clear-cache row before the row is even in the
        // list. The result lands later on the main thread.
        refreshCacheSize(clearCacheEntity);

        // The list is refilled in a fixed display order, with optional rows left out. For example,
        // with pay enabled and nobody logged in, the rows are coins shop, notification center,
        // download over wifi only, reading tips, about us, disclaimer, feedback and clear cache,
        // which is 8 of the 11 possible rows.
        accountEntities.clear();
        if (payEnabled)
            accountEntities.add(cointsShop);
        if (loggedIn)
            accountEntities.add(accountAndSecurity);
        // Auto purchase needs both pay enabled and autoPurchaseHidden false. fetchUserInfo sets
        // that flag to false only for a user id other than -1 with a login type other than 0.
        if (payEnabled && !autoPurchaseHidden)
            accountEntities.add(autoPurchase);
        accountEntities.add(notificationCenter);
        if (loggedIn)
            accountEntities.add(myComments);
        accountEntities.add(downloadOverWifiOnly);
        accountEntities.add(readingTips);
        accountEntities.add(aboutUs);
        accountEntities.add(disclaimer);
        accountEntities.add(feedback);
        accountEntities.add(clearCacheEntity);
        accountAdapter.setData(accountEntities);
    }

    @Override
    public void onItemClick(AccountEntity entity) {
        // A null entity is ignored. Any other entity is matched on the resource id that
        // loadAccountEntities assigned to it.
        if (entity == null) {
            return;
        }
        switch (entity.getId()) {
            case R.string.coins_shop:
                startActivity(new Intent(getActivity(), CoinsShopActivity.class));
                break;
            case R.string.account_and_security:
                startActivity(new Intent(getActivity(), AccountAndSecurityActivity.class));
                break;
            case R.string.auto_purchase:
                startActivity(new Intent(getActivity(), AutoPurchaseActivity.class));
                break;
            case R.string.notification_center:
                // The three unread counts from the last fetchUnreadCount response go into a nested
                // bundle under one extra key. Before any response they are all 0.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("notification_unread_count", notificationUnreadCount);
                bundle.putInt("comment_unread_count", commentUnreadCount);
                bundle.putInt("like_unread_count", likeUnreadCount);
                intent.putExtra("notification_unread_count_bundle", bundle);
                intent.setClass(getActivity(), NotificationActivity.class);
                startActivity(intent);
                break;
            case R.string.my_comments:
                startActivity(new Intent(getActivity(), MyCommentsActivity.class));
                break;
            case R.string.reading_tips:
                AccountWebActivity.startReadingTips(getActivity());
                break;
            case R.string.about_us:
                AccountWebActivity.startAboutUs(getActivity());
                break;
            case R.string.disclaimer:
                AccountWebActivity.startDisclaimer(getActivity());
                break;
            case R.string.feedback:
                AccountWebActivity.startFeedback(getActivity());
                break;
            case R.string.clear_cache:
                // Cache clearing runs at once on tap, without any confirmation step.
                clearCache();
                break;
        }
    }

    private void showSignOutPopup() {
        // Inflated with no parent because the popup window, not a view hierarchy, hosts it.
        View popupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_window_sign_out_layout, null);
        popupView.findViewById(R.id.ll_yes_root).setOnClickListener(
                new ViewClickListener());
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(
                new ViewClickListener());
        // Tapping the popup's background root closes the popup the same way Cancel does. See the
        // shared case in ViewClickListener.
        popupView.findViewById(R.id.rl_popup_login_out_delete_root)
                .setOnClickListener(new ViewClickListener());

        TextView titleView = (TextView) popupView
                .findViewById(R.id.tv_title);
        titleView.setText(R.string.are_you_sure_you_want_to_sign_out);

        // The popup is sized to fill the screen and anchored at the bottom, raised by the
        // navigation bar height so its content is not hidden under the bar. It is kept in
        // popupWindow so later clicks can dismiss it.
        popupWindow = new PopupWindowHelper.PopupDialogBuilder(getActivity())
                .setContentView(popupView).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).build()
                .showAtLocation(rootLayout, Gravity.BOTTOM, 0,
                        DisplayUtil.getNavigationBarHeight(getActivity()));
    }

    private void showImportDialog(int newUserId, int oldUserId) {
        // Declared final so that the button listeners can dismiss this dialog.
        final MessageDialog dialog = new MessageDialog(getActivity());
        String content = StringUtils.toSafeString(getResources().getString(R.string.account_import_pre_login));
        dialog.setMessage(content);
        dialog.setPositiveButton("Import", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // mergeAccounts takes (old, new): the user from before this sign-in goes in as the
                // old id and the signed-in account as the new one, with isKeepMember 0.
                mergeAccounts(oldUserId, newUserId, 0);
            }
        });
        dialog.setNegativeButton("No need", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Offers to import the local user's data into the signed-in account when no merge has been done yet
    private BroadcastReceiver mergeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked first, so without a valid session the login info is never read.
            int newUserId = UserSession.getUserId();
            // A session user id of 0 or below means there is no account to import into, so no
            // dialog is shown.
            if (newUserId <= 0) {
                return;
            }
            if (UserSession.getLoginInfo() != null) {
                needMerge = UserSession.getLoginInfo().getNeedMerge();
            }
            if (needMerge == 0) {
                // The old id is read from the stored user info, while the new one comes from
                // UserSession.getUserId(). showImportDialog passes them on to mergeAccounts as the
                // old and new ids.
                int oldUserId = UserSession.getUserInfo().getUserId();
                showImportDialog(newUserId, oldUserId);
            }
        }
    };

    /**
     * Updates the flag first and then rebuilds the rows, so loadAccountEntities sees loggedIn
     * already true and adds the account and security and my comments rows.
     */
    private void showLoggedInState() {
        signOutRoot.setVisibility(View.VISIBLE);
        loggedIn = true;
        footerLine.setVisibility(View.VISIBLE);
        loginDescribeView.setText(getResources().getString(
                R.string.click_edit_personal_information));
        loadAccountEntities();
    }

    private void showLoggedOutState() {
        signOutRoot.setVisibility(View.GONE);
        loggedIn = false;
        footerLine.setVisibility(View.GONE);
        // Only the logged-out state resets the user name text. The logged-in name is filled in
        // later by fetchUserInfo.
        userNameView.setText(getResources().getString(R.string.add_account));
        loginDescribeView.setText(getResources().getString(
                R.string.log_into_your_account));
        loadAccountEntities();
    }

    /**
     * Fills the header from the server and decides whether auto purchase should be offered.
     * Exceptions and failures are ignored, so the header keeps whatever it showed before.
     */
    private void fetchUserInfo() {
        AccountApi.getUserInfo(new MHRCallbackListener<GetUserInfoBean>() {

            @Override
            public void onSuccess(final GetUserInfoBean value, boolean isFromCache) {
                if (value == null) {
                    return;
                }
                headImageUrl = StringUtils.toSafeString(value.getHeadimageUrl());
                nickname = StringUtils.toSafeString(value.getNickname());
                // An empty or null head image URL, turned into a string by toSafeString, falls
                // back to the bundled default avatar instead of going to ImageLoader.
                if (StringUtils.isEmpty(headImageUrl)) {
                    headImage.setImageResource(R.mipmap.ic_account_default_head);
                } else {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.loadImage(getActivity(), headImageUrl, headImage);
                }
                int userId = UserSession.getUserId();
                int loginType = UserSession.getLoginType();
                // The nickname is shown only for a user id other than -1 and a login type other
                // than 0, the same test onResume uses for the logged-in state. For example, user
                // id 42 with login type 0 leaves the name unchanged and keeps auto purchase
                // hidden.
                if (userId != -1) {
                    if (loginType != 0) {
                        userNameView.setText(nickname);
                        autoPurchaseHidden = false;
                    } else {
                        autoPurchaseHidden = true;
                    }
                } else {
                    autoPurchaseHidden = true;
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    /**
     * The local merge happens only after the server reports isAllowMerge 1. Any other value leaves
     * local data untouched and does not restart the app. Server errors and failures only show a
     * toast.
     */
    private void mergeAccounts(int oldUserId, final int newUserId, int isKeepMember) {
        AccountApi.mergeAccount(oldUserId, newUserId, isKeepMember,
                new MHRCallbackListener<MergeBean>() {

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public void onSuccess(final MergeBean value, boolean isFromCache) {
                        if (value == null) {
                            return;
                        }
                        if (value.getIsAllowMerge() == 1) {
                            // Read history is merged before the other local data, and both finish
                            // before the restart, so the restarted app loads the merged records.
                            ReadHistoryMerger.mergeUserData(oldUserId, newUserId);
                            LocalDataMerger.mergeUserData(oldUserId, newUserId);
                            restartApp();
                        }
                    }

                    @Override
                    public void onCustomException(String code, String msg) {
                        showToast(StringUtils.toSafeString(msg));
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (e == null) {
                            return;
                        }
                        showToast(StringUtils.toSafeString(e.getErrorMessage()));
                    }
                });
    }

    /**
     * With getActivity() null no restart happens, so merged local data is kept without reloading.
     */
    private void restartApp() {
        if (getActivity() == null) {
            return;
        }
        AppRestarter.restartApp();
    }

    private void logout() {
        // The user id for logout comes from shared preferences with a default of 0, not from
        // UserSession.
        int userId = (Integer) SharedPrefsHelper.getInstance().get("userId", 0);
        AccountApi.logout(userId, new MHRCallbackListener<LogoutBean>() {

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(final LogoutBean value, boolean isFromCache) {
                        // The loading dialog is hidden on every outcome, success, custom exception
                        // or failure, before the result is checked.
                        hideLoading();
                        if (value == null) {
                            return;
                        }
                        // Local sign-out happens only after a non-null server response: the
                        // session is cleared, the Facebook and Twitter sessions are ended, user
                        // storage is wiped, the list is rebuilt as logged out, and the balances
                        // are reset to the placeholder text. Errors keep the user signed in
                        // locally.
                        autoPurchaseHidden = true;
                        showToast(StringUtils.toSafeString(value.getMessage()));
                        headImage.setImageResource(R.mipmap.ic_account_default_head);
                        UserSession.clear();
                        com.facebook.login.LoginManager.getInstance().logOut();
                        TwitterCore.getInstance().getSessionManager().clearActiveSession();
                        StorageManager.getInstance().clearUserData(getActivity());
                        showLoggedOutState();
                        recyclerView.scrollToPosition(0);
                        AppConfig.isLogin = false;
                        mangaCoinBalanceView.setText(R.string.一);
                        giftCoinBalanceView.setText(R.string.一);
                        couponsView.setText(R.string.一);
                    }

                    @Override
                    public void onCustomException(String code, String msg) {
                        hideLoading();
                        showToast(StringUtils.toSafeString(msg));
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        hideLoading();
                        if (e == null) {
                            return;
                        }
                        showToast(StringUtils.toSafeString(e.getErrorMessage()));
                    }
                });
    }

    /**
     * Unread counts feed the notification center row badge. Exceptions and failures are ignored,
     * which leaves the previous badge in place.
     */
    private void fetchUnreadCount() {
        AccountApi.getUnreadMessage(new MHRCallbackListener<GetUnreadMessageBean>() {

            @Override
            public void onSuccess(final GetUnreadMessageBean value, boolean isFromCache) {
                super.onSuccess(value, isFromCache);
                if (value == null) {
                    return;
                }

                notificationUnreadCount = value.getNotifycationCount();
                commentUnreadCount = value.getCommentCount();
                likeUnreadCount = value.getLikeCommentCount();
                // The badge shows the sum of the three counts. For example, 3 notifications, 0
                // comments and 2 likes show "5". A sum above 99, such as 40 + 50 + 20 = 110, shows
                // the R.string.point text instead, and a sum of 0 shows an empty string, which
                // means no badge.
                int totalUnReadCount = notificationUnreadCount + commentUnreadCount + likeUnreadCount;
                if (totalUnReadCount > 0) {
                    if (totalUnReadCount > 99) {
                        unreadBadgeText = getResources().getString(R.string.point);
                    } else {
                        unreadBadgeText = totalUnReadCount + "";
                    }
                } else {
                    unreadBadgeText = "";
                }
                // The row is found by comparing its displayed name with the notification center
                // string, not by id, and the badge is written into that entity.
                for (AccountEntity entity : accountEntities) {
                    if (entity.getName().equals(
                            getActivity().getResources().getString(R.string.notification_center))) {
                        entity.setNotificationCount(unreadBadgeText);
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

    /**
     * Fills the coin and coupon counters in the header. Exceptions and failures leave them
     * unchanged.
     */
    private void fetchCoinBalance() {
        AccountApi.getBalance(new MHRCallbackListener<GetBalanceBean>() {

                    @Override
                    public void onSuccess(final GetBalanceBean value) {
                        if (value == null) {
                            return;
                        }
                        // The balances are cast to int, so any fractional part is dropped. For
                        // example, 12.7 manga coins shows "12".
                        int mangaCoinBalance = (int) value.getMangaCoinBalance();
                        int giftCoinBalance = (int) value.getGiftCoinBalance();
                        int coupons = value.getCoupons();
                        // A zero manga coin balance or coupon count shows the R.string.一
                        // placeholder, the same text logout sets. A zero gift coin balance instead
                        // hides both the value and its unit label.
                        if (mangaCoinBalance == 0) {
                            mangaCoinBalanceView.setText(R.string.一);
                        } else {
                            mangaCoinBalanceView.setText(mangaCoinBalance + "");
                        }
                        if (giftCoinBalance == 0) {
                            giftCoinBalanceView.setVisibility(View.GONE);
                            giftCoinCompanyView.setVisibility(View.GONE);
                        } else {
                            giftCoinBalanceView.setVisibility(View.VISIBLE);
                            giftCoinCompanyView.setVisibility(View.VISIBLE);
                            giftCoinBalanceView.setText(giftCoinBalance + "");
                        }
                        if (coupons == 0) {
                            couponsView.setText(R.string.一);
                        } else {
                            couponsView.setText(coupons + "");
                        }
                    }

                    @Override
                    public void onCustomException(String code, String msg) {

                    }

                    @Override
                    public void onFailure(HttpException e) {
                    }
                });
    }

    LoadingDialog loadingDialog = null;
    /**
     * Holds the last badge text that fetchUnreadCount computed. It is a field because the
     * anonymous callback assigns to it.
     */
    String unreadBadgeText = "";

    private void clearCache() {
        // The file deletions, the Fresco cache clear and the memory cache clear all run on the io
        // scheduler. UI work waits for onComplete on the main thread.
        Observable.create(emitter -> {
            StorageManager.getInstance().clearCache(getActivity());
            FileUtil.deleteFile(AppConfig.cachePath);
            FileUtil.deleteFile(AppConfig.imageCachePath);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
            MyApplication.getInstance().memoryCache.clear();
            File galleryFile = new File(AppConfig.cachePath);
            // After the cache root is deleted, any subdirectories still listed under it are
            // deleted one by one. Plain files at the top level are not touched by this loop. A root
            // that is gone lists nothing.
            if (galleryFile.isDirectory()) {
                // Only entries that are still directories are deleted here, each through
                // FileUtil.deleteFile with its absolute path.
                for (File galleryEntity : galleryFile.listFiles()) {
                    if (galleryEntity.isDirectory()) {
                        FileUtil.deleteFile(galleryEntity.getAbsolutePath());
                    }
                }
            }
            String size = DirectorySizer.getSize(AppConfig.cachePath);
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    public void handleResult(String result) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((String) o);
                    }

                    // Errors are ignored, so a failed clear shows no toast and leaves the old size
                    // on the row.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Finds the clear-cache row by name and sets its label to zero directly
                        // rather than measuring the directory again.
                        for (AccountEntity entity : accountEntities) {
                            if (entity.getName().equals(
                                    getActivity().getResources().getString(R.string.clear_cache))) {
                                entity.setClearCacheSize("0.00M");
                                accountAdapter.notifyDataSetChanged();
                            }
                        }
                        showToast(getActivity().getResources().getString(R.string.cache_has_been_emptied));
                    }
                });
        // Runs on the calling thread right after subscribe returns, so it does not wait for the
        // background deletions to finish.
        DownloadCleaner.clear();
    }

    /**
     * Measures the cache directory on the io scheduler and writes the size into the given entity
     * on the main thread. The entity is captured, so a result that arrives after the list has been
     * rebuilt updates the old instance.
     */
    private void refreshCacheSize(AccountEntity entity) {
        Observable.create(emitter -> emitter.onNext(DirectorySizer.getSize(AppConfig.cachePath)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    public void handleResult(String result) {
                        // The measured size goes through StringUtils.valueOrDefault with "0.00 MB"
                        // as the fallback before it is shown on the row.
                        entity.setClearCacheSize(StringUtils.valueOrDefault(result, "0.00 MB"));
                        accountAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so each emitted Object is cast to String. The only
                        // emission is DirectorySizer.getSize's result.
                        handleResult((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        String size = DirectorySizer.getSize(AppConfig.cachePath);
        int userId = UserSession.getUserId();
        int loginType = UserSession.getLoginType();
        // Logged in means a user id other than -1 and a login type other than 0. Every other case,
        // including any user id with login type 0, shows the logged-out state. Either way the rows
        // are rebuilt.
        if (userId != -1) {
            if (loginType != 0) {
                showLoggedInState();
            } else {
                showLoggedOutState();
            }
        } else {
            showLoggedOutState();
        }
        if (clearCacheEntity != null) {
            refreshCacheSize(clearCacheEntity);
        }

        // The three requests run independently and may finish in any order, and each one writes to
        // separate views or entities.
        fetchUserInfo();
        fetchUnreadCount();
        fetchCoinBalance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered only when getActivity() was non-null in initViews, so this unregister
        // can hit a receiver that was never registered. The IllegalArgumentException that Android
        // throws for that case is swallowed.
        try {
            if (mergeReceiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(mergeReceiver);
            }
        } catch (IllegalArgumentException ex) {
        }
    }

    /**
     * Handles clicks on the header, the footer and the sign-out popup, with views from all three
     * sharing one id switch.
     */
    private class ViewClickListener extends BaseClickListener {

        @Override
        public void onViewClick(View view) {

            switch (view.getId()) {

                case R.id.ll_login_root:
                    // A logged-in tap opens profile editing with the cached avatar URL and
                    // nickname, and a logged-out tap goes to sign-in.
                    if (loggedIn) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), EditProfileActivity.class);
                        intent.putExtra("headImageUrl", headImageUrl);
                        intent.putExtra("nickname", nickname);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), SignInActivity.class));
                    }
                    break;
                case R.id.tl_coins_root:
                    startActivity(new Intent(getActivity(), CoinsShopActivity.class));
                    break;
                case R.id.ll_coupon_root:
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                    break;
                case R.id.rl_sign_out:
                    showSignOutPopup();
                    break;
                case R.id.tv_cancel:
                case R.id.rl_popup_login_out_delete_root:
                    // popupWindow is set only by showSignOutPopup. These ids exist only in the
                    // popup layout, so it has been created by the time these cases run.
                    popupWindow.onDismiss();
                    break;
                case R.id.ll_yes_root:
                    // The popup is dismissed before logout starts, so only the loading dialog is
                    // visible while the request runs.
                    popupWindow.onDismiss();
                    logout();
                    break;
            }
        }
    }
}
