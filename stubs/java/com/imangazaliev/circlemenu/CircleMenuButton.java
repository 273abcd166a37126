// Stand-in for the CircleMenu library (com.imangazaliev.circlemenu), which is not served here;
// written from the app's calls to it.
package com.imangazaliev.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A button placed inside a CircleMenu.
 */
public class CircleMenuButton extends ImageButton {

    public CircleMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
