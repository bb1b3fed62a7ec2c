package tracks;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import java.util.List;

import track.Track;

/**
 * Lists the representations of an adaptation set as tracks of the given type (1 audio, 2 video),
 * with each representation's id as its key.
 */
public final class RepresentationUtils {
    public static void addTracks(List<Track> tracks, List<String> keys, AdaptationSet set, int type, int period) {
        for (Representation representation : set.representations) {
            Format format = representation.format;
            if (format.id == null) {
                throw new IllegalArgumentException("representation without id in period " + period);
            }
            tracks.add(new Track(tracks.size(), type, format.height, format.width, format.bitrate,
                    format.language, format.label));
            keys.add(format.id);
        }
    }
}
