// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which is not served here;
// written from the app's calls to it.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Starts the camera or gallery for a picture and turns the activity result into a file. The
 * camera's output file and the caller's type are kept in SharedPreferences, so they survive the
 * activity being recreated while the other app is in front.
 */
public class EasyImage {

    /**
     * This stub's enum has only GALLERY and CAMERA, while the EasyImage library's ImageSource also
     * has a DOCUMENTS value for images chosen through its document picker.
     */
    public enum ImageSource {
        GALLERY, CAMERA
    }

    // Kept below 0x10000 as FragmentActivity requires, and away from the app's own codes.
    private static final int REQUEST_GALLERY = 0x2E41;
    private static final int REQUEST_CAMERA = 0x2E42;

    private static final String PREFS = "pl.aprilapps.easyphotopicker.EasyImage";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String KEY_TYPE = "type";

    private EasyImage() {
    }

    public static void openCamera(Activity activity, int type) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getCacheDir(), "EasyImage");
        }
        dir.mkdirs();
        File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        prefs(activity).edit()
                .putString(KEY_CAMERA_FILE, photo.getAbsolutePath())
                .putInt(KEY_TYPE, type)
                .apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = Uri.fromFile(photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The output also goes as ClipData with write access, the form camera apps read it in.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, DefaultCallback callback) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        ImageSource source = requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        File picked;
        try {
            if (source == ImageSource.CAMERA) {
                String path = prefs.getString(KEY_CAMERA_FILE, null);
                if (path == null || !new File(path).isFile()) {
                    throw new IOException("The camera left no photo at " + path);
                }
                picked = new File(path);
                prefs.edit().remove(KEY_CAMERA_FILE).apply();
            } else {
                if (data == null || data.getData() == null) {
                    throw new IOException("The gallery returned no image");
                }
                picked = copyToCache(activity, data.getData());
            }
        } catch (Exception e) {
            callback.onImagePickerError(e, source, type);
            return;
        }
        callback.onImagesPicked(Collections.singletonList(picked), source, type);
    }

    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_CAMERA_FILE, null);
        return path == null ? null : new File(path);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        File file = new File(dir, "gallery_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
