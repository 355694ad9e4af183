// Stand-in for Twitter Kit's AccountService: verifies the active session against the test account.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

public class AccountService {

    /** The call answers on the main looper with the signed-in user, or fails without a session. */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        // The three flags are ignored and nothing is requested; the library sends them with the
        // request, and includeEmail asks for the account's email address.
        return callback -> new Handler(Looper.getMainLooper()).post(() -> {
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            User account = TwitterCore.getTestAccount();
            if (session == null || account == null || account.id != session.getUserId()) {
                callback.failure(new TwitterException("Invalid or expired token"));
                return;
            }
            callback.success(new Result<>(account));
        });
    }
}
