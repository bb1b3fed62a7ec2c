/*
 * Wraps a single full-size SurfaceView marked secure, so its contents are kept out of screenshots
 * and non-secure displays, and exposes its holder so the player can register surface callbacks.
 */
package app.playback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public final class SecureVideoFrame extends FrameLayout {

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    public SecureVideoFrame(Context context, AttributeSet attrs) {
        super(context, null, 0);

        if (getBackground() == null)
            setBackgroundColor(Color.GREEN);

        surfaceView = new SurfaceView(context);
        surfaceView.setSecure(true);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(surfaceView, lp);
        surfaceHolder = surfaceView.getHolder();
    }

    public void setSurfCallback(SurfaceHolder.Callback callback) {
        // A null callback is ignored.
        if (callback != null)
            surfaceHolder.addCallback(callback);
    }

}
