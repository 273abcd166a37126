/*
 * Shows a privacy-policy page in a WebView with the app cache turned on. In onCreate it loads
 * Constants.privacyPolicyUrl, with "-ar" appended when languageId is "1". It also acts as a
 * VolleyListener: a getPrivacy reply with STATUS 200 points the WebView at the "url" it carries,
 * and failures dismiss the progress dialog and show an error toast.
 */
package com.syrevex.gastimeprovider.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.VolleyListener;

import es.dmoral.toasty.Toasty;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class PrivacyPolicyActivity extends BaseActivity implements VolleyListener {

    @BindView(R.id.wvPrivacy)
    WebView wvPrivacy;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        // The layout must be set and bound before this line, because setToolbarTitle and
        // loadPrivacyPolicy use the bound views.
        setToolbarTitle(toolbarTitle, getString(R.string.privacy_policy));
        loadPrivacyPolicy();
    }

    /**
     * The cache settings are applied before loadUrl, so the first load already uses them. The size
     * limit equals 20,971,520 bytes.
     */
    private void loadPrivacyPolicy() {
        wvPrivacy.getSettings().setAppCacheMaxSize(1024 * 1024 * 20); // 20 Mb
        wvPrivacy.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        wvPrivacy.getSettings().setAllowFileAccess(true);
        wvPrivacy.getSettings().setAppCacheEnabled(true);
        wvPrivacy.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The comparison ignores case. Any other languageId, including an empty one, loads the
        // base URL unchanged.
        if (languageId.equalsIgnoreCase("1"))
            wvPrivacy.loadUrl(Constants.privacyPolicyUrl + "-ar");
        else
            wvPrivacy.loadUrl(Constants.privacyPolicyUrl);
    }

    @OnClick(R.id.back_btn)
    void backBtnClicked() {
        finish();
    }

    @Override
    public void onVolleyError(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(PrivacyPolicyActivity.this, message).show();
    }

    @Override
    public void onVolleyFailed(String tag, String message) {
        progress.cancelProgressDialog();
        Toasty.error(PrivacyPolicyActivity.this, message).show();
    }

    @Override
    public void onVolleyDirectResponse(String tag, String response) {
        // Only getPrivacy responses are handled. On 200 the "url" inside "DATA" replaces the page.
        // A missing "DATA" object throws, and the error is shown as for a failed request.
        if (Constants.getPrivacy.equalsIgnoreCase(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt yields 0 when "STATUS" is absent, so such a reply takes the error-toast
                // branch.
                int STATUS = jsonObject.optInt("STATUS");
                progress.cancelProgressDialog();
                if (STATUS == HttpsURLConnection.HTTP_OK) {
                    JSONObject obj = jsonObject.optJSONObject("DATA");
                    String url = obj.optString("url");
                    wvPrivacy.loadUrl(url);
                } else {
                    // This toast uses the long duration with an icon, while the other error paths
                    // use Toasty's defaults.
                    Toasty.error(PrivacyPolicyActivity.this, getString(R.string.error_occur), Toast.LENGTH_LONG, true).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        }
    }

    @Override
    public void onVolleyNoConnection(String message) {
        progress.cancelProgressDialog();
        Toasty.error(PrivacyPolicyActivity.this, message).show();
    }
}
