/*
 * ImageView that rotates itself 180 degrees when the default locale's language is Arabic. Every
 * constructor ends with the same check after the superclass has set the view up.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Locale;

public class ImageViewRTLSupported extends ImageView {

    public ImageViewRTLSupported(Context context) {
        super(context);
        setImageDirection();
    }

    public ImageViewRTLSupported(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageDirection();
    }

    public ImageViewRTLSupported(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageDirection();
    }

    public ImageViewRTLSupported(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setImageDirection();
    }

    // Mirrors the image for Arabic (right-to-left) locales
    void setImageDirection() {
        // The locale is read once, at construction, so a view built before changeLanguage switches
        // the default keeps its earlier orientation until it is recreated. A 180-degree rotation
        // flips the image both vertically and horizontally, not only side to side.
        String languageToLoad = Locale.getDefault().getLanguage();
        if (languageToLoad.equals("ar")) {
            setRotation(180);
        }
    }

}
