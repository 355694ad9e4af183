/*
 * Each public method names one server call and its parameters and hands them to the private
 * request pair. The varargs form builds the parameter map. The map form creates the RequestCall,
 * runs the cache, network and parse steps on an RxJava io thread, and posts each listener step as
 * a Runnable to the Android main thread. The RequestCall is returned at once, before any network
 * work, and no state is shared between calls. The listener sees its steps in a fixed order, ending
 * with onOver.
 */
package com.ng.mangazone.request;

import com.google.gson.JsonObject;
import com.johnny.http.RequestCall;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.johnny.http.util.FastJsonTools;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.bean.account.CheckEmailBean;
import com.ng.mangazone.bean.account.GetUserInfoBean;
import com.ng.mangazone.bean.account.LogoutBean;
import com.ng.mangazone.bean.account.MergeBean;
import com.ng.mangazone.bean.account.RegisterBean;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.bean.discover.MangaSectionListBean;
import com.ng.mangazone.bean.discover.RankSectionListBean;
import com.ng.mangazone.bean.notification.GetUnreadMessageBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.GetBalanceBean;
import com.ng.mangazone.bean.read.GetBatchDetailBean;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetSectionsBean;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.bean.read.GetUpgradeInfoBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.request.callback.MHRCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The server's calls. Each posts its parameters and the listener's onAsyncPreParams, form-encoded,
 * to AppConfig.getApiUrl() plus the call's name. The server answers {"status":0,"response":bean}
 * or {"status":code,"errorMessage":text}.
 */
public class AccountApi {

    public static RequestCall checkEmail(String email, MHRCallbackListener<CheckEmailBean> listener) {
        return request("checkEmail", CheckEmailBean.class, listener, "email", email);
    }

    /** The bind values come encrypted: bindType (6 Facebook, 11 Twitter), bindId, bindName, bindHeadimageUrl. */
    public static RequestCall bindThirdAccount(RequestParams params, MHRCallbackListener<UserBean> listener) {
        return request("bindThirdAccount", params.getParams(), UserBean.class, listener);
    }

    /** Email and password come encrypted. */
    public static RequestCall register(String email, String password, MHRCallbackListener<RegisterBean> listener) {
        return request("register", RegisterBean.class, listener, "email", email, "password", password);
    }

    /** loginType 0 signs in by email, 1 by user name; account and password come encrypted. */
    public static RequestCall login(int loginType, String account, String password, MHRCallbackListener<UserBean> listener) {
        return request("login", UserBean.class, listener, "loginType", loginType, "account", account, "password", password);
    }

    public static RequestCall getUserInfo(MHRCallbackListener<GetUserInfoBean> listener) {
        return request("getUserInfo", GetUserInfoBean.class, listener);
    }

    public static RequestCall mergeAccount(int oldUserId, int newUserId, int isKeepMember, MHRCallbackListener<MergeBean> listener) {
        return request("mergeAccount", MergeBean.class, listener, "oldUserId", oldUserId, "newUserId", newUserId, "isKeepMember", isKeepMember);
    }

    public static RequestCall logout(int userId, MHRCallbackListener<LogoutBean> listener) {
        return request("logout", LogoutBean.class, listener, "userId", userId);
    }

    public static RequestCall getUnreadMessage(MHRCallbackListener<GetUnreadMessageBean> listener) {
        return request("getUnreadMessage", GetUnreadMessageBean.class, listener);
    }

    public static RequestCall getBalance(MHRCallbackListener<GetBalanceBean> listener) {
        return request("getBalance", GetBalanceBean.class, listener);
    }

    public static RequestCall getGlobalConfig(MHRCallbackListener<AccountGlobalConfigBean> listener) {
        return request("getGlobalConfig", AccountGlobalConfigBean.class, listener);
    }

    /** checkType 0 is the check at start. */
    public static RequestCall getUpgradeInfo(int checkType, MHRCallbackListener<GetUpgradeInfoBean> listener) {
        return request("getUpgradeInfo", GetUpgradeInfoBean.class, listener, "checkType", checkType);
    }

    public static RequestCall getStartUpMessage(String version, MHRCallbackListener<GetStartUpMessageBean> listener) {
        return request("getStartUpMessage", GetStartUpMessageBean.class, listener, "version", version);
    }

    /** page 1 is the whole feed; version is the cached feed's version, "" for none. */
    public static RequestCall getForU(int page, String version, MHRCallbackListener<ForUBean> listener) {
        return request("getForU", ForUBean.class, listener, "page", page, "version", version);
    }

    /** Params start, limit, sorttype (0 date, 1 hot, 2 name). */
    public static RequestCall getLatest(RequestParams params, MHRCallbackListener<LatestBean> listener) {
        return request("getLatest", params.getParams(), LatestBean.class, listener);
    }

    /** Params start, limit, sort (0 hot, 1 date, 2 new), tagIds, categoryIds, status (0 all, 1 ongoing, 2 completed). */
    public static RequestCall requestAllCategory(RequestParams params, MHRCallbackListener<AllGetCategoryBean> listener) {
        return request("requestAllCategory", params.getParams(), AllGetCategoryBean.class, listener);
    }

    public static RequestCall getMangaSectionList(int sectionId, int start, int limit, MHRCallbackListener<MangaSectionListBean> listener) {
        return request("getMangaSectionList", MangaSectionListBean.class, listener, "sectionId", sectionId, "start", start, "limit", limit);
    }

    public static RequestCall getRankSectionList(int start, int limit, MHRCallbackListener<RankSectionListBean> listener) {
        return request("getRankSectionList", RankSectionListBean.class, listener, "start", start, "limit", limit);
    }

