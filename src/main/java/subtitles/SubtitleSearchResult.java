package subtitles;

/**
 * One caption line that matched a search: where it starts and its text.
 */
public final class SubtitleSearchResult {
    public final long startTimeMs;
    public final String text;

    public SubtitleSearchResult(long startTimeMs, String text) {
        this.startTimeMs = startTimeMs;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
