package track;

/**
 * One selectable track of the loaded media. index packs renderer, group and track
 * (renderer << 13 | group << 5 | track); type is 1 audio, 2 video, 3 text.
 */
public final class Track {
    /** Selecting it turns captions off. */
    public static final Track CAPTIONS_OFF = new Track(-1, 3, 0, 0, 0, null, "none");
    public static final Track NONE = CAPTIONS_OFF;
    /** Selecting it lets the player pick the video quality. */
    public static final Track ADAPTIVE = new Track(-2, 2, 0, 0, 0, null, "auto");
    public static final Track AUTO_QUALITY = ADAPTIVE;

    public final int index;
    public final int id;
    public final int type;
    public final int height;
    public final int width;
    public final int bitrate;
    public final String language;
    public final String label;
    public final String name;

    public Track(int index, int type, int height, int width, int bitrate, String language, String label) {
        this.index = index;
        this.id = index;
        this.type = type;
        this.height = height;
        this.width = width;
        this.bitrate = bitrate;
        this.language = language;
        this.label = label;
        this.name = language;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Track && ((Track) o).index == index && ((Track) o).type == type;
    }

    @Override
    public int hashCode() {
        return index * 31 + type;
    }

    @Override
    public String toString() {
        return type == 2 ? height + "p" : label != null ? label : String.valueOf(language);
    }
}
