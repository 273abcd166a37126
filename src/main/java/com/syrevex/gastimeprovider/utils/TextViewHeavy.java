/*
 * Forces a TextView to use the bundled heavy font asset. The four constructors only forward to
 * TextView. Every call to the one-argument setTypeface, whoever makes it, swaps in that asset
 * instead.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHeavy extends TextView {

    public TextViewHeavy(Context context) {
        super(context);
    }

    public TextViewHeavy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewHeavy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewHeavy(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Always applies the bundled font, ignoring the requested typeface.
    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // Each call creates a new Typeface from the assets, with nothing cached. The passed-in tf,
        // even when null, is never read.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Text-Heavy.otf");
        super.setTypeface(typeface);
    }
}
