package overlay;

/**
 * One moving text watermark drawn over the video: text, ARGB colour, alpha (0..1), text size,
 * the interval in ms between moves, the skip in ms before it first shows, and optional fixed x/y.
 */
public final class TextOverlay {
    public final String text;
    public final int color;
    public final double alpha;
    public final int size;
    public final int interval;
    public final int skip;
    public final String x;
    public final String y;

    public TextOverlay(String text, int color, double alpha, int size, int interval, int skip, String x, String y) {
        this.text = text;
        this.color = color;
        this.alpha = alpha;
        this.size = size;
        this.interval = interval;
        this.skip = skip;
        this.x = x;
        this.y = y;
    }
}
