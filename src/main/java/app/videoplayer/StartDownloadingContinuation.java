/*
 * State object that lets PlayerActivity.startDownloading suspend and resume. L$0 and L$1 keep
 * values across the suspension, and label records where execution continues.
 */
package app.videoplayer;

import learn.programming.courses.ui.videoplayer.PlayerActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "learn.programming.courses.ui.videoplayer.PlayerActivity", f = "PlayerActivity.kt", l = {696}, m = "startDownloading")
public final class StartDownloadingContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public final PlayerActivity this$0;

    public StartDownloadingContinuation(PlayerActivity $receiver, Continuation<? super StartDownloadingContinuation> $completion) {
        super((Continuation) $completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.L$1 = $result;
        // Setting the sign bit of label marks this call as a resume, so startDownloading picks up
        // this object and its saved state.
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling startDownloading again with this continuation, after storing the
        // incoming result in L$1 for it to read.
        return this.this$0.startDownloading(0, this);
    }
}
