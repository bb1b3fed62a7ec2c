package download.worker;

import track.Track;

/**
 * The downloadable tracks found in a manifest and their representation ids, in the same order.
 */
public final class TrackSelection {
    public static final TrackSelection EMPTY = new TrackSelection(new Track[0], new String[0]);

    public final Track[] streams;
    public final String[] keys;

    public TrackSelection(Track[] streams, String[] keys) {
        this.streams = streams;
        this.keys = keys;
    }
}
