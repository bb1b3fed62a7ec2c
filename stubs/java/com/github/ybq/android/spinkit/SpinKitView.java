// Stand-in for the SpinKit loading-indicator view (com.github.ybq:Android-SpinKit), which is not
// served by Maven Central. The app only shows and hides it, so an indeterminate ProgressBar does
// the work.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
