/*
 * Lets a user begin signing in by entering an email, by opening the username form, or through
 * Facebook or Twitter authorization. A TextWatcher keeps the continue button clickable only while
 * the trimmed email passes StringUtils.isValidEmail. Pressing it asks AccountApi.checkEmail
 * whether the account exists, then opens LoginActivity or SignUpActivity with that email. The
 * social paths fetch the provider profile, and bindThirdPartyAccount sends its id, name and avatar
 * URL, saves the returned user and ends the flow. The shared AppConfig flags closeAllOnBack and
 * finishOnLoginSuccess decide how back presses and successful logins close screens.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.johnny.http.core.RequestParams;
import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.CheckEmailBean;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.listener.BaseClickListener;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.encrypt.EncryptUtils;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.SharedPrefsHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ViewUtils;
import com.ng.mangazone.widget.ActivityStackManager;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity {
    private RelativeLayout facebookButton;
    private RelativeLayout twitterButton;
    private EditText emailField;
    /**
     * Trimmed email last seen by the watcher; checkEmail sends this value and does not re-read the
     * field.
     */
    private String emailText;
    private TextView continueButton;

    private TextWatcher emailWatcher;
    /**
     * Created anew on every Facebook tap and null until the first one; onActivityResult forwards
     * to it only when set.
     */
    private CallbackManager callbackManager;
    /**
     * Created lazily on the first Twitter tap and reused afterwards, so onActivityResult can hand
     * it the authorization result.
     */
    private TwitterAuthClient twitterAuthClient;

    /**
     * The watcher is built here, before any views exist, but it only touches emailField and
     * continueButton when text changes, which happens after initViews has assigned them.
     */
    public SignInActivity() {
        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editableText) {
                // emailText is updated before the checks, so it always holds the current trimmed
                // text even when the button ends up disabled.
                emailText = emailField.getText().toString().trim();
                // Tests the untrimmed text, so whitespace-only input passes this check and is
                // judged by isValidEmail on the trimmed value instead.
                if (TextUtils.isEmpty(emailField.getText())) {
                    disableContinueButton();
                    return;
                }
                if (!StringUtils.isValidEmail(emailText)) {
                    disableContinueButton();
                    return;
                }
                // Valid email: the gradient background and clickable state mark the button as
                // enabled, the reverse of disableContinueButton.
                ViewUtils.setGradientBackground(continueButton, getResources().getColor(R.color.blue_00F2FE),
                        getResources().getColor(R.color.blue_4FACFE), getResources().getDimension(R.dimen.space_24));
                continueButton.setClickable(true);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Twitter SDK is initialised before any view exists, so loginWithTwitter can rely on
        // TwitterCore.
        Twitter.initialize(this);
        setContentView(R.layout.activity_account_enter_email);
        initViews();
        // Runs after initViews so the watcher is attached; setting the saved text fires
        // afterTextChanged, which enables the button when the saved email is valid.
        fillSavedEmail();
        // Registered so that finishAllActivities calls from the back handler, login success or
        // onDestroy also close this screen.
        ActivityStackManager.getInstance().addActivity(this);
    }

    private void initViews() {
        emailField = (EditText) findViewById(R.id.et_email);
        emailField.addTextChangedListener(emailWatcher);

        continueButton = (TextView) findViewById(R.id.tv_login_continue);
        // The button starts in the grey look with clicks off; only the email watcher switches it
        // on.
        ViewUtils.setSelectorBackground(continueButton, getResources().getColor(R.color.gray_17000000),
                getResources().getColor(R.color.gray_17000000), getResources().getDimension(R.dimen.space_24));
        continueButton.setOnClickListener(new ClickHandler());
        continueButton.setClickable(false);

        findViewById(R.id.tv_sign_in_with_username).setOnClickListener(new ClickHandler());
        findViewById(R.id.iv_back).setOnClickListener(new ClickHandler());

        twitterButton = (RelativeLayout) findViewById(R.id.rl_sign_in_with_twitter);
        twitterButton.setOnClickListener(new ClickHandler());
        ViewUtils.setSelectorBackground(twitterButton, getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_DADADA), getResources().getDimension(R.dimen.space_24));

        facebookButton = (RelativeLayout) findViewById(R.id.rl_sign_in_with_facebook);
        facebookButton.setOnClickListener(new ClickHandler());
        ViewUtils.setSelectorBackground(facebookButton, getResources().getColor(R.color.white),
                getResources().getColor(R.color.white_DADADA), getResources().getDimension(R.dimen.space_24));

        findViewById(R.id.tv_tearms_of_service).setOnClickListener(new ClickHandler());
        findViewById(R.id.tv_pricacy_policy).setOnClickListener(new ClickHandler());
    }

    private void fillSavedEmail() {
        // Reads the email that SignUpActivity stores under the same "email" key after a successful
        // registration.
        String savedEmail = (String) SharedPrefsHelper.getInstance().get("email", "");
        if (!savedEmail.equals("")) {
            emailField.setText(savedEmail);
            // Puts the cursor after the prefilled text so typing continues at the end.
            emailField.setSelection(emailField.getText().length());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the extras of the newest launch.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    private class ClickHandler extends BaseClickListener {

        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                // With closeAllOnBack set, back closes every tracked activity once and clears the
                // flag; otherwise it clears finishOnLoginSuccess and closes only this screen.
                case R.id.iv_back:
                    if (AppConfig.closeAllOnBack) {
                        AppConfig.closeAllOnBack = false;
                        ActivityStackManager.getInstance().finishAllActivities();
                        return;
                    }
                    AppConfig.finishOnLoginSuccess = false;
                    finish();
                    break;
                case R.id.tv_login_continue:
                    // Clicks are switched off as soon as the request starts, to block repeated
                    // taps; every checkEmail callback switches them back on.
                    checkEmail();
                    continueButton.setClickable(false);
                    break;
                case R.id.tv_sign_in_with_username:
                    Intent loginIntent = new Intent();
                    // "1" selects the username form; the email path in checkEmail passes "0"
                    // together with the email.
                    loginIntent.putExtra("login_in_type", "1");
                    loginIntent.setClass(SignInActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    break;
                case R.id.tv_tearms_of_service:
                    AccountWebActivity.openTermsOfService(SignInActivity.this);
                    break;
                case R.id.tv_pricacy_policy:
                    AccountWebActivity.openPrivacyPolicy(SignInActivity.this);
                    break;
                case R.id.rl_sign_in_with_twitter:
                    loginWithTwitter();
                    break;
                case R.id.rl_sign_in_with_facebook:
                    loginWithFacebook();
                    break;
            }
        }
    }

    private void checkEmail() {
        AccountApi.checkEmail(emailText, new MHRCallbackListener<CheckEmailBean>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(CheckEmailBean checkEmailBean, boolean isRequest) {
                // Any successful response clears closeAllOnBack, so a later back press closes only
                // this screen.
                AppConfig.closeAllOnBack = false;
                hideLoadingDialog();
                continueButton.setClickable(true);
                if(checkEmailBean==null){
                    return;
                }
                // Known email goes to LoginActivity with type "0" and the email; an unknown one
                // goes to SignUpActivity to register that address.
                if (checkEmailBean.isExists()) {
                    Intent intent = new Intent();
                    intent.putExtra("login_in_type", "0");
                    intent.putExtra("email", emailText);
                    intent.setClass(SignInActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("email", emailText);
                    intent.setClass(SignInActivity.this, SignUpActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                hideLoadingDialog();
                continueButton.setClickable(true);
                showToast(StringUtils.toSafeString(message));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoadingDialog();
                continueButton.setClickable(true);
                if (error != null) {
                    showToast(StringUtils.toSafeString(error.getErrorMessage()));
                }
            }
        });
    }

    private void disableContinueButton() {
        ViewUtils.setSelectorBackground(continueButton, getResources().getColor(R.color.gray_17000000),
                getResources().getColor(R.color.gray_17000000), getResources().getDimension(R.dimen.space_24));
        continueButton.setClickable(false);
    }

    private void loginWithFacebook() {
        // A fresh CallbackManager is registered on the hidden LoginButton, which is then clicked
        // in code so the SDK runs its own login; the result returns through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        final LoginButton loginButton = (LoginButton) findViewById(R.id.facebook_login_button);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    requestFacebookProfile(accessToken);
                }
            }

            @Override
            public void onCancel() {
                // Unregistering on cancel and error keeps the next tap's registration the only
                // active one.
                loginButton.unregisterCallback(callbackManager);
                showToast("authorization cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                loginButton.unregisterCallback(callbackManager);
                showToast("authorization fail");
            }
        });
        loginButton.performClick();
    }

    public void requestFacebookProfile(AccessToken accessToken) {
        GraphRequest profileRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                if (jsonObject != null) {
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    // The avatar URL sits at picture.data.url in the Graph response, which is why
                    // picture is among the requested fields.
                    String imageUrl = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url");
                    // Facebook accounts are bound with type 6; the Twitter path uses 11.
                    bindThirdPartyAccount(6, StringUtils.toSafeString(id),
                            StringUtils.toSafeString(name), StringUtils.toSafeString(imageUrl));
                }
            }
        });
        Bundle parameters = new Bundle();
        // Of these fields only id, name and picture are read in onCompleted.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        profileRequest.setParameters(parameters);
        profileRequest.executeAsync();
    }

    private void loginWithTwitter() {
        if (twitterAuthClient == null) {
            twitterAuthClient = new TwitterAuthClient();
        }
        // An already active session skips authorization and goes straight to the profile request.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            twitterAuthClient.authorize(SignInActivity.this, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    requestTwitterProfile();
                }

                @Override
                public void failure(TwitterException exception) {
                    showToast("authorization fail");
                }
            });
        } else {
            requestTwitterProfile();
        }
    }

    private void requestTwitterProfile() {
        // Re-reads the active session; when none exists nothing is requested and no message is
        // shown.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(true, false, true).enqueue(new Callback<User>() {
                @Override
                public void success(Result<User> result) {
                    User user = result.data;
                    if (user == null) {
                        return;
                    }

                    // The Twitter screen name is sent as bindName, with bind type 11.
                    bindThirdPartyAccount(11, StringUtils.toSafeString(user.id),
                            StringUtils.toSafeString(user.screenName), StringUtils.toSafeString(user.profileImageUrl));
                }

                @Override
                public void failure(TwitterException exception) {

                }
            });
        }
    }

    // Bind values are sent encrypted.
    private void bindThirdPartyAccount(int bindType, String bindId, String bindName, String bindImageUrl) {
        // All four values, the numeric type turned into a string first, are encrypted with the
        // same key before being added.
        RequestParams requestParams = new RequestParams();
        // If encryption throws, the exception is only printed and the request below is still sent
        // with the parameters added before the failure.
        try {
            requestParams.put("bindType", (Object) EncryptUtils.encrypt("" + bindType, "YOUR_ENCRYPT_KEY"));
            requestParams.put("bindId", (Object) EncryptUtils.encrypt(bindId, "YOUR_ENCRYPT_KEY"));
            requestParams.put("bindName", (Object) EncryptUtils.encrypt(bindName, "YOUR_ENCRYPT_KEY"));
            requestParams.put("bindHeadimageUrl", (Object) EncryptUtils.encrypt(bindImageUrl, "YOUR_ENCRYPT_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountApi.bindThirdAccount(requestParams, new MHRCallbackListener<UserBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog();
            }

            // Marks the returned user as type 2 and saves it through UserSession in this hook;
            // onSuccess does not save it again.
            @Override
            public void onAsyncPreSuccess(UserBean userBean) {
                if (userBean != null) {
                    userBean.setUserType(2);
                    UserSession.saveUser(userBean);
                }
                super.onAsyncPreSuccess(userBean);
            }

            @Override
            public void onSuccess(UserBean userBean, boolean isRequest) {
                hideLoadingDialog();
                if (userBean != null) {
                    // After the broadcast, finishOnLoginSuccess chooses between closing the
                    // tracked stack and restarting MainActivity in a cleared task.
                    broadcastLoginSuccess(userBean);
                    if (AppConfig.finishOnLoginSuccess) {
                        AppConfig.closeAllOnBack = false;
                        AppConfig.finishOnLoginSuccess = false;
                        // Clears both flags first, then closes every tracked activity and this
                        // one.
                        ActivityStackManager.getInstance().finishAllActivities();
                        finish();
                    } else {
                        Intent intent = new Intent();
                        // NEW_TASK with CLEAR_TASK removes every existing activity of the task, so
                        // MainActivity becomes the only screen; "thirdLogin" "1" tells it the
                        // login came from a social account.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setClass(SignInActivity.this, MainActivity.class);
                        intent.putExtra("thirdLogin", "1");
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                hideLoadingDialog();
                showToast(StringUtils.toSafeString(message));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoadingDialog();
                if (error != null) {
                    showToast(StringUtils.toSafeString(error.getErrorMessage()));
                }
            }
        });
    }

    private void broadcastLoginSuccess(UserBean userBean) {
        Intent intent = new Intent();
        // The action string plus setPackage limits delivery to receivers in this app registered
        // for that action; the user travels as a Serializable under "loginSuccess".
        intent.setAction("com.ng.mangazone.fragment.account.AccountFragment");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginSuccess", userBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both SDK clients must see the result for their callbacks to fire; each stays null until
        // its login path is first used.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen clears both flags and finishes every activity tracked by
        // ActivityStackManager.
        AppConfig.closeAllOnBack = false;
        AppConfig.finishOnLoginSuccess = false;
        ActivityStackManager.getInstance().finishAllActivities();
    }
}
