// Stand-in for Twitter Kit's TwitterCore: the session manager, the API client and the test account sign-in answers with.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    private static User testAccount;
    private final SessionManager sessionManager = new SessionManager();
    private final TwitterApiClient apiClient = new TwitterApiClient();

    public static TwitterCore getInstance() {
        return instance;
    }

    /** Test hook: the account sign-in answers with; null removes it and ends the active session. */
    public static void setTestAccount(User account) {
        testAccount = account;
        instance.sessionManager.clearActiveSession();
    }

    public static User getTestAccount() {
        return testAccount;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
