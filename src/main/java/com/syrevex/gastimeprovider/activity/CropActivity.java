package com.syrevex.gastimeprovider.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevex.gastimeprovider.BaseActivity;
import com.syrevex.gastimeprovider.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo held in ProfileActivity.imageFile and, on done, replaces it with its centred
 * square written as a JPEG in the cache directory. The result is RESULT_OK after a crop and
 * RESULT_CANCELED on back or on any failure, in which case imageFile is left as it was.
 */
public class CropActivity extends BaseActivity {

    /**
     * Photos are decoded at most this many pixels on their longer side, so camera images do not
     * exhaust memory. Luban compresses the result further in ProfileActivity.
     */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView backBtn = findViewById(R.id.back_btn);
        ImageView cropImage = findViewById(R.id.crop_image);
        TextView doneBtn = findViewById(R.id.done_btn);

        setToolbarTitle(toolbarTitle, getString(R.string.crop), backBtn, true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCrop();
            }
        });

        // Nothing to crop: a missing or unreadable file ends the screen at once.
        Bitmap preview = decodeImage(ProfileActivity.imageFile);
        if (preview == null) {
            cancelCrop();
            return;
        }
        cropImage.setImageBitmap(preview);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndFinish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancelCrop();
    }

    private void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void cropAndFinish() {
        Bitmap source = decodeImage(ProfileActivity.imageFile);
        if (source == null) {
            cancelCrop();
            return;
        }

        // The square's side is the shorter edge, and it is centred along the longer one.
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        int y = (source.getHeight() - side) / 2;
        Bitmap cropped = Bitmap.createBitmap(source, x, y, side, side);

        // A new name each time, so a file still being compressed or uploaded is never overwritten.
        File croppedFile = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(croppedFile);
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed");
            }
            out.close();
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(out);
            croppedFile.delete();
            cancelCrop();
            return;
        }

        ProfileActivity.imageFile = croppedFile;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns null when file is null or cannot be decoded as an image.
     */
    private Bitmap decodeImage(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // The first pass reads only the size, to pick a power-of-two sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private void closeQuietly(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
