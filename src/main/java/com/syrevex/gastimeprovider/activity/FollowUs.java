/*
 * Shows a circular menu of social links whose URLs come from the server. onCreate wires the menu
 * listener first and then requests the links. A button pressed before the response arrives
 * therefore finds an empty link and gets an error toast. The response handler fills one string
 * field per known link key, and the click handler opens the matching field in a browser and closes
 * the screen. Starting to close the menu also closes the screen.
 */
package com.syrevex.gastimeprovider.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.imangazaliev.circlemenu.CircleMenu;
import com.imangazaliev.circlemenu.CircleMenuButton;
import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.model.getsocialmedia.GetSocialMediaModel;
import com.syrevex.gastimeprovider.model.getsocialmedia.LinksItem;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.InternetCheck;

import es.dmoral.toasty.Toasty;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class FollowUs extends BaseActivity implements VolleyListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.circleMenu)
    CircleMenu circleMenu;

    /**
     * Each link defaults to "", which the click handler treats as no link; only
     * onVolleyDirectResponse sets them.
     */
    private String facebookStr = "", twitterStr = "", linkedinStr = "", instagramStr = "", youtubeStr = "", snapchatStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_us);

        ButterKnife.bind(this);

        setToolbarTitle(toolbarTitle, getString(R.string.follow_us));

        setSocialMediaLink();
        getSocialMediaLinkFromServer();
    }

    @OnClick(R.id.back_btn)
    void backBtnClicked() {
        finish();
    }

    private void setSocialMediaLink() {
        circleMenu.setEventListener(new CircleMenu.EventListener() {
            @Override
            public void onMenuOpenAnimationStart() {

            }

            @Override
            public void onMenuOpenAnimationEnd() {

            }

            @Override
            public void onMenuCloseAnimationStart() {
                // Closing the menu ends the screen as soon as the animation starts.
                finish();
            }

            @Override
            public void onMenuCloseAnimationEnd() {

            }

            @Override
            public void onButtonClickAnimationStart(@NonNull CircleMenuButton circleMenuButton) {

                // Network is checked at click time. Without it only a toast is shown and the
                // screen stays open. In each branch below, the activity finishes whether a link
                // exists or not.
                if (InternetCheck.isNetworkAvailable(FollowUs.this)) {
                    // The button id picks the field: fb, ld, tw, instagram, youtube or snapchat;
                    // any other id does nothing.
                    if (circleMenuButton.getId() == R.id.fb) {
                        if (facebookStr.equals("")) {
                            Toasty.error(FollowUs.this, getString(R.string.empty_link)).show();
                            finish();
                            return;
                        }
                        // Opens the link through ACTION_VIEW with whatever app handles the URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookStr));
                        startActivity(browserIntent);
                        finish();
                    } else if (circleMenuButton.getId() == R.id.ld) {
                        if (linkedinStr.equals("")) {
                            Toasty.error(FollowUs.this, getString(R.string.empty_link)).show();
                            finish();
                            return;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedinStr));
                        startActivity(browserIntent);
                        finish();
                    } else if (circleMenuButton.getId() == R.id.tw) {
                        if (twitterStr.equals("")) {
                            Toasty.error(FollowUs.this, getString(R.string.empty_link)).show();
                            finish();
                            return;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterStr));
                        startActivity(browserIntent);
                        finish();
                    } else if (circleMenuButton.getId() == R.id.instagram) {
                        if (instagramStr.equals("")) {
                            Toasty.error(FollowUs.this, getString(R.string.empty_link)).show();
                            finish();
                            return;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramStr));
                        startActivity(browserIntent);
                        finish();
                    } else if (circleMenuButton.getId() == R.id.youtube) {
                        if (youtubeStr.equals("")) {
                            Toasty.error(FollowUs.this, getString(R.string.empty_link)).show();
                            finish();
                            return;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeStr));
                        startActivity(browserIntent);
                        finish();
                    } else if (circleMenuButton.getId() == R.id.snapchat) {
                        if (snapchatStr.equals("")) {
                            Toasty.error(FollowUs.this, getString(R.string.empty_link)).show();
                            finish();
                            return;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(snapchatStr));
                        startActivity(browserIntent);
                        finish();
                    }
                } else {
                    Toasty.error(FollowUs.this, getString(R.string.no_internet_connection)).show();
                }
            }

            @Override
            public void onButtonClickAnimationEnd(@NonNull CircleMenuButton circleMenuButton) {

            }
        });
    }

    /**
     * Without network no request is made and no message is shown, so every link stays empty.
     */
    private void getSocialMediaLinkFromServer() {
        if (InternetCheck.isNetworkAvailable(FollowUs.this)) {
            // The dialog shown here is cancelled by each callback below.
            progress.showProgressDialog();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.getSocialMediaLinks, Params.getSocialMediaLinks(languageId), this);
        }
    }

    @Override
    public void onVolleyError(String key, String message) {
        progress.cancelProgressDialog();
        Toasty.error(FollowUs.this, message).show();
    }

    @Override
    public void onVolleyFailed(String key, String message) {
        progress.cancelProgressDialog();
        Toasty.error(FollowUs.this, message).show();
    }

    @Override
    public void onVolleyDirectResponse(String key, String response) {
        if (Constants.getSocialMediaLinks.equals(key)) {
            try {

                JSONObject jsonObject = new JSONObject(response);
                // optInt gives 0 when STATUS is missing, so no link is set in that case.
                int status = jsonObject.optInt("STATUS");
                progress.cancelProgressDialog();
                if (status == HttpsURLConnection.HTTP_OK) {
                    GetSocialMediaModel socialMediaModel = new Gson().fromJson(response, GetSocialMediaModel.class);

                    List<LinksItem> linksItemList = socialMediaModel.getDATA().getLinks();

                    // Each item's key is compared with six known keys, and unknown keys are
                    // skipped. A repeated key keeps the last URL in list order. Items keyed
                    // "twitter_url" and "linkden_url", for example, set twitterStr and linkedinStr
                    // and leave the other four empty.
                    for (int index = 0; index < linksItemList.size(); index++) {
                        String key_val = linksItemList.get(index).getKey();

                        if (key_val.equals("facebook_url")) {
                            facebookStr = linksItemList.get(index).getUrl();
                        }
                        if (key_val.equals("twitter_url")) {
                            twitterStr = linksItemList.get(index).getUrl();
                        }
                        if (key_val.equals("linkden_url")) {
                            linkedinStr = linksItemList.get(index).getUrl();
                        }
                        if (key_val.equals("instagram_url")) {
                            instagramStr = linksItemList.get(index).getUrl();
                        }
                        if (key_val.equals("youtube_url")) {
                            youtubeStr = linksItemList.get(index).getUrl();
                        }
                        if (key_val.equals("snapchat_url")) {
                            snapchatStr = linksItemList.get(index).getUrl();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure goes through onVolleyFailed with a generic message, closing the
                // dialog.
                onVolleyFailed(key, getString(R.string.error_occur));
            }
        }
    }

    @Override
    public void onVolleyNoConnection(String message) {
        progress.cancelProgressDialog();
        Toasty.error(FollowUs.this, message).show();
    }
}
