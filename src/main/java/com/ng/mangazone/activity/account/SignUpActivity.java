/*
 * Completes email registration: it shows the email from the launching intent, takes a password
 * twice and sends the encrypted email and password through AccountApi.register. One TextWatcher
 * shared by both password fields makes the continue button clickable only when both trimmed
 * entries are 6 to 16 characters long and equal. On success the email is stored in
 * SharedPrefsHelper for SignInActivity to prefill, a type-1 UserBean built from the response is
 * broadcast and saved, and AppConfig.finishOnLoginSuccess decides whether to close the activity
 * stack or open MainActivity.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.RegisterBean;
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

public class SignUpActivity extends BaseActivity {
    private TextView emailText;
    /**
     * Replaced by the launch intent's "email" extra in fillEmail; register sends this value.
     */
    private String email = "";
    private EditText passwordField;
    private EditText confirmPasswordField;
    private TextView continueButton;
    private TextWatcher passwordWatcher;

    /**
     * Hold the encrypted values computed by the most recent register call.
     */
    private String encryptedEmail;
    private String encryptedPassword;

    public SignUpActivity() {
        // One watcher serves both fields, so an edit in either re-checks the whole pair.
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editableText) {
                String password = passwordField.getText().toString().trim();
                String confirmPassword = confirmPasswordField.getText().toString().trim();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                    disableContinueButton();
                    return;
                }
                // Example: "abc12" (5 characters) disables the button, "abc123" typed in both
                // fields enables it, and a 17-character entry disables it.
                if (password.length() < 6 || password.length() > 16) {
                    disableContinueButton();
                    return;
                }

                if (confirmPassword.length() < 6 || confirmPassword.length() > 16) {
                    disableContinueButton();
                    return;
                }

                // Compares trimmed text, so "abc123 " and "abc123" count as matching; the click
                // handler trims too, so the trimmed form is what gets sent.
                if (!password.equals(confirmPassword)) {
                    disableContinueButton();
                    return;
                }

                ViewUtils.setGradientBackground(continueButton, getResources().getColor(R.color.blue_00F2FE),
                        getResources().getColor(R.color.blue_4FACFE), getResources().getDimension(R.dimen.space_24));
                continueButton.setClickable(true);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sign_up);
        initViews();
        // Runs after initViews, because it writes into the email view that initViews looks up.
        fillEmail();
    }

    private void initViews() {
        emailText = (TextView) findViewById(R.id.tv_email);

        passwordField = (EditText) findViewById(R.id.et_enter_password);
        passwordField.addTextChangedListener(passwordWatcher);

        confirmPasswordField = (EditText) findViewById(R.id.et_enter_confirm_password);
        confirmPasswordField.addTextChangedListener(passwordWatcher);

        continueButton = (TextView) findViewById(R.id.tv_sign_up_continue);
        ViewUtils.setSelectorBackground(continueButton, getResources().getColor(R.color.gray_17000000),
                getResources().getColor(R.color.gray_17000000), getResources().getDimension(R.dimen.space_24));
        continueButton.setOnClickListener(new ClickHandler());
        // Stays off until the password watcher accepts both fields.
        continueButton.setClickable(false);

        findViewById(R.id.iv_back).setOnClickListener(new ClickHandler());
    }

    private class ClickHandler extends BaseClickListener {

        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_sign_up_continue:
                    String password = passwordField.getText().toString().trim();
                    // Sends the trimmed password, the same form the watcher validated.
                    register(email, password);
                    // Clicks are switched off to block repeated submissions; every register
                    // callback switches them back on.
                    continueButton.setClickable(false);
                    break;
            }
        }
    }

    private void fillEmail() {
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            emailText.setText(email);
        }
    }

    private void register(final String email, final String password) {
        try {
            encryptedEmail = EncryptUtils.encrypt(email, "YOUR_ENCRYPT_KEY");
            encryptedPassword = EncryptUtils.encrypt(password, "YOUR_ENCRYPT_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountApi.register(encryptedEmail, encryptedPassword, new MHRCallbackListener<RegisterBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(RegisterBean registerBean, boolean isRequest) {
                hideLoadingDialog();
                continueButton.setClickable(true);
                if(registerBean==null){
                    return;
                }
                // Stored under "email", the key SignInActivity.fillSavedEmail reads to prefill its
                // field.
                SharedPrefsHelper.getInstance().put("email", email);
                int mergeStatus = registerBean.getNeedMerge();
                UserBean userBean = new UserBean();
                // Type 1 marks an email account; SignInActivity marks social bindings with type 2.
                userBean.setUserType(1);
                userBean.setTokenResult(registerBean.getTokenResult());
                userBean.setUserId(registerBean.getUserId());
                // The needMerge status from the response is copied unchanged into the saved user.
                userBean.setNeedMerge(mergeStatus);
                userBean.setUserName(StringUtils.toSafeString(registerBean.getUserName()));
                userBean.setNickName(StringUtils.toSafeString(registerBean.getNickname()));
                broadcastLoginSuccess(userBean);
                UserSession.saveUser(userBean);
                // When set, both flags are cleared and every tracked activity plus this one is
                // closed; otherwise MainActivity is started with no task flags and this screen
                // stays open.
                if (AppConfig.finishOnLoginSuccess) {
                    AppConfig.closeAllOnBack = false;
                    AppConfig.finishOnLoginSuccess = false;
                    ActivityStackManager.getInstance().finishAllActivities();
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SignUpActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                hideLoadingDialog();
                showToast(StringUtils.toSafeString(message));
                continueButton.setClickable(true);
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

    private void broadcastLoginSuccess(UserBean userBean) {
        // Builds the same in-app broadcast as SignInActivity: the action string and package
        // restrict receivers, and the user rides along as a Serializable under "loginSuccess".
        Intent intent = new Intent();
        intent.setAction("com.ng.mangazone.fragment.account.AccountFragment");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginSuccess", userBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
}
