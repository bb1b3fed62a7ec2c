package app.playback;

/**
 * Runs one preparation step of a SpecPreparer on the preparer's own thread. Kind 0 prepares the
 * load of mediaId.
 */
public final class PreparerRunnable implements Runnable {
    public final SpecPreparer preparer;
    public final String mediaId;
    public final int kind;

    public PreparerRunnable(SpecPreparer preparer, String mediaId, int kind) {
        this.preparer = preparer;
        this.mediaId = mediaId;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            preparer.prepare(mediaId);
        }
    }
}
