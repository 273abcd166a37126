/*
 * MaterialEditText whose setTypeface discards the typeface passed in and loads the bundled SF Pro
 * Text Regular font instead, as EditTextRegular does.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

public class MaterialEditTextRegular extends MaterialEditText {

    public MaterialEditTextRegular(Context context) {
        super(context);
    }

    public MaterialEditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditTextRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // createFromAsset loads the file on every call and throws if the asset path is missing.
        super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Text-Regular.ttf"));
    }
}
