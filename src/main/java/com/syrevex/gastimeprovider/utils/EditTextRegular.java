/*
 * EditText whose setTypeface discards the typeface passed in and loads the bundled SF Pro Text
 * Regular font in its place.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextRegular extends EditText {

    public EditTextRegular(Context context) {
        super(context);
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditTextRegular(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This four-argument super constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // The font is read from assets again on every call rather than cached. If the file is
        // absent under assets/fonts, createFromAsset throws.
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Text-Regular.ttf"));
    }
}
