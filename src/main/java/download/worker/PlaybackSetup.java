package download.worker;

import android.content.Context;

/**
 * A licence request made before playback: the context it runs in and the annotation code the
 * licence server's reply carries.
 */
public final class PlaybackSetup {
    public final Context context;
    public String annotationCode;

    public PlaybackSetup(Context context) {
        this.context = context;
    }
}
