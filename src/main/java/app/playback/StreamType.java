/*
 * Supported stream formats, each carrying a lowercase text label.
 */
package app.playback;

public enum StreamType {

    DASH("dash"),
    HLSE("hlse");

    public final String label;
    StreamType(String label) {
        this.label = label;
    }
}
