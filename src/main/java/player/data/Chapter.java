/*
 * Holds one chapter's title and start time as plain strings, and is Serializable so a chapter can
 * be passed or stored as a whole.
 */
package player.data;

import java.io.Serializable;

public class Chapter implements Serializable {
    public String title;
    public String startTime;

    public Chapter(String title, String startTime) {
        this.title = title;
        this.startTime = startTime;
    }
}
