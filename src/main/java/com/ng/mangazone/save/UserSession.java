/*
 * Keeps the signed-in user as one bean in BeanFileStore and mirrors ids into SharedPrefsHelper.
 * saveUser records the previous user's id before it overwrites the bean, and getUserInfo hands
 * that id back. The getters derive the id, token and login type from the stored bean, with fixed
 * values when nobody is signed in. clear drops the bean and the userId entry.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.save.cache.BeanFileStore;
import com.ng.mangazone.utils.SharedPrefsHelper;
import com.ng.mangazone.utils.StringUtils;

/**
 * The signed-in user, kept in BeanFileStore. The request layer sends its id and token.
 */
public class UserSession {

    private static final String KEY = "UserBean";

    private static final String PREVIOUS_USER_ID = "previousUserId";

    /**
     * Signing in as another user keeps the id of the one before it (-1 when signed out) for getUserInfo.
     * The id is also kept under "userId" in SharedPrefsHelper, where logout reads it.
     */
    public static void saveUser(UserBean user) {
        // Read before the new bean is saved, since afterwards getUserId would return the new id.
        // Signed in as 5, saving 7 stores 5; saving 5 again stores nothing.
        int previousUserId = getUserId();
        if (user.getUserId() != previousUserId) {
            SharedPrefsHelper.getInstance().put(PREVIOUS_USER_ID, previousUserId);
        }
        BeanFileStore.save(user, KEY);
        SharedPrefsHelper.getInstance().put("userId", user.getUserId());
    }

    /**
     * The user whose local data the app kept before the current sign-in; user id -1 when nobody was
     * signed in before it.
     */
    public static UserBean getUserInfo() {
        UserBean user = new UserBean();
        // clear does not touch previousUserId, so it survives sign-out.
        user.setUserId((Integer) SharedPrefsHelper.getInstance().get(PREVIOUS_USER_ID, -1));
        return user;
    }

    /**
     * The saved user, or null when nobody is signed in.
     */
    public static UserBean getLoginInfo() {
        return (UserBean) BeanFileStore.get(KEY);
    }

    /**
     * -1 when nobody is signed in.
     */
    public static int getUserId() {
        UserBean user = getLoginInfo();
        return user == null ? -1 : user.getUserId();
    }

    public static String getUserToken() {
        UserBean user = getLoginInfo();
        // Returns an empty string rather than null when nobody is signed in; otherwise it returns
        // the stored token passed through StringUtils.toSafeString.
        return user == null ? "" : StringUtils.toSafeString(user.getTokenResult());
    }

    /**
     * 1 email, 2 third party, 0 when nobody is signed in.
     */
    public static int getLoginType() {
        UserBean user = getLoginInfo();
        return user == null ? 0 : user.getUserType();
    }

    public static void clear() {
        BeanFileStore.remove(KEY);
        SharedPrefsHelper.getInstance().remove("userId");
    }
}
