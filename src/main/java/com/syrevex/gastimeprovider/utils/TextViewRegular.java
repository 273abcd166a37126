/*
 * Forces a TextView to use the bundled regular font asset. The four constructors only forward to
 * TextView. Every call to the one-argument setTypeface, from whatever caller, swaps in that asset
 * instead.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
    }

    public TextViewRegular(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewRegular(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Always applies the bundled font, ignoring the requested typeface.
    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // Each call creates a new Typeface from the assets, with nothing cached. The passed-in tf,
        // even when null, is never read.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Text-Regular.ttf");
        super.setTypeface(typeface);
    }
}
