/*
 * Signs a user in. It checks the username and password locally, posts them to the login endpoint,
 * and on a success reply stores the token and user details in miniDB, marks the user as logged in
 * and opens MainActivity as the only task. The intent's extras decide whether the toolbar shows a
 * back icon. The reply returns through onVolleyDirectResponse, matched on the login tag, and each
 * failure path closes the progress dialog and shows a toast.
 */
package com.syrevex.gastimeprovider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.model.getloginmodel.GetLoginModel;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.InternetCheck;
import com.syrevex.gastimeprovider.utils.StringUtil;

import es.dmoral.toasty.Toasty;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class SignInSignUp extends BaseActivity implements VolleyListener {

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.username)
    MaterialEditText usernameEditTxt;
    @BindView(R.id.password)
    MaterialEditText passwordEditTxt;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_sign_up);
        ButterKnife.bind(this);
        getDataFromPreviousActivity();
        passwordValidationCheck();
    }

    private void getDataFromPreviousActivity() {
        Intent intent = getIntent();
        // With no extras, the title is set with the back icon. With extras and show_back_icon
        // false, it is set without the icon. With extras and the flag true or absent, the title is
        // not set here.
        if (intent.getExtras() != null) {
            if (!(intent.getBooleanExtra("show_back_icon", true))) {
                setToolbarTitle(toolbarTitle, getString(R.string.sign_in), backBtn, false);
            }
        } else {
            setToolbarTitle(toolbarTitle, getString(R.string.sign_in), backBtn, true);
        }
    }

    private void passwordValidationCheck() {
        passwordEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed length, so "abcde" shows the error and "abcdef" clears it.
                // Sign-in trims first, so "  abcde" passes here with seven characters but fails
                // there with five.
                if (editable.length() < 6) {
                    passwordEditTxt.setError(getString(R.string.password_must_be_six_characters_long));
                }
                if (editable.length() >= 6) {
                    passwordEditTxt.setError(null);
                }
            }
        });
    }

    @OnClick(R.id.sign_in_btn)
    void signInBtnClicked() {
        // Checks run in order: network, empty username, empty password, then length. Only the
        // first failure is reported.
        if (InternetCheck.isNetworkAvailable(this)) {
            String username = usernameEditTxt.getText().toString().trim();
            String password = passwordEditTxt.getText().toString().trim();

            if (!TextUtils.isEmpty(username)) {
                if (!TextUtils.isEmpty(password)) {
                    if (password.length() < 6) {
                        passwordEditTxt.setError(getString(R.string.password_must_be_six_characters_long));
                     } else {
                        progress.showProgressDialog();
                        // The request runs asynchronously, and its reply is handled under the
                        // login tag.
                        NetworkManager.getInstance().postWithSchedulerIO(Constants.login, Params.login(username, password), this);
                    }
                } else {
                    Toasty.error(this, getString(R.string.password_is_empty)).show();
                }
            } else {
                Toasty.error(this, getString(R.string.username_is_empty)).show();
            }

        } else {
            Toasty.error(this, getString(R.string.no_internet_connection)).show();
        }
    }

    @OnClick(R.id.back_btn)
    void backBtnClicked() {
        finish();
    }

    @Override
    public void onVolleyError(String tag, String ErrorMessage) {
        progress.cancelProgressDialog();
        Toasty.error(this, ErrorMessage).show();
    }

    @Override
    public void onVolleyFailed(String tag, String FailMessage) {
        progress.cancelProgressDialog();
        Toasty.error(this, FailMessage).show();
    }

    @Override
    public void onVolleyDirectResponse(String tag, String response) {
        if (Constants.login.equals(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-numeric STATUS reads as 0 and falls to the error branch.
                int statusCode = jsonObject.optInt("STATUS");

                progress.cancelProgressDialog();
                if (statusCode == HttpsURLConnection.HTTP_OK) {

                    GetLoginModel getLoginModel = new Gson().fromJson(response, GetLoginModel.class);
                    // The token and user details are stored before the logged-in flag, so the flag
                    // is set only after they exist.
                    miniDB.saveAuthApiToken(getLoginModel.getDATA().getToken());

                    miniDB.saveUserId(getLoginModel.getDATA().getUSER().getUserId());
                    miniDB.saveUsersName(getLoginModel.getDATA().getUSER().getUserName());
                    miniDB.saveUserUsername(getLoginModel.getDATA().getUSER().getUsersUserName());
                    miniDB.saveUserPhone(getLoginModel.getDATA().getUSER().getUserPhone());
                    miniDB.saveUserPhoto(getLoginModel.getDATA().getUSER().getUserPhoto());
                    // Marked logged in only once the token and user are saved.
                    miniDB.saveUserLoggedIn(true);

                    Intent intent = new Intent(SignInSignUp.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // finishAffinity closes this activity and those beneath it in the task.
                    // MainActivity then starts with NEW_TASK and CLEAR_TOP, so pressing Back from
                    // it does not return to sign-in.
                    finish();
                    finishAffinity();
                    startActivity(intent);
                } else {
                    // Shows the server's MESSAGE text; optString gives an empty string when the
                    // key is missing.
                    Toasty.error(this, StringUtil.str(jsonObject.optString("MESSAGE"))).show();
                }

            } catch (Exception je) {
                // Malformed JSON, or a reply lacking the DATA or USER object, ends here and is
                // reported through onVolleyFailed.
                je.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        }
    }

    @Override
    public void onVolleyNoConnection(String ErrorMessage) {
        progress.cancelProgressDialog();
        Toasty.error(this, ErrorMessage).show();
    }
}
