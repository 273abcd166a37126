package com.syrevex.gastimeprovider;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevex.gastimeprovider.utils.AllUtils;
import com.syrevex.gastimeprovider.utils.AppMiniDB;

/**
 * Base of the app's screens: saved session data, a progress dialog, the language id sent to the
 * server, and the saved language applied before the screen is drawn.
 */
public class BaseActivity extends AppCompatActivity {
    protected AppMiniDB miniDB;
    protected Progress progress;
    /**
     * "1" for Arabic, "2" for English.
     */
    protected String languageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        miniDB = new AppMiniDB(this);
        languageId = miniDB.getLanguageId();
        AllUtils.changeLanguage(this, languageId.equals("1") ? "ar" : "en");
        super.onCreate(savedInstanceState);
        progress = new Progress(this);
    }

    protected void setToolbarTitle(TextView toolbarTitle, String title) {
        toolbarTitle.setText(title);
    }

    protected void setToolbarTitle(TextView toolbarTitle, String title, ImageView backBtn, boolean showBackBtn) {
        toolbarTitle.setText(title);
        backBtn.setVisibility(showBackBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * One non-cancelable progress dialog per screen.
     */
    public static class Progress {
        private final Context context;
        private ProgressDialog dialog;

        public Progress(Context context) {
            this.context = context;
        }

        public void showProgressDialog() {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setMessage(context.getString(R.string.please_wait));
                dialog.setCancelable(false);
            }
            if (!dialog.isShowing())
                dialog.show();
        }

        public void cancelProgressDialog() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
}
