package player.data;

/**
 * Title, description and duration of the loaded video, as the meta/config JSON gives them.
 */
public final class VideoMetadata {
    public final String title;
    public final String description;
    public final long durationMs;

    public VideoMetadata(String title, String description, long durationMs) {
        this.title = title;
        this.description = description;
        this.durationMs = durationMs;
    }
}
