/*
 * Lets a user change their password: three MaterialEditText fields show live errors while typing,
 * and tapping the update button checks length and match again before it posts the old, new and
 * confirm values through NetworkManager. The activity is its own VolleyListener, so the outcome
 * comes back to the callbacks below, which dismiss the progress dialog opened in
 * updatePasswordClicked and report the result in a toast. Only a successful response closes the
 * screen.
 */
package com.syrevex.gastimeprovider.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.InternetCheck;

import es.dmoral.toasty.Toasty;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity implements VolleyListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.old_password)
    MaterialEditText oldPassword;
    @BindView(R.id.new_password)
    MaterialEditText newPassword;
    @BindView(R.id.confirm_new_password)
    MaterialEditText confirmNewPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard on entry and resizes the layout so the fields stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_update_password);
        // Binding must follow setContentView because the lookups search the window's decor view;
        // the bound fields are null before this.
        ButterKnife.bind(this);
        setToolbarTitle(toolbarTitle, getString(R.string.update_password));
        passwordValidationCheck();
    }

    /**
     * The watchers only set or clear inline errors and never disable the button, which is why
     * updatePasswordClicked repeats the same checks itself.
     */
    private void passwordValidationCheck() {
        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts the raw text, spaces included; for example "abc12 " has length 6 and
                // clears the error.
                if(s.length() < 6){
                    oldPassword.setError(UpdatePasswordActivity.this.getString(R.string.password_must_be_six_characters_long));
                }

                if(s.length() >= 6){

                    oldPassword.setError(null);

                }
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.length() < 6){
                    newPassword.setError(UpdatePasswordActivity.this.getString(R.string.password_must_be_six_characters_long));
                }

                if(s.length() >= 6){

                    newPassword.setError(null);

                }
            }
        });

        confirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.length() < 6){
                    confirmNewPassword.setError(UpdatePasswordActivity.this.getString(R.string.password_must_be_six_characters_long));
                }

                if(s.length() >= 6){

                    // The trimmed new password is compared with the confirm text, ignoring letter
                    // case; this watcher runs only when the confirm field changes, so later edits
                    // to the new password do not refresh this error.
                    if(!newPassword.getText().toString().trim().equalsIgnoreCase(s.toString())){

                        confirmNewPassword.setError(UpdatePasswordActivity.this.getString(R.string.confirm_password_is_not_matching_with_password));
                    }
                    else{

                        confirmNewPassword.setError(null);

                    }
                }
            }
        });
    }

    @OnClick(R.id.update_password)
    void updatePasswordClicked() {
        // With no network the tap does nothing: no request and no message.
        if (InternetCheck.isNetworkAvailable(UpdatePasswordActivity.this)){

            String oldPassword_str = oldPassword.getText().toString().trim();
            String newPassword_str = newPassword.getText().toString().trim();
            String confirmNewPassword_str = confirmNewPassword.getText().toString().trim();
            // Values are trimmed first, and the checks run in order and stop at the first failure,
            // so one toast is shown; for example, a 4-character old password reports the length
            // error even if the other two differ.
            if(oldPassword_str.length() < 6){

                Toasty.error(this,
                        getString(R.string.password_must_be_six_characters_long)).show();
            }
            else if(newPassword_str.length() < 6){

                Toasty.error(this,
                        getString(R.string.password_must_be_six_characters_long)).show();
            }

            else if(confirmNewPassword_str.length() < 6){

                Toasty.error(this,
                        getString(R.string.password_must_be_six_characters_long)).show();
            }
            else if(!newPassword_str.equals(confirmNewPassword_str)){

                Toasty.error(this,
                        getString(R.string.confirm_password_is_not_matching_with_password)).show();
            }
            else {
                // The dialog opened here stays up until one of the Volley callbacks below cancels
                // it.
                progress.showProgressDialog();
                // The confirm value is sent too; the reply comes back to this activity's listener
                // methods, tagged with Constants.updatePassword.
                NetworkManager.getInstance().postWithSchedulerIO(Constants.updatePassword,
                        Params.updatePassword(oldPassword_str,
                                newPassword_str,
                                confirmNewPassword_str), this);
            }

        }
    }

    @Override
    public void onVolleyError(String requestTag, String message) {

        progress.cancelProgressDialog();
        Toasty.error(this,
                message).show();
    }

    @Override
    public void onVolleyFailed(String requestTag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(this,
                message).show();
    }

    @Override
    public void onVolleyDirectResponse(String requestTag, String result) {
        // A response with any other tag is ignored, and the progress dialog is left as it is.
        if (Constants.updatePassword.equalsIgnoreCase(requestTag)) {

            try {
                JSONObject jResultObj = new JSONObject(result);
                // optInt gives 0 when STATUS is absent or not numeric, which leads to the error
                // branch.
                int jResultStatus = jResultObj.optInt("STATUS");

                // Cancelled only after parsing succeeds; if the JSON is malformed, the catch block
                // goes to onVolleyFailed, which cancels it instead.
                progress.cancelProgressDialog();

                // Check response here
                if (jResultStatus == HttpsURLConnection.HTTP_OK) {

                    Toasty.custom(this, getString(R.string.password_updated_successfully),
                            R.drawable.ic_check_white_48dp,
                            getResources().getColor(R.color.colorPrimary),
                            5, true, true).show();

                    // The screen closes only on success; on an error the user stays here and can
                    // retry.
                    finish();


                }
                else {

                    Toasty.error(this,
                            getString(R.string.error_occur)).show();

                }
            }
            catch (Exception e) {

                e.printStackTrace();
                // Reuses the failure path so the dialog is dismissed and a generic error toast is
                // shown.
                onVolleyFailed(requestTag, getString(R.string.error_occur));

            }
        }
    }

    @Override
    public void onVolleyNoConnection(String message) {
        progress.cancelProgressDialog();

        Toasty.error(this,
                message).show();
    }

}
