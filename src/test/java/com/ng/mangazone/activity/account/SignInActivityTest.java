/*
 * Robolectric tests that drive the sign-in flow from the main screen's account tab against the
 * test server that ServerRule provides. openSignIn launches MainActivity and clicks through to
 * SignInActivity, open() builds whichever activity was started next, and toMain checks the login
 * broadcast and returns the intent back to MainActivity. UserSession, the latest toast and the
 * static Facebook and Twitter test accounts are shared between steps. Tests that need an existing
 * user call ServerRule.signUp first and then clear UserSession, so the screen opens signed out.
 */
package com.ng.mangazone.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.ng.mangazone.R;
import com.ng.mangazone.ServerRule;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.SharedPrefsHelper;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by email and by user name, the legal pages, Facebook and Twitter, and sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The next activity started, of the given class, created and resumed. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // setup() creates, starts and resumes the activity, so its views and click listeners are
        // ready when this returns.
        return Robolectric.buildActivity(type, ServerRule.next(from, type)).setup().get();
    }

    /** The main screen's intent, after the login broadcast. */
    public static Intent toMain(Activity from) {
        Intent intent = ServerRule.next(from, MainActivity.class);
        // Only the most recent broadcast is checked, so a broadcast sent after the login one would
        // make this fail.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertNotNull(sent.get(sent.size() - 1).getSerializableExtra("loginSuccess"));
        assertEquals("com.ng.mangazone", sent.get(sent.size() - 1).getPackage());
        return intent;
    }

    /**
     * The cast fails if the id names a view that is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** SignInActivity as the signed-out account tab's header opens it. */
    public static SignInActivity openSignIn() {
        MainActivity main = ServerRule.launch();
        // Empties the queue of started intents, so that only the intents these clicks start
        // remain.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.button_state5).performClick();
        ServerRule.visibleFragment(main);
        main.findViewById(R.id.ll_login_root).performClick();
        return open(main, SignInActivity.class);
    }

    /** Signs in with password "secret1"; the user is saved and the main screen comes back. */
    public static void logIn(LoginActivity login, String account) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        toMain(login);
        // Login type 1 is what a password login leaves; the social sign-ins in this class leave 2.
        assertEquals(true, login.isFinishing());
        assertEquals(1, UserSession.getLoginType());
    }

    @Test
    public void savedEmailGoesToLoginAndNewEmailToSignUp() {
        // The account is registered first and the session cleared afterwards, so the email field
        // below still comes prefilled with the registered address.
        ServerRule.signUp("ann@example.com");
        UserSession.clear();
        SignInActivity signIn = openSignIn();
        EditText email = signIn.findViewById(R.id.et_email);
        assertEquals("ann@example.com", email.getText().toString());
        assertEquals(true, signIn.findViewById(R.id.tv_login_continue).isClickable());
        signIn.findViewById(R.id.tv_login_continue).performClick();
        LoginActivity login = open(signIn, LoginActivity.class);
        // The email route passes "0" as login_in_type.
        assertEquals("0", login.getIntent().getStringExtra("login_in_type"));
        logIn(login, "ann@example.com");
        // Each of these leaves continue unclickable: an empty field, a domain with no dot, a space
        // instead of "@", and an empty name before "@".
        for (String invalid : new String[]{"", "new@example", "new example.com", "@example.com"}) {
            email.setText(invalid);
            assertFalse(invalid, signIn.findViewById(R.id.tv_login_continue).isClickable());
        }
        // The spaces around the address are trimmed, so the sign-up screen shows it bare.
        email.setText(" new@example.com ");
        signIn.findViewById(R.id.tv_login_continue).performClick();
        assertEquals("new@example.com", ((TextView) open(signIn, SignUpActivity.class).findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void userNameLogin() {
        ServerRule.signUp("bob@example.com");
        UserSession.clear();
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.tv_sign_in_with_username).performClick();
        LoginActivity login = open(signIn, LoginActivity.class);
        // No password is typed, so the first attempt fails, and user id -1 shows that nobody is
        // signed in yet.
        type(login, R.id.et_account, "bob");
        login.findViewById(R.id.tv_login).performClick();
        ServerRule.idleUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, UserSession.getUserId());
        logIn(login, "bob");
    }

    @Test
    public void termsAndPrivacyPages() {
        SignInActivity signIn = openSignIn();
        // The links are clicked only after accountConfig has been set.
        ServerRule.idleUntil(() -> MyApplication.accountConfig != null);
        int[] links = {R.id.tv_tearms_of_service, R.id.tv_pricacy_policy};
        String[] pages = {"page/terms", "page/privacy"};
        for (int i = 0; i < links.length; i++) {
            signIn.findViewById(links[i]).performClick();
            // The page is the first child of fl_content; its URL is the server's base URL followed
            // by the relative path, for example base + "page/terms".
            WebView page = (WebView) ((ViewGroup) open(signIn, AccountWebActivity.class).findViewById(R.id.fl_content)).getChildAt(0);
            assertEquals(System.getProperty(ApiServer.URL_PROPERTY) + pages[i], shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void facebookAndTwitterSignIn() {
        SignInActivity signIn = openSignIn();
        int[] buttons = {R.id.rl_sign_in_with_facebook, R.id.rl_sign_in_with_twitter};
        for (int button : buttons) {
            // Clearing the toasts keeps the previous button's "authorization fail" from satisfying
            // the wait for this one.
            ShadowToast.reset();
            signIn.findViewById(button).performClick();
            ServerRule.idleUntil(() -> "authorization fail".equals(ShadowToast.getTextOfLatestToast()));
        }
        try {
            // With test accounts set, both buttons complete a login; the finally block resets them
            // so later tests see no account.
            LoginManager.setTestAccount("fb7", "Fay", "");
            TwitterCore.setTestAccount(new User(77, "tw", ""));
            for (int i = 0; i < buttons.length; i++) {
                // The session is cleared before each login, so the id checked belongs to that
                // login alone.
                UserSession.clear();
                signIn.findViewById(buttons[i]).performClick();
                assertEquals("1", toMain(signIn).getStringExtra("thirdLogin"));
                assertEquals(2, UserSession.getLoginType());
                // Ids are handed out in creation order starting at 10001 here, so Facebook (i = 0)
                // gets 10001 and Twitter (i = 1) gets 10002.
                assertEquals(10001 + i, UserSession.getUserId());
            }
        } finally {
            LoginManager.setTestAccount(null, null, null);
            TwitterCore.setTestAccount(null);
        }
    }

    @Test
    public void signUpPasswordRulesAndRegister() {
        SignInActivity signIn = openSignIn();
        type(signIn, R.id.et_email, "cy@example.com");
        signIn.findViewById(R.id.tv_login_continue).performClick();
        SignUpActivity signUp = open(signIn, SignUpActivity.class);
        EditText password = signUp.findViewById(R.id.et_enter_password), confirm = signUp.findViewById(R.id.et_enter_confirm_password);
        // Password and confirmation pairs: both empty, both 5 characters, both 17 characters,
        // "secret1" against "secret2", and "secret1" with an empty confirmation.
        String[] refused = {"", "", "12345", "12345", "12345678901234567", "12345678901234567", "secret1", "secret2", "secret1", ""};
        for (int i = 0; i < refused.length; i += 2) {
            password.setText(refused[i]);
            confirm.setText(refused[i + 1]);
            assertFalse(refused[i], signUp.findViewById(R.id.tv_sign_up_continue).isClickable());
        }
        // Sixteen characters are accepted, and a confirmation with a leading space still counts as
        // matching.
        password.setText("1234567890123456");
        confirm.setText(" 1234567890123456");
        assertEquals(true, signUp.findViewById(R.id.tv_sign_up_continue).isClickable());
        signUp.findViewById(R.id.tv_sign_up_continue).performClick();
        toMain(signUp);
        assertEquals(1, UserSession.getLoginType());
        assertEquals(10001, UserSession.getUserId());
        // A successful registration stores the email under the "email" key.
        assertEquals("cy@example.com", SharedPrefsHelper.getInstance().get("email", ""));
        // Pressing the button again sends the same address, which the server refuses as already
        // registered.
        signUp.findViewById(R.id.tv_sign_up_continue).performClick();
        ServerRule.idleUntil(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
    }
}
