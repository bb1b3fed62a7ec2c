package subtitles;

/**
 * Receives the failure of a caption search: 1 network, 2 unreadable caption file, 3 no caption
 * selected, 4 invalid caption file address.
 */
public interface SubtitleSearchCallback {
    void onError(int code);
}
