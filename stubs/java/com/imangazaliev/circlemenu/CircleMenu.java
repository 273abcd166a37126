// Stand-in for the CircleMenu library (com.imangazaliev.circlemenu), which is not served here;
// written from the app's calls to it.
package com.imangazaliev.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out the CircleMenuButton children declared in its layout evenly on a circle around its
 * centre, and reports a click on one of them to the EventListener.
 */
public class CircleMenu extends ViewGroup {

    private EventListener eventListener;

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CircleMenuButton) {
            final CircleMenuButton button = (CircleMenuButton) child;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eventListener != null) {
                        eventListener.onButtonClickAnimationStart(button);
                        eventListener.onButtonClickAnimationEnd(button);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int largest = largestChildSize();
        // Room for one button in the centre and one on each side of it.
        int width = resolveSize(largest * 3 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(largest * 3 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        int centreX = getPaddingLeft() + innerWidth / 2;
        int centreY = getPaddingTop() + innerHeight / 2;
        int radius = Math.max(0, Math.min(innerWidth, innerHeight) / 2 - largestChildSize() / 2);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Start at the top and go clockwise.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int x = centreX + (int) Math.round(radius * Math.cos(angle));
            int y = centreY + (int) Math.round(radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }

    private int largestChildSize() {
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        return largest;
    }

    public interface EventListener {

        void onMenuOpenAnimationStart();

        void onMenuOpenAnimationEnd();

        void onMenuCloseAnimationStart();

        void onMenuCloseAnimationEnd();

        void onButtonClickAnimationStart(CircleMenuButton circleMenuButton);

        void onButtonClickAnimationEnd(CircleMenuButton circleMenuButton);
    }
}
