// Stand-in for the Facebook SDK's LoginManager: signs in only the account a test set, else reports an error.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    /** Graph profile of the account the service signs in; null when none is set. */
    private static JSONObject testAccount;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Test hook: the account sign-in answers with; a null id removes it and signs out. */
    public static void setTestAccount(String id, String name, String pictureUrl) {
        instance.logOut();
        testAccount = null;
        if (id == null) {
            return;
        }
        try {
            testAccount = new JSONObject().put("id", id).put("name", name)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reports on the main looper: the test account's token when one is set, else an error. */
    public void logIn(final FacebookCallback<LoginResult> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testAccount == null) {
                callback.onError(new FacebookException("No account signed in"));
                return;
            }
            // Each sign-in makes a new token, so a Graph request built with an earlier token gets
            // null, though the SDK would still answer it.
            AccessToken accessToken = new AccessToken(testAccount);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
