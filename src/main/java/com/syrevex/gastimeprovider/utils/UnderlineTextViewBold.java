/*
 * Shows a bold-font TextView with its whole text underlined. Each constructor calls init, which
 * attaches a TextWatcher and underlines the current text. Later text changes reach the watcher,
 * which calls underlineText to rebuild the text with one span. The m_modifyingText flag stops that
 * rebuild's own setText from looping back through the watcher.
 */
package com.syrevex.gastimeprovider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineTextViewBold extends TextView {

    public UnderlineTextViewBold(Context context) {
        super(context);
        init();
    }

    public UnderlineTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnderlineTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Guards against re-entry when setText triggers the text watcher.
    private boolean m_modifyingText = false;
    /**
     * Field initializers run right after super returns, so the flag is already false when a
     * constructor reaches init.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skips the change made by underlineText's own setText. This check and the one at
                // the top of underlineText each cut off the loop.
                if (m_modifyingText) {
                    return;
                }
                underlineText();
            }
        });

        // Text set before the watcher existed, such as by the superclass constructor, is
        // underlined here.
        underlineText();
    }

    private void underlineText() {
        if (m_modifyingText) {
            return;
        }
        m_modifyingText = true;
        SpannableString spannable = new SpannableString(getText());
        // One UnderlineSpan covers every character. For example, text "Fill up" of length 7 gets a
        // span from 0 to 7.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        // This fires the watcher, which returns at once because the flag stays true until the next
        // line.
        setText(spannable);
        m_modifyingText = false;
    }

    // Always applies the bundled font, ignoring the requested typeface.
    @Override
    public void setTypeface(@Nullable Typeface tf) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-Pro-Text-Bold.ttf");
        super.setTypeface(typeface);
    }
}
