/*
 * Shows and edits the signed-in user's profile. It fills the name, username, phone and photo
 * fields from a cached profile response, refreshes that cache from the server, and sends edited
 * details or a new or removed photo back. Every request passes this activity as the
 * VolleyListener, so all replies arrive in onVolleyDirectResponse, which branches on the request
 * tag: getProfile, updatePhoto or updateDetails. A new photo goes through the picker, then
 * CropActivity, then Luban compression, then upload, and the static imageFile carries the chosen
 * file across those steps and into the upload reply.
 */
package com.syrevex.gastimeprovider.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.model.getprofilemodel.GetProfileModel;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.server.NetworkManager;
import com.syrevex.gastimeprovider.server.Params;
import com.syrevex.gastimeprovider.server.VolleyListener;
import com.syrevex.gastimeprovider.utils.AllUtils;
import com.syrevex.gastimeprovider.utils.InternetCheck;
import com.syrevex.gastimeprovider.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class ProfileActivity extends BaseActivity implements VolleyListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.profile_lay)
    LinearLayout profileLay;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.name)
    MaterialEditText name;
    @BindView(R.id.username)
    MaterialEditText username;
    @BindView(R.id.phone)
    MaterialEditText phone;
    @BindView(R.id.email)
    MaterialEditText email;

    /**
     * Set to the picked file, then replaced by the compressed file, and set to null when the photo
     * is removed. The updatePhoto reply reads it to decide what to show. Being static, it outlives
     * this activity instance.
     */
    public static File imageFile;
    private static String imgStr="";

    private String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    private Boolean imageSelected = false;

    /**
     * Any result carrying this code is handled as a crop result and is never passed to EasyImage.
     * Every other code goes to EasyImage.
     */
    private int CropRequestCode = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the keyboard on entry and resizes the window so the edit fields stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        setToolbarTitle(toolbarTitle, getString(R.string.personal_info));
        // Runs only when a network is available. The reply arrives later through
        // onVolleyDirectResponse under the getProfile tag.
        getUserDataFromServer();
        // Fills the fields from the cache at once. The server request above answers later and
        // refreshes the fields only when its text differs from the cache.
        updateProfileData();
        textChangeListener();
        profileLay.requestFocus();
    }

    /**
     * Attaches live checks that only set or clear the error shown on the email and phone fields.
     */
    private void textChangeListener() {
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so surrounding spaces never trigger the error. A
                // non-empty match clears the error and a non-empty mismatch sets it. An empty
                // field leaves the error as it was.
                String emailString = s.toString().trim();
                if (emailString.matches(emailPattern) || emailString.matches("")) {
                    // valid
                    if (!emailString.matches("") && emailString.matches(emailPattern)) {
                        email.setError(null);
                    }
                } else {
                    // Not valid
                    email.setError(getString(R.string.invalid_email));
                }
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String phone = s.toString();
                // Only the leading plus is checked. "+1" clears the error, while "12345" or an
                // empty field shows the format error; digits and length are not checked.
                if (phone.startsWith("+")) {
                    if (s.length() > 0) {
                        ProfileActivity.this.phone.setError(null);
                    }
                } else {
                    ProfileActivity.this.phone.setError(getString(R.string.invalid_phoneno_format));
                }
            }
        });
    }

    private void getUserDataFromServer() {
        // Without a network, nothing is requested and the cached values already shown stay on
        // screen.
        if (InternetCheck.isNetworkAvailable(this)) {
            progress.showProgressDialog();
            NetworkManager.getInstance().postWithSchedulerIO(Constants.getProfile, Params.getProfile(languageId), this);
        }
    }

    @OnClick(R.id.back_btn)
    void backBtnClicked() {
        finish();
    }

    @OnClick(R.id.update)
    void updateBtnClicked() {
        // Only name and phone are sent; the username and email fields are not part of this
        // request. The reply is handled under the updateDetails tag.
        String name = this.name.getText().toString().trim();
        String phone = this.phone.getText().toString().trim();

        progress.showProgressDialog();

        // replace removes every plus sign, so "+971 50" is sent as "971 50".
        NetworkManager.getInstance().post(Constants.updateDetails, Params.updateDetails(name, phone.replace("+", ""), languageId), this);

    }


    @OnClick(R.id.imageUploadBtn)
    void imageUploadBtnClicked() {
        if(InternetCheck.isNetworkAvailable(this)){
            // The dialog offers three choices: camera, gallery or removing the current photo.
            final Dialog dialog = new Dialog(ProfileActivity.this);
            dialog.setContentView(R.layout.edit_profile_dialog_options);
            TextView tvCamera = dialog.findViewById(R.id.tvCamera);
            tvCamera.setText(getString(R.string.camera));
            TextView tvGallery = dialog.findViewById(R.id.tvGallery);
            tvGallery.setText(getString(R.string.gallery));
            TextView tvRemovePhoto = dialog.findViewById(R.id.tvRemovePhoto);
            tvRemovePhoto.setText(getString(R.string.remove_photo));

            tvCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /* Checks permission */
                    TedPermission.with(ProfileActivity.this)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    cameraClick();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                }
                            })
                            .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setGotoSettingButton(true)
                            .setDeniedMessage(R.string.permission_reject_image_upload_msg)
                            .check();
                }
            });

            //Opening gallery
            tvGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery is opened without a permission request in this code.
                    galleryClick();
                    dialog.dismiss();
                }
            });

            tvRemovePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    progress.showProgressDialog();
                    // imageFile is cleared before the request, so the updatePhoto reply shows the
                    // placeholder instead of an old file.
                    imageFile = null;
                    // Removal uses the same updatePhoto endpoint and tag as an upload. This call
                    // passes "1" where the upload passes "0".
                    NetworkManager.getInstance().postWithSchedulerIO(Constants.updatePhoto, Params.deletePhoto("1"), ProfileActivity.this);
                }
            });

            dialog.show();
        }else{
            // Without a network, no dialog is shown.
            Toasty.error(this, getString(R.string.no_internet_connection)).show();
        }
    }


    /*
     * Opens camera for the user
     * */
    public void cameraClick() {
        EasyImage.openCamera(ProfileActivity.this, 0);
    }

    /*
     * Opens gallery for the user
     * */
    public void galleryClick() {
        EasyImage.openGallery(ProfileActivity.this, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A photo travels in two passes through here. First an EasyImage result starts
        // CropActivity with CropRequestCode, then the crop result lands in this branch for
        // compression and upload.
        if (requestCode == CropRequestCode) {
            if (resultCode == RESULT_OK) {
                // Compresses the file held in imageFile when the crop returns, with gear 3 passed
                // to Luban. The progress dialog shown in onImagesPicked stays up until onError or
                // the upload reply cancels it.
                Luban.compress(this, imageFile)
                        .putGear(3)
                        .launch(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                try {
                                    // The compressed file replaces the original, so the
                                    // updatePhoto reply displays the compressed image.
                                    imageFile = file;

                                    imageSelected = true;

                                    NetworkManager.getInstance().postImageUpload(Constants.updatePhoto, Params.updatePhoto(file, "0"), ProfileActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                progress.cancelProgressDialog();
                                Toasty.error(ProfileActivity.this, getString(R.string.image_upload_error)).show();
                            }
                        });
            } else {
                // A crop that does not return RESULT_OK closes the dialog opened when the image
                // was picked.
                progress.cancelProgressDialog();
                Toasty.error(ProfileActivity.this, getString(R.string.cancelled)).show();
            }
        } else {
            //Handle the image
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    e.printStackTrace();
                }

                @Override
                public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                    // Only the first picked file is used.
                    imageFile = imageFiles.get(0);
                    imgStr = imageFile.getName();
                    // The dialog shown here stays open across the crop screen and is closed by the
                    // crop branch above.
                    progress.showProgressDialog();
                    Intent i = new Intent(ProfileActivity.this, CropActivity.class);
                    i.putExtra("activity","ProfileActivity");
                    startActivityForResult(i, CropRequestCode);
                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {
                    //Remove the photo taken when the camera was canceled
                    if (source == EasyImage.ImageSource.CAMERA) {
                        // Only a cancelled camera shot leaves a file behind to delete; a cancelled
                        // gallery pick needs no cleanup.
                        File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ProfileActivity.this);
                        if (photoFile != null) photoFile.delete();
                    }
                }
            });
        }
    }

    @Override
    public void onVolleyError(String tag, String ErrorMessage) {
        // Each failure callback closes the progress dialog before showing the message.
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
        // Tags are compared ignoring case, and each branch handles the reply to one request type.
        if (Constants.getProfile.equalsIgnoreCase(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt yields 0 when STATUS is missing or not a number, so such a reply counts
                // as a failure.
                int statusCode = jsonObject.optInt("STATUS");

                // The dialog is closed before the status is checked, so a non-OK status also
                // clears it.
                progress.cancelProgressDialog();
                if (statusCode == HttpsURLConnection.HTTP_OK) {

                    // Compares the raw reply text with the cached text. An identical reply skips
                    // parsing and refreshing, while any textual difference, even in field order,
                    // rewrites the cache and redraws the fields.
                    if (!response.equalsIgnoreCase(miniDB.getUserProfileResponse())) {
                        miniDB.saveUserProfileResponse(response);

                        GetProfileModel getProfileModel = new Gson().fromJson(response, GetProfileModel.class);
                        miniDB.saveUsersName(StringUtil.str(getProfileModel.getDATA().getUser().getUserName()));
                        miniDB.saveUserUsername(StringUtil.str(getProfileModel.getDATA().getUser().getUsersUserName()));
                        miniDB.saveUserPhone(StringUtil.str(getProfileModel.getDATA().getUser().getUserPhone()));
                        miniDB.saveUserPhoto(StringUtil.str(getProfileModel.getDATA().getUser().getUserPhoto()));

                        // Any status other than HTTP_OK leaves the cache and fields unchanged and
                        // shows nothing.
                        updateProfileData();
                    }
                }

            } catch (Exception je) {
                // Malformed JSON, or a reply without the DATA or user object, lands here.
                // onVolleyFailed closes the dialog too, which covers a failure thrown before the
                // close above.
                je.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        } else if (Constants.updatePhoto.equalsIgnoreCase(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int statusCode = jsonObject.optInt("STATUS");

                progress.cancelProgressDialog();
                if (statusCode == HttpsURLConnection.HTTP_OK) {

                    Toasty.custom(this, getString(R.string.updated_successfully), R.drawable.ic_check_white_48dp,
                            getResources().getColor(R.color.colorPrimary), 5, true, true).show();

                    // After an upload, the local compressed file is shown rather than fetching the
                    // server copy. After a removal, imageFile is null and an empty model is loaded
                    // with the placeholder option.
                    if(imageFile != null){
                        //Loading profile picture into image view using Glide
                        Glide.with(this)
                                .load(imageFile)
                                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.user_placeholder))
                                .into(profileImage);
                    }else{
                        //Loading profile picture into image view using Glide
                        Glide.with(this)
                                .load("")
                                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.user_placeholder))
                                .into(profileImage);
                    }

                } else {
                    Toasty.error(this, getString(R.string.error_occur)).show();
                }
            } catch (Exception je) {
                je.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        } else if (Constants.updateDetails.equalsIgnoreCase(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int statusCode = jsonObject.optInt("STATUS");

                progress.cancelProgressDialog();
                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    Toasty.custom(this, getString(R.string.updated_successfully), R.drawable.ic_check_white_48dp,
                            getResources().getColor(R.color.colorPrimary), 5, true, true).show();

                    // The cache is updated from the edit fields only after a success reply. The
                    // phone is stored without its plus signs, matching what was sent.
                    miniDB.saveUsersName(StringUtil.str(this.name.getText().toString().trim()));
                    miniDB.saveUserUsername(StringUtil.str(this.username.getText().toString().trim()));
                    miniDB.saveUserPhone(StringUtil.str(this.phone.getText().toString().trim().replace("+", "")));

                    name.requestFocus();
                    name.clearFocus();
                    // A successful save closes the screen.
                    finish();
                } else {
                    Toasty.error(this, getString(R.string.error_occur)).show();
                }
            } catch (Exception je) {
                je.printStackTrace();
                onVolleyFailed(tag, getString(R.string.error_occur));
            }
        }
    }

    private void updateProfileData() {
        // An empty cache leaves the fields as laid out, and nothing is parsed.
        String profileResponse = StringUtil.str(miniDB.getUserProfileResponse());
        if (!profileResponse.equals("")) {
            GetProfileModel getProfileModel = new Gson().fromJson(profileResponse, GetProfileModel.class);
            name.setText(StringUtil.str(getProfileModel.getDATA().getUser().getUserName()));
            username.setText(StringUtil.str(getProfileModel.getDATA().getUser().getUsersUserName()));

            //If the number contains '+' with that,  nothing to do. If not, add '+' sign then display
            if (!StringUtil.str(getProfileModel.getDATA().getUser().getUserPhone()).contains("+")) {
                phone.setText(StringUtil.str("+" + getProfileModel.getDATA().getUser().getUserPhone()));
            } else {
                phone.setText(StringUtil.str(getProfileModel.getDATA().getUser().getUserPhone()));
            }
            Glide.with(this)
                    .load(AllUtils.getCompleteImageUrl(getProfileModel.getDATA().getUser().getUserPhoto()))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.user_placeholder))
                    .into(profileImage);

            name.requestFocus();
            name.clearFocus();
        }
    }

    @Override
    public void onVolleyNoConnection(String ErrorMessage) {
        // Same handling as the other failure callbacks: close the dialog, then show the message.
        progress.cancelProgressDialog();
        Toasty.error(this, ErrorMessage).show();
    }
}
