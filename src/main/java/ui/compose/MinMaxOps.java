package ui.compose;

public final class MinMaxOps {
    /**
     * Single shared instances that wrap the min and max functions.
     */
    public static final DownloadInfo minOp= new DownloadInfo(MinFunction.INSTANCE);

    public static final DownloadInfo maxOp = new DownloadInfo(MaxFunction.INSTANCE);
}