    public static RequestCall getMangaDetail(int mangaId, MHRCallbackListener<GetDetailBean> listener) {
        return request("getMangaDetail", GetDetailBean.class, listener, "mangaId", mangaId);
    }

    public static RequestCall fetchSections(int mangaId, MHRCallbackListener<GetSectionsBean> listener) {
        return request("fetchSections", GetSectionsBean.class, listener, "mangaId", mangaId);
    }

    /** The listener's onAsyncPreParams gives mangaId and bookId, as lists like "[3, 7]". */
    public static RequestCall getBatchDetail(MHRCallbackListener<GetBatchDetailBean> listener) {
        // Passes no parameters of its own, so only what onAsyncPreParams returns is sent,
        // including userId and userToken only if the override keeps them.
        return request("getBatchDetail", GetBatchDetailBean.class, listener);
    }

    public static RequestCall getAdItem(int adId, MHRCallbackListener<GetAditemBean> listener) {
        return request("getAdItem", GetAditemBean.class, listener, "adId", adId);
    }

    /** adParams goes as JSON, one object per ad item. */
    public static RequestCall getManyPlatformAd(ArrayList<HashMap<String, Object>> adParams, String longitude, String latitude,
                                                String network, String adImei, MHRCallbackListener<MangaPlatformAdBean> listener) {
        // adParams is turned into one JSON string before the map is built, so the server gets a
        // single form field holding the whole array.
        return request("getManyPlatformAd", MangaPlatformAdBean.class, listener, "adParams", FastJsonTools.toJson(adParams),
                "longitude", longitude, "latitude", latitude, "network", network, "adImei", adImei);
    }

    private static <T> RequestCall request(String name, Class<T> type, MHRCallbackListener<T> listener, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Reads keys at even positions and values at odd ones; login's six arguments, for example,
        // give loginType, account and password. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key before any request is made, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // The cast throws ClassCastException if a key isn't a String.
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return request(name, params, type, listener);
    }

    /** Runs the listener's steps in MHRCallbackListener's order: each main-thread step is a Runnable. */
    private static <T> RequestCall request(String name, final Map<String, Object> callParams, final Class<T> type,
                                           final MHRCallbackListener<T> listener) {
        // The URL is the base and the name joined with no separator, for example getApiUrl() +
        // "getForU".
        final RequestCall call = new RequestCall(AppConfig.getApiUrl() + name);
        // Runs synchronously on the calling thread before the Observable is subscribed, so it
        // precedes every other callback.
        listener.onPreExecute();
        // Every step meant for the main thread is emitted as a Runnable. observeOn keeps emission
        // order, so the cached onSuccess runs before the server's result, and onOver runs last.
        Observable.<Runnable>create(emitter -> {
            try {
                // Runs on the io thread, as do the other onAsync hooks below.
                final T cached = listener.onAsyncPreRequest();
                if (cached != null) {
                    // Computed here, off the main thread. Its result is captured and handed to
                    // onCustomData in the same Runnable.
                    final Object cachedData = listener.onAsyncCustomData(cached, false);
                    emitter.onNext(() -> {
                        listener.onSuccess(cached, false);
                        listener.onCustomData(cachedData, false);
                    });
                }
                // When this returns false, a cached bean (if any) and then onOver are all that
                // reach the main thread.
                if (listener.onAsyncIsNetWork()) {
                    Map<String, Object> params = listener.onAsyncPreParams();
                    // The call's own parameters are added after the common ones, so a call key
                    // overrides a common key of the same name. The map from onAsyncPreParams must
                    // be mutable for this to work.
                    params.putAll(callParams);
                    // execute blocks this io thread until the server answers, and its text is read
                    // as a single JsonObject.
                    JsonObject answer = FastJsonTools.fromJson(call.execute(params), JsonObject.class);
                    // getAsString makes a numeric 0 and the string "0" both read as "0". A missing
                    // status field makes get return null, and the resulting NullPointerException
                    // is turned into onFailure by the catch.
                    final String status = answer.get("status").getAsString();
                    if (!"0".equals(status)) {
                        // A missing errorMessage likewise ends in onFailure rather than
                        // onCustomException.
                        final String message = answer.get("errorMessage").getAsString();
                        emitter.onNext(() -> listener.onCustomException(status, message));
                    } else {
                        // String.valueOf gives the response element's JSON text; this is what
                        // onAsyncPreOriginal receives and what is parsed into the bean.
                        String original = String.valueOf(answer.get("response"));
                        listener.onAsyncPreOriginal(original);
                        final T bean = FastJsonTools.fromJson(original, type);
                        // onAsyncPreSuccess and onAsyncCustomData see the parsed bean off the main
                        // thread, before onSuccess does.
                        listener.onAsyncPreSuccess(bean);
                        final Object data = listener.onAsyncCustomData(bean, true);
                        emitter.onNext(() -> {
                            listener.onSuccess(bean, true);
                            listener.onCustomData(data, true);
                        });
                    }
                }
            } catch (Exception e) {
                // Other exceptions are wrapped. One without a message, such as a bare
                // NullPointerException, uses its toString, for example
                // java.lang.NullPointerException.
                final HttpException error = e instanceof HttpException ? (HttpException) e
                        : new HttpException(e.getMessage() != null ? e.getMessage() : e.toString());
                // A failure after the cache step leaves the cached onSuccess already emitted, so
                // the listener can get both.
                emitter.onNext(() -> listener.onFailure(error));
            }
            // Reached after both the success path and the caught-exception path, since the catch
            // doesn't rethrow.
            emitter.onNext(listener::onOver);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Runnable::run);
        // Returned before the io work has started or finished.
        return call;
    }
}
