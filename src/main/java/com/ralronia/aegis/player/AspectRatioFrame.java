/*
 * Sizes the frame to aspectRatio after a normal measure, shrinking one side. For a 1080 by 1080
 * space and a ratio of 1.778 in mode 0, the video is wider than the view, so height becomes 1080 /
 * 1.778 = 607 and width stays 1080.
 */
package com.ralronia.aegis.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that keeps the video's aspect ratio. resizeMode 0 fits the video inside the frame, 1 fits
 * the width, 2 fits the height, 3 fills the frame.
 */
public final class AspectRatioFrame extends FrameLayout {
    public float aspectRatio;
    public int resizeMode;

    public AspectRatioFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes onMeasure run again with the new mode.
     */
    public void applyResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An unset or non-positive ratio, or fill mode, keeps the parent's measure unchanged.
        if (aspectRatio <= 0 || resizeMode == 3) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float viewRatio = (float) width / height;
        // Every other case fits the height, including mode 2, mode 0 with a ratio at or below the
        // view's ratio, and any unknown mode value.
        if (resizeMode == 1 || (resizeMode == 0 && aspectRatio > viewRatio)) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
