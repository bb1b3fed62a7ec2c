package app.conceptual.units;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;

@DebugMetadata(c = "learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment", f = "ConceptualPlayerFragment.kt", l = {380}, m = "queueAllDownloads")
public final class StartDownloadingContinuation extends ContinuationImpl {
    public final ConceptualPlayerFragment fragment;
    public Object result;
    public int resultFlags;
    // Hold queueAllDownloads's values across a suspension.
    public Object savedState;
    public Object savedUnit;

    public StartDownloadingContinuation(ConceptualPlayerFragment fragment, Continuation<? super StartDownloadingContinuation> continuation) {
        super((Continuation) continuation);
        this.fragment = fragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so queueAllDownloads can tell it is being resumed with this frame
        // rather than called afresh.
        this.resultFlags |= Integer.MIN_VALUE;
        return ConceptualPlayerFragment.Companion.queueAllDownloads(this.fragment, 0, this);
    }
}
