/*
 * Password sign-in screen. onCreate reads the sign-in type, sets the account field's hint and
 * prefill, and wires the button to login. login encrypts both fields and calls AccountApi.login.
 * The callback saves the user in UserSession; on success it remembers the email for type 0,
 * broadcasts the user to the account fragment's action and returns to MainActivity. Errors hide
 * the loading dialog and toast the server or HTTP message.
 */
package com.ng.mangazone.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.listener.BaseClickListener;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.encrypt.EncryptUtils;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.SharedPrefsHelper;
import com.ng.mangazone.utils.StringUtils;

/**
 * Password sign-in: extra login_in_type "0" signs in by the email passed in, "1" by user name.
 * A signed-in user is saved and broadcast, and the main screen comes back.
 */
public class LoginActivity extends BaseActivity {
    /**
     * 0 means email; any other value gets the user-name hint. It is passed unchanged to
     * AccountApi.login.
     */
    private int loginType;
    private EditText accountField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: the extra "1" gives 1 and the user-name hint; "0" gives 0, the email hint, and
        // later a saved email.
        loginType = StringUtils.toIdSafe(getIntent().getStringExtra("login_in_type"));
        setTitlePage(getString(R.string.login_title));
        getLayoutInflater().inflate(R.layout.activity_account_login, (ViewGroup) findViewById(R.id.fl_content));
        accountField = (EditText) findViewById(R.id.et_account);
        accountField.setHint(loginType == 0 ? R.string.hint_email : R.string.hint_user_name);
        accountField.setText(getIntent().getStringExtra("email"));
        passwordField = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both values are trimmed, so leading and trailing spaces in the password are
                // dropped before encryption.
                login(accountField.getText().toString().trim(), passwordField.getText().toString().trim());
            }
        });
    }

    // Account and password are sent encrypted with the sign-up key.
    private void login(final String account, String password) {
        String encryptedAccount = null;
        String encryptedPassword = null;
        try {
            encryptedAccount = EncryptUtils.encrypt(account, "YOUR_ENCRYPT_KEY");
            encryptedPassword = EncryptUtils.encrypt(password, "YOUR_ENCRYPT_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountApi.login(loginType, encryptedAccount, encryptedPassword, new MHRCallbackListener<UserBean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog();
            }

            @Override
            public void onAsyncPreSuccess(UserBean userBean) {
                // The user goes into UserSession here, before the super call; a null body leaves
                // the session unchanged.
                if (userBean != null) {
                    UserSession.saveUser(userBean);
                }
                super.onAsyncPreSuccess(userBean);
            }

            @Override
            public void onSuccess(UserBean userBean, boolean isRequest) {
                hideLoadingDialog();
                // A null user only closes the dialog: the screen stays open and nothing is
                // broadcast.
                if (userBean == null) {
                    return;
                }
                // Only email sign-ins remember the account, stored under "email" as the trimmed,
                // unencrypted text.
                if (loginType == 0) {
                    SharedPrefsHelper.getInstance().put("email", account);
                }
                Intent broadcast = new Intent("com.ng.mangazone.fragment.account.AccountFragment");
                // Limits delivery to receivers in this app's package, since the broadcast carries
                // the signed-in user.
                broadcast.setPackage(getPackageName());
                broadcast.putExtra("loginSuccess", userBean);
                sendBroadcast(broadcast);
                // Back to the main screen, closing the sign-in screens above it.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity, and SINGLE_TOP
                // hands the intent to it instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCustomException(String code, String message) {
                hideLoadingDialog();
                showToast(StringUtils.toSafeString(message));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoadingDialog();
                // With a null error only the dialog is closed; no toast appears.
                if (error != null) {
                    showToast(StringUtils.toSafeString(error.getErrorMessage()));
                }
            }
        });
    }
}
