/*
 * An immutable value holding the details of one download. Equality and hashing compare the kind,
 * media id, title, description and duration, so two sources built from the same values are equal
 * and hash alike, and either can stand for the other as a map key or set element.
 */
package media;

/**
 * The media a download is for: its kind, media id, title, description and duration.
 */
public final class DownloadSource {
    public final int type;
    public final String mediaId;
    public final String id;
    public final String title;
    public final String description;
    public final long duration;

    public DownloadSource(int type, String mediaId, String title, String description, long duration) {
        this.type = type;
        this.mediaId = mediaId;
        // id is always the same string as mediaId, so equals and hashCode can leave it out without
        // changing their results.
        this.id = mediaId;
        this.title = title;
        this.description = description;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadSource)) return false;
        DownloadSource s = (DownloadSource) o;
        return type == s.type && duration == s.duration && java.util.Objects.equals(mediaId, s.mediaId)
                && java.util.Objects.equals(title, s.title) && java.util.Objects.equals(description, s.description);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, mediaId, title, description, duration);
    }
}
