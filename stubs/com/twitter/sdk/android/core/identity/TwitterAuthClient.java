// Stand-in for Twitter Kit's TwitterAuthClient: authorizes only the test account of TwitterCore, else reports failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterAuthClient {

    /** Reports on the main looper; on success the account's session becomes the active one. */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            User account = TwitterCore.getTestAccount();
            if (account == null) {
                callback.failure(new TwitterException("Authorization failed"));
                return;
            }
            TwitterSession session = new TwitterSession(account.id);
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        });
    }

    /**
     * This is empty because authorize answers by itself; the library's client needs this call,
     * forwarded from the activity, to finish authorizing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
